/*
 * Builds one text of eight numbered lines, each holding a slot's saved name, decrypted score and
 * date, and shows it in the scores view. A slot that was never saved reads as an empty name and
 * date with a score of 0, because the default value is an encrypted "0" that goes through the same
 * decryption as stored scores.
 */
package com.pelreza.eureka2017;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the eight best scores as GameScreen saves them in the "s2019" file: slot i is stored
 * encrypted under "score" + (123 - 7 * i), with its name in "name" + i and its date in "date" + i.
 */
public class Highscore extends Activity {

    private static final String SCORE_FILE = "s2019";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highscore);

        SharedPreferences settings = getSharedPreferences(SCORE_FILE, Context.MODE_PRIVATE);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Slot 0 uses key "score123" and slot 7 uses "score74".
            String encrypted = settings.getString("score" + (123 - 7 * i), AES.encryptString("0", "SECRETKEY"));
            int score = Integer.parseInt(AES.decryptString(encrypted, "SECRETKEY"));
            String name = settings.getString("name" + i, "");
            String date = settings.getString("date" + i, "");
            // The separator goes only between lines, so the text has eight lines and no trailing
            // newline.
            if (i > 0)
                text.append("\n");
            text.append((i + 1) + ". " + name + "  " + score + "  " + date);
        }

        TextView scores = (TextView) findViewById(R.id.scores);
        scores.setText(text.toString());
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
