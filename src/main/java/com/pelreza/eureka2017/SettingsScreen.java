/*
 * Shows the settings screen and keeps language, sound and music choices in the private "settings"
 * preferences. On creation it reads the stored values and paints the matching button backgrounds.
 * Each tap, routed by view id in `Clicked`, updates the field, repaints, and writes back with
 * `apply()`. The shared `MainScreen.music` player is resumed and paused with this screen's start
 * and stop, and it is switched on or off as soon as music is toggled.
 */
package com.pelreza.eureka2017;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.pelreza.utils.Utilities;

public class SettingsScreen extends Activity {

    private boolean sound = true;
    private boolean music = true;
    public static final String PREFS_FILE = "settings";
    /**
     * Holds the code the user picked. "in" stands for Indonesian and is the value the database
     * helper maps to its "ind" table.
     */
    private String language = "en";

    @Override
    protected void onStart() {
        super.onStart();
        // The player is static on `MainScreen` and may not exist yet, so every use is guarded by a
        // null check.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);
        // Language is read before the icons are set because `setLanguageIcon` relies on the field.
        readLanguage();
        setLanguageIcon();

        readSoundSettings();
        readMusicSettings();
        setSoundButton();
        setMusicButton();
    }

    /**
     * Resets every flag to its plain image and then highlights the one matching `language`. A code
     * outside the six handled here, e.g. a device language with no flag, leaves all six
     * unselected.
     */
    private void setLanguageIcon() {
        Button us_button = ((Button) findViewById(R.id.us));
        Button german_button = ((Button) findViewById(R.id.german));
        Button spanish_button = ((Button) findViewById(R.id.spanish));
        Button french_button = ((Button) findViewById(R.id.french));
        Button greek_button = ((Button) findViewById(R.id.greek));
        Button indo_button = ((Button) findViewById(R.id.indonesian));

        setAllLanguagesUnsellected();

        if (language.equals("en"))
            us_button.setBackground(getResources().getDrawable(R.drawable.us_selected));
        else if (language.equals("de"))
            german_button.setBackground(getResources().getDrawable(R.drawable.german_selected));
        else if (language.equals("es"))
            spanish_button.setBackground(getResources().getDrawable(R.drawable.spanish_selected));
        else if (language.equals("el"))
            greek_button.setBackground(getResources().getDrawable(R.drawable.greek_selected));
        else if (language.equals("fr"))
            french_button.setBackground(getResources().getDrawable(R.drawable.french_selected));
        else if (language.equals("in"))
            indo_button.setBackground(getResources().getDrawable(R.drawable.indonesia_selected));
    }

    private void setAllLanguagesUnsellected() {

        Button us_button = ((Button) findViewById(R.id.us));
        Button german_button = ((Button) findViewById(R.id.german));
        Button spanish_button = ((Button) findViewById(R.id.spanish));
        Button french_button = ((Button) findViewById(R.id.french));
        Button greek_button = ((Button) findViewById(R.id.greek));
        Button indo_button = ((Button) findViewById(R.id.indonesian));

        us_button.setBackground(getResources().getDrawable(R.drawable.us));
        german_button.setBackground(getResources().getDrawable(R.drawable.german));
        spanish_button.setBackground(getResources().getDrawable(R.drawable.spanish));
        french_button.setBackground(getResources().getDrawable(R.drawable.french));
        greek_button.setBackground(getResources().getDrawable(R.drawable.greek));
        indo_button.setBackground(getResources().getDrawable(R.drawable.indonesia));


    }

    /**
     * Sound defaults to on when nothing has been stored yet.
     */
    public void readSoundSettings() {
        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        sound = settings.getBoolean("sound", true);
    }

    /**
     * Music likewise defaults to on.
     */
    public void readMusicSettings() {
        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        music = settings.getBoolean("music", true);
    }

    private void setSoundButton() {
        Button sound_button = ((Button) findViewById(R.id.btn_sound));
        if (sound)
            sound_button.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_sound_on));
        else
            sound_button.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_sound_off));
    }

    private void setMusicButton() {
        Button music_button = ((Button) findViewById(R.id.btn_music));
        if (music)
            music_button.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_music_on));
        else
            music_button.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_music_off));
    }

    /**
     * `finish()` does not return, so after the back button the checks below still run, but none of
     * them matches its id.
     */
    public void Clicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
        }
        // Each language button sets the field, repaints the flags and stores the code, so the next
        // screen that reads "language" sees the choice.
        if (view.getId() == R.id.greek) {
            language = "el";
            setLanguageIcon();
            writeLanguage("el");
        }

        if (view.getId() == R.id.us) {
            language = "en";
            setLanguageIcon();
            writeLanguage("en");
        }


        if (view.getId() == R.id.german) {
            language = "de";
            setLanguageIcon();
            writeLanguage("de");
        }

        if (view.getId() == R.id.french) {
            language = "fr";
            setLanguageIcon();
            writeLanguage("fr");
        }

        if (view.getId() == R.id.spanish) {
            language = "es";
            setLanguageIcon();
            writeLanguage("es");
        }

        if (view.getId() == R.id.indonesian) {
            language = "in";
            setLanguageIcon();
            writeLanguage("in");
        }


        // Sound only flips and stores the flag; nothing is played or stopped here.
        if (view.getId() == R.id.btn_sound) {
            if (sound) {
                sound = false;
                Utilities.makeToast(this, getString(R.string.soundsdisabled));
            } else {
                sound = true;
                Utilities.makeToast(this, getString(R.string.soundsenabled));
            }
            setSoundButton();
            writeSound(sound);
        }


        // Music also acts on the shared player immediately, so the change is heard at once and not
        // only after a restart.
        if (view.getId() == R.id.btn_music) {
            if (music) {
                music = false;
                if (MainScreen.music != null)
                    MainScreen.music.disableMusic();
                Utilities.makeToast(this, getString(R.string.musicdisabled));
            } else {
                music = true;
                if (MainScreen.music != null)
                    MainScreen.music.enableMusic();
                Utilities.makeToast(this, getString(R.string.musicenabled));
            }

            setMusicButton();
            writeMusic(music);
        }


    }

    /**
     * `apply()` writes asynchronously; the in-memory preferences already hold the new value for
     * readers in this process.
     */
    void writeLanguage(String language) {

        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("language", language);
        editor.apply();

    }

    void writeSound(boolean sound) {

        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("sound", sound);
        editor.apply();

    }

    void writeMusic(boolean music) {
        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("music", music);
        editor.apply();
    }

    /**
     * An empty stored value means no choice was made yet, so the code falls back to the
     * `device_language` string resource.
     */
    public void readLanguage() {
        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        language = settings.getString("language", "");
        if (language.equals(""))
            language = getResources().getString(R.string.device_language);
    }
}
