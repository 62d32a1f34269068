/*
 * Drives the home screen through a Host, launching the app from its launcher and checking what
 * each launch or tap leaves behind: stored settings, the top activity, shown dialogs, logged
 * analytics events and intents that leave the app. The tests use host, prefs, server, tapOrFail,
 * assertTop, text and dialogText from AppTestBase. host.events() and host.leftApp() return only
 * what is new since their last call, so a test calls them once beforehand to discard earlier
 * output and then reads only what the next tap produced.
 */
package com.pelreza.eureka2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class HomeScreenTest extends AppTestBase {

    /**
     * The eight English category names; the board must show six distinct ones drawn from this
     * list.
     */
    static final List<String> EN_CATEGORIES = Arrays.asList(
            "Geography", "History", "Science", "Sports", "Art", "Music", "Cinema", "Nature");

    @Test
    public void launchReadsLanguageCountsLaunchesAndPlaysMusic() {
        // The language is stored before the launch so that the launch can apply it to the default
        // Locale.
        prefs("settings").edit().putString("language", "de").commit();
        host.launch();
        assertTop(MainScreen.class);
        assertEquals("de", Locale.getDefault().getLanguage());
        // The launch counter reads 1 after the first launch and 2 after the second, so each
        // host.launch counts exactly once.
        assertEquals(1, prefs("settings").getInt("launch", 0));
        // The player is read by reflection from MainScreen's shared music field, to check that
        // music really started rather than only being configured.
        MediaPlayer player = ReflectionHelpers.getField(MainScreen.music, "player");
        assertTrue(player.isPlaying());
        host.launch();
        assertEquals(2, prefs("settings").getInt("launch", 0));
    }

    @Test
    public void updateIsOfferedOnlyAboveTheAppVersion() throws Exception {
        server("latest_app_version=1");
        host.launch();
        // With a latest version of 1 no dialog shows, while 2 brings the update dialog, so only a
        // version above the app's own triggers the offer.
        assertNull(host.dialog());

        server("latest_app_version=2");
        host.launch();
        assertTrue(dialogText().contains("A new version is available."));
        // Discards the events of the launch, so the only event read after the tap is the one the
        // Update button logs.
        host.events();
        tapOrFail("\"Update\"");
        assertEquals(Arrays.asList("android.intent.action.VIEW market://details?id=com.pelreza.eureka2017"),
                host.leftApp());
        assertTrue(host.events().get(0).startsWith("ΕΝΗΜΕΡΩΣΗ"));
    }

    @Test
    public void newGameIsOfferedOnTheFrequencyAndFallsBackToTheSecond() throws Exception {
        // With a frequency of 2, the first two launches show nothing and the third shows the offer
        // for the game named as first.
        server("newapp_frequency=2", "newapp_en_first=3", "newapp_en_second=4");
        host.launch();
        assertNull(host.dialog());
        host.launch();
        assertNull(host.dialog());
        host.launch();
        assertTrue(dialogText().contains("New game: Fact or Fiction!"));
        host.events();
        tapOrFail("\"Yes\"");
        assertEquals(Arrays.asList("android.intent.action.VIEW market://details?id=com.pelreza.factorfiction"),
                host.leftApp());
        String event = host.events().get(0);
        assertTrue(event, event.startsWith("NEW_GAME {") && event.contains("GAME=FACT_OR_FICTION"));

        // Once the first game's package counts as installed, the fifth launch offers the game
        // named as second instead.
        host.install("com.pelreza.factorfiction");
        host.launch();
        host.launch();
        assertTrue(dialogText().contains("New game: Quiz of Knowledge!"));
    }

    @Test
    public void quickStartOpensTheBoardWithSixShuffledCategories() {
        host.launch();
        tapOrFail("start");
        assertTop(GameScreen.class);
        assertEquals(1, ((GameScreen) host.top()).mode);
        List<String> shown = new ArrayList<>();
        // Reads the labels cat1 to cat6; containsAll together with a distinct count of 6 proves
        // they are six different English categories.
        for (int i = 1; i <= 6; i++) shown.add(text("cat" + i));
        assertTrue(EN_CATEGORIES.containsAll(shown));
        assertEquals(6, shown.stream().distinct().count());
    }

    @Test
    public void boardWithNoCategoriesShowsAnErrorAndCloses() {
        // Builds the board directly with an empty category list, without the home screen, to reach
        // the error path: a toast and the activity finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameScreen.class)
                .putStringArrayListExtra("categories", new ArrayList<>());
        GameScreen board = Robolectric.buildActivity(GameScreen.class, intent).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Σφάλμα"));
        assertTrue(board.isFinishing());
    }

    @Test
    public void interstitialComesFirstOnEvenLaunchCountsOnly() {
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        host.launch();
        while (device.getNextStartedActivity() != null) continue;
        host.top().findViewById(R.id.bt_start).performClick();
        // After the first launch the click starts nothing at once; Start appears only after settle
        // runs the work posted to the main looper.
        assertNull(device.peekNextStartedActivity());
        host.settle();
        assertTop(Start.class);
        // The click logs a Start event carrying the button's resource id.
        assertTrue(host.events().contains("Start {ButtonID=" + R.id.bt_start + "}"));

        host.launch();
        while (device.getNextStartedActivity() != null) continue;
        host.top().findViewById(R.id.bt_start).performClick();
        // After the second launch the same click starts Start immediately, with nothing posted in
        // between.
        assertEquals(Start.class.getName(), device.peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        host.launch();
        tapOrFail("info");
        assertTop(About.class);
        // The about text joins the app name and its version on two lines.
        assertEquals("Eureka\nVersion 1.0", text("about_text"));
        tapOrFail("btn_back");
        assertTop(MainScreen.class);
    }

    @Test
    public void rateDialogComesAfterSevenLaunchesUntilRated() throws Exception {
        // A very large new-game frequency keeps that offer from showing, so only the rate dialog
        // can appear.
        server("newapp_frequency=1000");
        for (int i = 0; i < 6; i++) {
            host.launch();
            assertNull(host.dialog());
        }
        // The seventh launch is the first to show the rate dialog; after Rate it does not show
        // again, which is checked on the eighth launch.
        host.launch();
        assertTrue(dialogText().contains("Rate Eureka"));
        tapOrFail("\"Rate\"");
        assertEquals(Arrays.asList("android.intent.action.VIEW market://details?id=com.pelreza.eureka2017"),
                host.leftApp());
        host.launch();
        assertNull(host.dialog());
    }

    @Test
    public void laterAsksAgainAndNeverStopsAsking() throws Exception {
        server("newapp_frequency=1000");
        for (int i = 0; i < 7; i++) host.launch();
        // Later postpones the question: launches eight to thirteen show nothing, the fourteenth
        // asks again, and No, thanks stops it on the fifteenth.
        tapOrFail("\"Later\"");
        for (int i = 0; i < 6; i++) {
            host.launch();
            assertNull(host.dialog());
        }
        host.launch();
        tapOrFail("\"No, thanks\"");
        host.launch();
        assertNull(host.dialog());
    }

    @Test
    public void likeOpensThePageLink() {
        host.launch();
        host.events();
        tapOrFail("like");
        // The like button sends a VIEW of the page link out of the app, logs one event with the
        // button's id, and leaves the home screen open.
        assertEquals(Arrays.asList("android.intent.action.VIEW http://www.social.example/quizapp"), host.leftApp());
        assertEquals("Facebook {ButtonID=" + R.id.like + "}", host.events().get(0));
        assertFalse(host.top().isFinishing());
    }
}
