/*
 * Reads the games-played counter from the "settings" preferences and gets the answered and total
 * question counts for the player's language through NewDatabaseHelper, then formats both into two
 * text lines. The language comes from the saved "language" preference, or from the device language
 * resource when that is empty. It must be read before the database queries, which take it as a
 * parameter. The database is closed as soon as both counts are read.
 */
package com.pelreza.eureka2017;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows how many games were played and how many questions of the current language were
 * answered.
 */
public class Achievements extends Activity {

    public static final String PREFS_FILE = "settings";
    private String language = "en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements);
        // Must run before the counts below, which would otherwise use the field's initial "en".
        readLanguage();

        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        int gamesPlayed = settings.getInt("gamesplayed", 0);

        NewDatabaseHelper db = new NewDatabaseHelper(this);
        db.openDataBase();
        // Category 0 counts the questions of every category.
        int answered = db.getAnswered(0, language);
        int total = db.getTotal(0, language);
        db.close();

        TextView games_played = (TextView) findViewById(R.id.games_played);
        games_played.setText(getString(R.string.games_played, gamesPlayed));
        TextView questions_answered = (TextView) findViewById(R.id.questions_answered);
        questions_answered.setText(getString(R.string.questions_answered, answered, total));
    }

    public void readLanguage() {
        SharedPreferences settings = this.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        language = settings.getString("language", "");
        // An empty saved value means no language was chosen, so the device language resource is
        // used instead.
        if (language.equals(""))
            language = this.getResources().getString(R.string.device_language);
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
