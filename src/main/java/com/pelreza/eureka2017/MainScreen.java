/*
 * Runs the app's home screen. On create it applies the saved or device language, loads an
 * interstitial ad, reads and bumps a launch counter in the "settings" preferences, fetches remote
 * config, and loads a shuffled category list from the database in the background. When the remote
 * config fetch succeeds, it shows either an update prompt or a prompt for another game; the game
 * prompt only appears on some launches, based on the launch counter. Button taps go through
 * OnClickButton, which for several targets stores the Intent in a field so showInterstitial can
 * start it after an ad. onRestart rebuilds the layout in the current language and reloads the
 * categories, and the static MusicManager follows the activity's start and stop calls.
 */
package com.pelreza.eureka2017;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.pelreza.utils.NewGame;
import com.pelreza.utils.Utilities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class MainScreen extends Activity {

    /**
     * Static, so it outlives this instance; a new manager replaces it each time onCreate runs.
     */
    public static MusicManager music;
    NewDatabaseHelper myDbHelper;
    OpenDBAsyncTask task;
    /**
     * Preferences file holding the language and the launch count; MusicManager reads its music
     * flag from a file of the same name.
     */
    public static final String FILE = "settings";
    private String language = "en";
    /**
     * Changed only in OpenDBAsyncTask.onPostExecute and onRestart, both on the UI thread, and
     * handed to GameScreen on quick start.
     */
    private ArrayList<String> Categories = new ArrayList<>();

    /**
     * Display width and height in pixels, written by readScreenDimensions during onCreate.
     */
    public static int x;
    public static int y;
    /**
     * Launch count as read at start-up, before increasePlayed stores the next value; it decides
     * when ads and the new-game prompt appear.
     */
    private int played = 0;
    /**
     * Target of the last button that may show an ad first; showInterstitial starts whatever this
     * holds.
     */
    private Intent intent;
    RelativeLayout layout;
    private static final String SCORE_FILE = "s2";
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Same values as the remote config defaults; they are overwritten only after a successful
     * fetch.
     */
    private int newapp_el_first = 1;
    private int newapp_el_second = 2;
    private int newapp_en_first = 1;
    private int newapp_en_second = 2;
    private int newapp_frequency = 3;
    private String name_for_event = "";
    /**
     * appVersion is the installed build's version; latestAppVersion comes from remote config and
     * stays 0 until a fetch succeeds.
     */
    private int appVersion = 0;
    private int latestAppVersion = 0;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale must be set before setContentView so the inflated layout picks up strings in
        // the chosen language.
        readLanguage();
        setInterfaceLanguage();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        setContentView(R.layout.activity_main_screen);
        myDbHelper = new NewDatabaseHelper(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        readScreenDimensions();
        music = new MusicManager(this);
        new AppRater().app_launched(this);
        layout = (RelativeLayout) findViewById(R.id.main_layout);
        // readPlayed must run before increasePlayed and before the fetch callback, because both
        // the prompt check and the ad checks use the value read here; increasePlayed stores played
        // + 1 without raising the field.
        readPlayed();
        getAppVersion();
        getRemoteConfigSettings();
        increasePlayed();
        // Database loading runs off the UI thread, so Categories stays empty until onPostExecute.
        task = (OpenDBAsyncTask) new OpenDBAsyncTask().execute("");
    }

    /**
     * Starts the Intent held in the intent field, so callers must set that field first. If an ad
     * is loaded, the listener loads a fresh ad for next time and starts the Intent once the user
     * closes this one. Otherwise the Intent starts at once.
     */
    void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    startActivity(intent);
                }
            });
        } else {
            startActivity(intent);
        }
    }

    private void getAppVersion() {
        appVersion = Utilities.getAppVersion(this);
    }

    /**
     * Registers defaults, then fetches. fetch(6400) lets cached values younger than 6400 seconds
     * be reused instead of going to the network. Because latest_app_version defaults to the
     * installed version, the update prompt cannot appear unless the server reports a higher
     * number.
     */
    void getRemoteConfigSettings() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        HashMap<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put("latest_app_version", Utilities.getAppVersion(this));
        remoteConfigDefaults.put("newapp_el_first", 1);
        remoteConfigDefaults.put("newapp_el_second", 2);
        remoteConfigDefaults.put("newapp_en_first", 1);
        remoteConfigDefaults.put("newapp_en_second", 2);
        remoteConfigDefaults.put("newapp_frequency", 3);
        mFirebaseRemoteConfig.setDefaults(remoteConfigDefaults);
        mFirebaseRemoteConfig.fetch(6400).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Once the config is successfully fetched it must be
                // activated before new values can be accessed.
                mFirebaseRemoteConfig.activateFetched();

                // getLong returns a long, which is narrowed to int here.
                latestAppVersion = (int) mFirebaseRemoteConfig.getLong("latest_app_version");
                newapp_el_first = (int) mFirebaseRemoteConfig.getLong("newapp_el_first");
                newapp_el_second = (int) mFirebaseRemoteConfig.getLong("newapp_el_second");
                newapp_en_first = (int) mFirebaseRemoteConfig.getLong("newapp_en_first");
                newapp_en_second = (int) mFirebaseRemoteConfig.getLong("newapp_en_second");
                newapp_frequency = (int) mFirebaseRemoteConfig.getLong("newapp_frequency");
                // One prompt per successful fetch, and the update offer takes precedence over the
                // new-game offer.
                if (latestAppVersion > appVersion) {
                    showNewVersionPopUp();
                } else {
                    showNewGamePopUp();
                }
            }
        });
    }
    private String newapp_packageName;

    /**
     * Shows a new-game prompt only when the launch count is a nonzero multiple of newapp_frequency
     * and the device is online; with frequency 3, played 6 shows it and played 7 does not. The
     * list from NewGame.createGames must have entries at index 9 and 10. The entry at 9 is offered
     * unless its package is installed, then the one at 10; if both are installed, nothing is
     * shown.
     */
    void showNewGamePopUp() {
        ArrayList<Game> Games = new ArrayList<>();
        Log.d("Εύρηκα", "Main => ShowNewGamePopUp: Played: " + played);
        Log.d("Εύρηκα", "Main => ShowNewGamePopUp: newapp_frequency: " + newapp_frequency);
        if (played % newapp_frequency == 0 && played != 0 && Utilities.isOnline(this)) {
            Log.d("Εύρηκα", "Main => ShowNewGamePopUp: Εμφάνιση PopUp");
            // Greek uses the el pair of remote values, and every other language uses the en pair.
            if (language.equals("el")) {
                Games = NewGame.createGames(newapp_el_first, newapp_el_second, Games, language);
            } else
                Games = NewGame.createGames(newapp_en_first, newapp_en_second, Games, language);
            // newapp_packageName and name_for_event are fields so the dialog's positive callback
            // can read the chosen game after this method has returned.
            newapp_packageName = Games.get(9).getPackageName();
            if (!Utilities.appInstalled(this, newapp_packageName)) {
                name_for_event = Games.get(9).getName_for_event();
                showFirstNewGamePopUp(Games.get(9).getName(), Games.get(9).getContent(), Games.get(9).getIcon());

            } else {
                newapp_packageName = Games.get(10).getPackageName();
                if (!Utilities.appInstalled(this, newapp_packageName)) {
                    name_for_event = Games.get(10).getName_for_event();
                    showFirstNewGamePopUp(Games.get(10).getName(), Games.get(10).getContent(), Games.get(10).getIcon());
                }
            }
        }
    }

    /**
     * Only the positive button has a callback: it logs a NEW_GAME event with the game and
     * language, then opens the store page for newapp_packageName through a market URI. The later
     * button just dismisses the dialog.
     */
    private void showFirstNewGamePopUp(final String name, final String content, int icon) {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.newgame) + " " + name + "!")
                .content(content + " " + getString(R.string.newgame_content))
                .positiveText(getString(R.string.yes))
                .negativeText(getString(R.string.later))
                .icon(ContextCompat.getDrawable(this, icon))
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("GAME", name_for_event);
                        bundle.putString("LANGUAGE", language);
                        mFirebaseAnalytics.logEvent("NEW_GAME", bundle);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + newapp_packageName));
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     *  Shows a popup with the option to update the app
     */

    void showNewVersionPopUp() {
        // The positive callback logs an analytics event and opens this app's own store page
        // through a market URI.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.newversion))
                .content(getString(R.string.newversion_content))
                .positiveText(R.string.update)
                .negativeText(getString(R.string.later))
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mFirebaseAnalytics.logEvent("ΕΝΗΜΕΡΩΣΗ", null);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.pelreza.eureka2017"));
                        startActivity(intent);
                    }
                })
                .show();
    }


    /**
     * Each branch compares the view id on its own, at most one matches, and it sets the analytics
     * event name, which stays "none" for an unknown id. The code maps email to Achievements, rate
     * to SettingsScreen and bt_settings to MoreGames. Targets sent through the intent field show
     * an interstitial first on even launch counts: played 4 shows the ad, while played 5 goes
     * straight through.
     */
    public void OnClickButton(View v) {
        Bundle params = new Bundle();
        int id = v.getId();
        params.putInt("ButtonID", id);
        String firebase_event = "none";
        if (id == R.id.info) {
            startActivity(new Intent(this, About.class));
            firebase_event = "Info";
        }
        if (id == R.id.email) {
            intent = new Intent(this, Achievements.class);
            if (played % 2 == 0)
                showInterstitial();
            else
                startActivity(intent);
            firebase_event = "Achievements";
        }
        if (id == R.id.like) {
            // A local Intent shadows the field here, so the target held for showInterstitial is
            // left untouched.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.social.example/quizapp"));
            startActivity(intent);
            firebase_event = "Facebook";
        }
        if (id == R.id.rate) {
            startActivity(new Intent(this, SettingsScreen.class));
            firebase_event = "Settings";
        }
        if (id == R.id.score) {
            intent = new Intent(this, Highscore.class);
            if (played % 2 == 0)
                showInterstitial();
            else
                startActivity(intent);
            firebase_event = "Score";
        }
        if (id == R.id.bt_settings) {
            Intent intent = new Intent(this, MoreGames.class);
            // Passes the current remote-config game indices so MoreGames uses the same values as
            // the new-game prompt.
            intent.putExtra("first_el", newapp_el_first);
            intent.putExtra("second_el", newapp_el_second);
            intent.putExtra("first_en", newapp_en_first);
            intent.putExtra("second_en", newapp_en_second);
            startActivity(intent);
            firebase_event = "More_Games";
        }
        if (id == R.id.bt_start) {
            intent = new Intent(this, Start.class);
            if (played % 2 == 0)
                showInterstitial();
            else
                startActivity(intent);
            firebase_event = "Start";
        }
        if (id == R.id.start) {
            intent = new Intent(this, GameScreen.class);
            // Categories is filled and shuffled by OpenDBAsyncTask. A tap before that task
            // finishes passes an empty list.
            intent.putStringArrayListExtra("categories", Categories);
            intent.putExtra("mode", 1);
            if (played % 2 == 0)
                showInterstitial();
            else
                startActivity(intent);
            firebase_event = "QuickStart";
        }
        // Logged for every tap, with the button id as a parameter.
        mFirebaseAnalytics.logEvent(firebase_event, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up again because onRestart replaces the content view, which would leave the old
        // reference pointing at a layout no longer shown.
        layout = (RelativeLayout) findViewById(R.id.main_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looked up on each start because onRestart may have inflated a new layout.
        Button button = (Button) findViewById(R.id.start);
        button.setSelected(true);
        button.requestFocus();
        // Paired with music.OnStop in onStop; MusicManager counts these calls to decide when to
        // start and release the player.
        music.OnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        music.OnStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the language, which may have changed while this screen was stopped, and
        // re-inflates the layout so its strings follow it; categories are then reloaded for that
        // language.
        readLanguage();
        setInterfaceLanguage();
        setContentView(R.layout.activity_main_screen);

        Categories.clear();
        // This task is not stored in the task field; its own onPostExecute replaces Categories
        // when it finishes.
        new OpenDBAsyncTask().execute("");
    }

    private void readScreenDimensions() {
        Display d = getWindowManager().getDefaultDisplay();
        x = d.getWidth();
        y = d.getHeight();
    }

    public void readLanguage() {
        SharedPreferences sP = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // A missing or empty value falls back to the device_language string resource.
        language = sP.getString("language", "");
        if ((language.equals("")))
            language = getResources().getString(R.string.device_language);
    }

    /**
     * Only these six codes change the locale; any other value leaves the current locale in place.
     */
    public void setInterfaceLanguage() {
        if (language.equals("en")) {
            setLocale("en");
        } else if (language.equals("el")) {
            setLocale("el");
        } else if (language.equals("es")) {
            setLocale("es");
        } else if (language.equals("de")) {
            setLocale("de");
        } else if (language.equals("in")) {
            setLocale("in");
        } else if (language.equals("fr")) {
            setLocale("fr");
        }

    }

    /**
     * Loads category names for the current language. The background step only fills its own list,
     * and Categories is changed only in onPostExecute on the UI thread.
     */
    private class OpenDBAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Each task has its own buffer, so a task started from onRestart does not add to an
         * earlier task's list.
         */
        private final ArrayList<String> names = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... st) {
            openDb();
            String category;
            // Column 1 holds the category name, and rows named "NA" are skipped. The names are
            // gathered on the background thread and become Categories on the UI thread once
            // loading ends.
            Cursor cursor = myDbHelper.getCategories(language);
            // With zero rows the loop is skipped, since reading a column from an empty cursor
            // would throw.
            int RowsShown = cursor.getCount();
            if (RowsShown != (0)) {
                cursor.moveToFirst();
                do {
                    category = cursor.getString(1);
                    if (!category.equals("NA")) {
                        names.add(category);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Clearing first makes the result a replacement rather than an append; the shuffle
            // gives quick start a random category order.
            Categories.clear();
            Categories.addAll(names);
            Collections.shuffle(Categories);
            // The helper is closed only after the background read has finished and closed its
            // cursor.
            myDbHelper.close();
        }
    }


    /**
     * Any SQLException from openDataBase is rethrown unchanged, here into the background task.
     */
    private void openDb() throws SQLException {
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Sets both the JVM default locale and the base context's resource configuration, so only
     * resources loaded afterwards use the new language.
     */
    public void setLocale(String localeName) {
        Locale myLocale = new Locale(localeName);
        Locale.setDefault(myLocale);
        Configuration myConfig = new Configuration();
        myConfig.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(myConfig, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Seeds the high-score preferences file. It first writes 123 random values from
     * Utilities.getRandomInt(100, 11236), encrypted with AES.encryptString, under score keys. It
     * then overwrites the first eight keys (score123, score116 and so on down to score74) with
     * fixed encrypted scores, and stores name0 to name7 and date0 to date7. apply saves all of
     * these edits together.
     */
    void createSomeScores() {

        int[] score = new int[10];
        String[] name = new String[10];
        String[] ePoints = new String[10];

        score[0] = 15123;
        score[1] = 8978;
        score[2] = 9568;
        score[3] = 3256;
        score[4] = 1256;
        score[5] = 1230;
        score[6] = 578;
        score[7] = 323;
        score[8] = 96;
        name[0] = "Νίκος";
        name[1] = "Ιωάννα";
        name[2] = "Κοσμάς";
        name[3] = "Γιάννης";
        name[4] = "Σωτήρης";
        name[5] = "Ευγενία";
        name[6] = "Μιχάλης";
        name[7] = "Θοδωρής";

        SharedPreferences SP2 = getSharedPreferences(SCORE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = SP2.edit();

        // scoreKeyNumber(j) gives 123 - 7j, so keys run from score123 down to negative numbers
        // (j=122 gives -731).
        for (int j = 0; j < 123; j++) {
            String random = Integer.toString(Utilities.getRandomInt(100,11236));
            String encrypted = AES.encryptString(random, "SECRETKEY");
            editor2.putString("score" + scoreKeyNumber(j), encrypted);
        }

        // Only indices 0 to 7 are encrypted and stored.
        for (int i = 0; i < 8; i++) {
            ePoints[i] = AES.encryptString(Integer.toString(score[i]), "SECRETKEY");
            Log.d("Εύρηκα", "score[" + i + "]=" + score[i]);
        }

        for (int i = 0; i < 8; i++) {
            editor2.putString("score" + (scoreKeyNumber(i)), ePoints[i]);
            Log.d("Εύρηκα", "encryptedScore[" + i + "]=" + ePoints[i]);
        }

        editor2.putString("name" + 0, name[0]);
        editor2.putString("name" + 1, name[1]);
        editor2.putString("name" + 2, name[2]);
        editor2.putString("name" + 3, name[3]);
        editor2.putString("name" + 4, name[4]);
        editor2.putString("name" + 5, name[5]);
        editor2.putString("name" + 6, name[6]);
        editor2.putString("name" + 7, name[7]);

        editor2.putString("date" + 0, "5/12/2016 18:41");
        editor2.putString("date" + 1, "7/12/2016 09:56");
        editor2.putString("date" + 2, "9/12/2016 10:11");
        editor2.putString("date" + 3, "6/12/2016 08:19");
        editor2.putString("date" + 4, "15/12/2016 05:44");
        editor2.putString("date" + 5, "25/12/2016 00:23");
        editor2.putString("date" + 6, "23/12/2016 00:59");
        editor2.putString("date" + 7, "31/12/2016 22:55");
        editor2.apply();
    }

    /**
     * Maps index i to the number in a score key: i = 0 gives 123, i = 1 gives 116, and i = 7 gives
     * 74.
     */
    private int scoreKeyNumber(int i) {
        final int step = 7;
        final int base = 123;
        return base - i * step;
    }

    private void readPlayed() {
        SharedPreferences SP = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        played = SP.getInt("launch", 0);
    }

    /**
     * Stores the next launch count without raising played in memory. Above 10000 the field is
     * reset first, so a read of 10001 stores 1 and the count starts over.
     */
    public void increasePlayed() {
        SharedPreferences SP = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SP.edit();
        if (played > 10000) {
            played = 0;
        }
        editor.putInt("launch", played + 1);
        editor.apply();
    }
}
