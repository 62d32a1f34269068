/*
 * Keeps a launch counter and a never-again flag in its own preferences file. Unless the flag is
 * set, each call to app_launched increments and saves the counter, and shows the rating dialog
 * once the counter reaches the threshold. In the dialog, rate and never both set the flag, and
 * rate also opens the app's store page. Later resets the counter to zero.
 */
package com.pelreza.eureka2017;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * Counts launches in the "apprater" preferences file and, from the seventh launch on, asks the
 * player to rate the app until they rate it or choose never.
 */
public class AppRater {

    private static final String PREFS_FILE = "apprater";
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    public void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false))
            return;

        // The count is saved before the check, so the seventh call stores 7 and also shows the
        // dialog. Closing the dialog without pressing a button runs no callback, so the count
        // stays at 7; the next launch stores 8 and asks again.
        int launch_count = prefs.getInt("launch_count", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("launch_count", launch_count);
        editor.apply();

        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
            showRateDialog(context, prefs);
    }

    private void showRateDialog(final Context context, final SharedPreferences prefs) {
        new MaterialDialog.Builder(context)
                .title(R.string.rate_title)
                .content(R.string.rate_content)
                .positiveText(R.string.rate)
                .neutralText(R.string.later)
                .negativeText(R.string.never)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The flag is saved before the store intent is started, so coming back to
                        // the app does not bring the prompt back.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The count starts over, so the dialog comes back after another seven
                        // launches.
                        prefs.edit().putInt("launch_count", 0).apply();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
