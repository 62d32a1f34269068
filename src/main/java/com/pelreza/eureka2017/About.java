/*
 * Displays the app name above a version line built from the installed package's versionName. The
 * back button closes the screen, and the start and stop callbacks are passed on to the shared
 * MainScreen.music object when it has been set.
 */
package com.pelreza.eureka2017;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the app name and its version name.
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // Starts empty so the version line can still be formatted when the package lookup throws.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The name stays empty.
        }

        TextView about = (TextView) findViewById(R.id.about_text);
        about.setText(getString(R.string.app_name) + "\n" + getString(R.string.version, versionName));
    }

    public void Clicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (MainScreen.music != null) {
            MainScreen.music.OnStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MainScreen.music != null) {
            MainScreen.music.OnStop();
        }
    }
}
