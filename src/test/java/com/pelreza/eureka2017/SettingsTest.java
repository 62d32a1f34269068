/*
 * Checks the settings screen and the more-games list through a Host. Choices are written to the
 * settings preferences, shown in button backgrounds and toasts, and carried into later screens
 * such as the board and the questions. The music tests read MusicManager's private fields by
 * reflection to see whether its player is loaded and playing.
 */
package com.pelreza.eureka2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class SettingsTest extends AppTestBase {

    static final List<String> EL_CATEGORIES = Arrays.asList("Γεωγραφία", "Ιστορία", "Επιστήμη",
            "Αθλητισμός", "Τέχνη", "Μουσική", "Κινηματογράφος", "Φύση");

    /**
     * Returns the drawable resource the view's background was created from, so the selected state
     * can be compared with R.drawable ids.
     */
    int background(String idName) {
        return shadowOf(host.find(idName).getBackground()).getCreatedFromResId();
    }

    @Test
    public void settingsKeepLanguageSoundAndMusicAndTheLanguageDrivesTheGame() throws Exception {
        host.launch();
        tapOrFail("rate");
        assertTop(SettingsScreen.class);
        assertEquals(R.drawable.us_selected, background("us"));
        // Choosing Greek stores "el" and swaps the selected and plain backgrounds between the two
        // flags.
        tapOrFail("greek");
        assertEquals("el", prefs("settings").getString("language", ""));
        assertEquals(R.drawable.greek_selected, background("greek"));
        assertEquals(R.drawable.us, background("us"));

        tapOrFail("btn_sound");
        assertEquals("Sounds disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("settings").getBoolean("sound", true));
        assertEquals(R.drawable.btn_sound_off, background("btn_sound"));
        tapOrFail("btn_music");
        assertEquals("Music disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("settings").getBoolean("music", true));
        tapOrFail("btn_music");
        assertEquals("Music enabled", ShadowToast.getTextOfLatestToast());

        // Back returns to the home screen, where the new language is now the default Locale and
        // the board's categories come from the Greek list.
        host.back();
        assertTop(MainScreen.class);
        assertEquals("el", java.util.Locale.getDefault().getLanguage());
        tapOrFail("start");
        for (int i = 1; i <= 6; i++) assertTrue(EL_CATEGORIES.contains(text("cat" + i)));
        // Opening a question with sounds off leaves its sound flag false, and the question's row
        // in the el table is marked as played once.
        tapOrFail("button1");
        QuestionScreen q = (QuestionScreen) host.top();
        assertFalse(q.sound);
        android.database.Cursor c = q.myDbHelper.rawQuery(
                "SELECT Played FROM el WHERE _id = " + q.myDbHelper._id, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }

    @Test
    public void musicCanBeToggledInSettingsRestoredWithoutTheHomeScreen() {
        // Clearing the shared music field brings up settings as if the home screen had never
        // created it; the toggle must still show its toast and store the choice.
        MainScreen.music = null;
        SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        settings.findViewById(R.id.btn_music).performClick();
        assertEquals("Music disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("settings").getBoolean("music", true));
    }

    @Test
    public void musicStopsOnlyWhenTheLastScreenStopsAndStaysOffWhenDisabled() {
        host.launch();
        MusicManager music = MainScreen.music;
        MediaPlayer player = ReflectionHelpers.getField(music, "player");
        tapOrFail("info");
        // Moving to About and back leaves the same player playing.
        assertTrue(player.isPlaying());
        tapOrFail("btn_back");
        assertTrue(player.isPlaying());
        // Calling OnStop directly unloads the song; OnStart then plays again, so the player field
        // is read anew.
        music.OnStop();
        assertFalse(ReflectionHelpers.<Boolean>getField(music, "isSongLoaded"));
        music.OnStart();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(music, "player")).isPlaying());

        // With music stored as off, a new launch leaves the player unset.
        prefs("settings").edit().putBoolean("music", false).commit();
        host.launch();
        assertNull(ReflectionHelpers.getField(MainScreen.music, "player"));
    }

    @Test
    public void moreGamesLeavesInstalledGamesOutAndPinsFirstAndSecond() throws Exception {
        // Two games named first and second, plus one installed package, shape the list: 7 entries,
        // the pinned games at positions 0 and 1, with the installed game and this app left out.
        server("newapp_en_first=4", "newapp_en_second=7");
        host.install("com.kremala_new");
        host.launch();
        tapOrFail("bt_settings");
        assertTop(MoreGames.class);
        GridView grid = (GridView) host.find("gridview");
        assertEquals(7, grid.getCount());
        String screen = host.screen();
        assertTrue(screen.contains("[item 0] title TextView \"Quiz of Knowledge\""));
        assertTrue(screen.contains("[item 1] title TextView \"Capitals Quiz\""));
        assertFalse(screen.contains("Educational Hangman"));
        assertFalse(screen.contains("Eureka Quiz Game"));

        // Tapping item 0 opens that game's market page and logs a MORE_GAMES event naming it.
        host.item("gridview", 0);
        assertEquals(Arrays.asList("android.intent.action.VIEW market://details?id=com.pelreza.triviaquiz2015"),
                host.leftApp());
        assertTrue(host.events().contains("MORE_GAMES {GAME=Quiz of Knowledge}"));
        tapOrFail("btn_back");
        assertTop(MainScreen.class);
    }
}
