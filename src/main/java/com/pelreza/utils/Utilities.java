/*
 * Static helpers with no shared state. They show a short toast, look up packages through the
 * PackageManager (this app's versionCode, or whether another package is installed), check the
 * active network, draw a random int in a closed range, and set a window flag that keeps the screen
 * on while the activity is showing.
 */
package com.pelreza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Random;

/**
 * Small static helpers shared by the screens.
 */
public class Utilities {

    public static void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the versionCode of this package, or 0 when it cannot be read.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // When there is no active network, NetworkInfo is null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    public static boolean appInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns a random int between min and max, both included.
     */
    public static int getRandomInt(int min, int max) {
        // nextInt's bound is exclusive, hence the +1. For example, min 1 and max 4 call
        // nextInt(4), which gives 0 to 3, shifted to 1 to 4.
        return new Random().nextInt(max - min + 1) + min;
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
