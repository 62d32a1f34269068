/*
 * Plays the quiz through Host, starting from the home screen. The tests cover the category picker,
 * the GameScreen board, timed questions with their three helps, scoring, the eight-slot high score
 * table, question drawing in NewDatabaseHelper and the achievements screen. Most tests call
 * quickGame to launch the app and tap start. They then either answer real questions with answer,
 * or skip QuestionScreen by handing the board a made-up result through deliver, which goes through
 * onActivityResult.
 */
package com.pelreza.eureka2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameTest extends AppTestBase {

    static final String KEY = "ca-app-pub-0000000000000000~000000000";

    GameScreen quickGame() {
        host.launch();
        tapOrFail("start");
        return (GameScreen) host.top();
    }

    /**
     * The three help extras are true, which leaves the board's help flags set; the helps test sees
     * all three false once each help has been spent.
     */
    static Intent result(boolean win, int row, int difficulty, int score) {
        return new Intent().putExtra("win", win).putExtra("row", row).putExtra("difficulty", difficulty)
                .putExtra("score", score).putExtra("next_question", true).putExtra("peninta", true)
                .putExtra("eureka", true);
    }

    void deliver(GameScreen board, boolean win, int row, int difficulty, int score) {
        // Settling after the call lets UI work posted by the board run before the test asserts.
        board.onActivityResult(GameScreen.REQUEST_CODE_B, Activity.RESULT_OK, result(win, row, difficulty, score));
        host.settle();
    }

    int background(String idName) {
        return shadowOf(host.top().findViewById(
                host.top().getResources().getIdentifier(idName, "id", host.top().getPackageName()))
                .getBackground()).getCreatedFromResId();
    }

    /** Taps the right answer, or a wrong one, and lets the blinks run out. */
    void answer(boolean right) throws InterruptedException {
        QuestionScreen q = (QuestionScreen) host.top();
        int pick = right ? q.myDbHelper.Correct : (q.myDbHelper.Correct + 1) % 4;
        tapOrFail("apantisi" + "ABCD".charAt(pick));
        host.waitFor(4);
    }

    @Test
    public void pickerTakesExactlySixCategories() {
        host.launch();
        tapOrFail("bt_start");
        assertTop(Start.class);
        // Eight categories are offered, and at least one subtitle shows 0% answered.
        assertEquals(8, ((android.widget.GridView) host.find("gridview")).getCount());
        assertTrue(host.screen().contains("subtitle TextView \"Answered 0%\""));
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The orange start button stays hidden for 0 to 5 picks and shows at the sixth.
            assertFalse(host.find("start_button_orange").isShown());
            host.item("gridview", i);
            picked.add(HomeScreenTest.EN_CATEGORIES.get(i));
        }
        assertTrue(host.find("start_button_orange").isShown());
        assertFalse(host.find("start_button").isShown());

        // A seventh pick is refused, so item 6 stays unchecked. Unticking item 0 then drops the
        // count to five, which brings back the plain button with its count.
        host.item("gridview", 6);
        assertFalse(host.screen().contains("[item 6] checkBox1 CheckBox checked"));
        host.item("gridview", 0);
        assertTrue(host.find("start_button").isShown());
        assertEquals("5 categories selected", text("start_button"));
        // Item 6 now fits as the sixth pick. picked is reordered to match, with item 0 gone and
        // item 6 last, which is the order the board uses for cat1 to cat6.
        host.item("gridview", 6);
        picked.remove(0);
        picked.add(HomeScreenTest.EN_CATEGORIES.get(6));

        tapOrFail("start_button_orange");
        assertTop(GameScreen.class);
        assertEquals(0, ((GameScreen) host.top()).mode);
        for (int i = 0; i < 6; i++) assertEquals(picked.get(i), text("cat" + (i + 1)));
        host.back();
        assertTop(MainScreen.class);
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void aPickedCategoryScrolledAwayAndBackStaysPicked() {
        host.launch();
        tapOrFail("bt_start");
        host.item("gridview", 0);
        host.item("gridview", 7);
        // Each tap toggles a pick: 0 on, 7 on, then 0 off, which leaves one. If item 0's check had
        // been lost while item 7 was reached, the third tap would turn it on and the label would
        // read 2.
        host.item("gridview", 0);
        assertEquals("1 categories selected", text("start_button"));
    }

    @Test
    public void aRightAnswerPaintsTheStepGreenScoresAndUnlocksTheNext() throws Exception {
        quickGame();
        tapOrFail("button1");
        assertTop(QuestionScreen.class);
        QuestionScreen q = (QuestionScreen) host.top();
        // The question behind the first button has a Level below 4 and is already marked played
        // before it is answered.
        Cursor row = q.myDbHelper.rawQuery("SELECT Level, Category, Played FROM en WHERE _id = ?",
                new String[]{String.valueOf(q.myDbHelper._id)});
        row.moveToFirst();
        assertTrue(row.getInt(0) < 4);
        assertEquals(1, row.getInt(2));
        row.close();
        answer(true);
        assertTrue(q.correct_sound.isPlaying());
        assertTop(GameScreen.class);
        assertEquals(R.drawable.btn_green, background("button1"));
        assertTrue(host.find("buttonb1").isEnabled());
        int score = ((GameScreen) host.top()).Score;
        assertTrue("score " + score, score > 100 && score <= 300);
        assertEquals("Score: " + score, text("score"));
    }

    @Test
    public void boardScoresUnlocksEndsRowsAndSavesTheHighScore() throws Exception {
        GameScreen board = quickGame();
        List<String> categories = new ArrayList<>(board.CategorySelection);
        // A win on step 1 adds 100 plus the score extra: 100 + 40 = 140.
        deliver(board, true, 1, 1, 40);
        assertEquals(140, board.Score);
        assertTrue(host.find("buttonb1").isEnabled());
        assertFalse(host.find("buttonc1").isEnabled());
        for (int d = 2; d <= 5; d++) deliver(board, true, 1, d, 0);
        // Steps 2 to 5 add 200, 300, 400 and 500, and completing the row adds 100 more, shown as
        // +100 on its category: 140 + 1400 + 100 = 1640.
        assertEquals(140 + 200 + 300 + 400 + 500 + 100, board.Score);
        assertEquals("+100", text("cat1"));

        deliver(board, false, 2, 1, 0);
        assertEquals(R.drawable.btn_red, background("button2"));
        assertFalse(host.find("buttonb2").isEnabled());
        for (int row = 3; row <= 5; row++) deliver(board, false, row, 1, 0);
        // Losing rows 2 to 5 keeps the game running. The dialog appears only when row 6 is lost
        // too and no row is left open.
        assertEquals(null, host.dialog());
        deliver(board, false, 6, 1, 0);

        assertTrue(dialogText().contains("New high score!"));
        assertTrue(dialogText().contains("\"1640\""));
        assertEquals(1, prefs("settings").getInt("gamesplayed", 0));
        host.type("textbox", "Ann");
        tapOrFail("replay");
        assertTop(GameScreen.class);
        assertNotEquals(board, host.top());
        assertEquals(0, ((GameScreen) host.top()).mode);
        assertEquals(categories, ((GameScreen) host.top()).CategorySelection);

        host.back();
        tapOrFail("score");
        assertTop(Highscore.class);
        // The typed name is stored with 1640 in the top slot.
        assertTrue(text("scores").startsWith("1. Ann  1640  "));
    }

    @Test
    public void aScoreGoesAboveEqualOnesAndTheEighthFallsOff() throws Exception {
        // The eight slots hold 900 down to 200, with names n0 to n7 and dates d0 to d7, encrypted
        // the way Highscore reads them.
        int[] old = {900, 800, 700, 600, 500, 400, 300, 200};
        android.content.SharedPreferences.Editor editor = prefs("s2019").edit();
        for (int i = 0; i < 8; i++) {
            editor.putString("score" + (123 - 7 * i), AES.encryptString(String.valueOf(old[i]), "SECRETKEY"));
            editor.putString("name" + i, "n" + i).putString("date" + i, "d" + i);
        }
        editor.commit();
        GameScreen board = quickGame();
        // The game ends at 700, that is 100 plus 600 on step 1. Then step 2 of row 1 and rows 2 to
        // 6 are lost.
        deliver(board, true, 1, 1, 600);
        deliver(board, false, 1, 2, 0);
        for (int row = 2; row <= 6; row++) deliver(board, false, row, 1, 0);
        assertTrue(dialogText().contains("You made a high score!"));
        tapOrFail("exit");
        assertTop(MainScreen.class);

        tapOrFail("score");
        String[] lines = text("scores").split("\n");
        assertEquals(8, lines.length);
        assertEquals("2. n1  800  d1", lines[1]);
        assertTrue(lines[2].startsWith("3. Anonymous  700  "));
        assertEquals("4. n2  700  d2", lines[3]);
        assertEquals("8. n6  300  d6", lines[7]);
    }

    @Test
    public void questionsComeFromTheBandLeastPlayedFirstAndInReadsInd() {
        NewDatabaseHelper db = new NewDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        db.openDataBase();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            db.getQuestion(2, 3, KEY, "en");
            ids.add(db._id);
            Cursor c = db.rawQuery("SELECT Level FROM en WHERE _id = " + db._id, null);
            c.moveToFirst();
            assertTrue(c.getInt(0) >= 7 && c.getInt(0) < 10);
            c.close();
            assertTrue(db.result.contains(db.result.get(db.Correct)));
            assertEquals(4, db.result.size());
        }
        // Drawing a question marks it played, so the second draw differs from the first. Since the
        // third draw repeats one of them, the band holds two questions in the test database.
        assertNotEquals(ids.get(0), ids.get(1));
        assertTrue(ids.subList(0, 2).contains(ids.get(2)));

        db.getQuestion(99, 1, KEY, "en");
        assertTrue(db.result.isEmpty());

        db.getQuestion(1, 1, KEY, "in");
        Cursor c = db.rawQuery("SELECT Played FROM ind WHERE _id = " + db._id, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        db.close();
    }

    @Test
    public void aTimeoutIsALoss() throws Exception {
        quickGame();
        tapOrFail("button3");
        // After a wait of 10 the question is still open; after a further wait of 11 it has closed
        // as a loss.
        host.waitFor(10);
        assertTop(QuestionScreen.class);
        host.waitFor(11);
        assertTop(GameScreen.class);
        assertEquals(R.drawable.btn_red, background("button3"));
        assertFalse(host.find("buttonb3").isEnabled());
    }

    @Test
    public void backAsksBeforeGivingUpTheQuestion() throws Exception {
        quickGame();
        tapOrFail("button2");
        host.back();
        assertTrue(dialogText().contains("Are you sure?"));
        tapOrFail("\"No\"");
        assertTop(QuestionScreen.class);
        host.back();
        tapOrFail("\"Yes\"");
        assertTop(GameScreen.class);
        assertEquals(R.drawable.btn_red, background("button2"));
    }

    @Test
    public void helpsWorkOnceAndTheirStateGoesBackToTheBoard() throws Exception {
        quickGame();
        tapOrFail("button1");
        QuestionScreen q = (QuestionScreen) host.top();
        host.waitFor(3);
        // imageButton1, used after a wait of 3, disables itself and leaves Time below 10.
        tapOrFail("imageButton1");
        assertFalse(host.find("imageButton1").isClickable());
        assertTrue("time " + q.Time, q.Time < 10);

        tapOrFail("imageButton3");
        View[] answers = {host.find("apantisiA"), host.find("apantisiB"), host.find("apantisiC"), host.find("apantisiD")};
        // imageButton3 leaves two answers showing, one of them the right one.
        assertTrue(answers[q.myDbHelper.Correct].isShown());
        int shown = 0;
        for (View a : answers) if (a.isShown()) shown++;
        assertEquals(2, shown);
        // With Correct forced to 0, sixty calls must keep each of answers 1 to 3 at least once, so
        // the wrong answer that stays varies.
        q.myDbHelper.Correct = 0;
        Set<Integer> kept = new HashSet<>();
        for (int i = 0; i < 60; i++) {
            q.peninta(null);
            for (int a = 1; a < 4; a++) if (answers[a].isShown()) kept.add(a);
        }
        assertEquals(3, kept.size());

        tapOrFail("imageButton2");
        String hint = dialogText();
        assertTrue(hint.contains("Archimedes says:"));
        tapOrFail("button1"); // the dialog's positive button, which some hints label in Greek
        assertFalse(host.tap("imageButton2"));
        answer(true);

        GameScreen board = (GameScreen) host.top();
        // Every help was spent, so all three flags come back false and the next question starts
        // with all helps disabled.
        assertFalse(board.next_question || board.peninta || board.eureka);
        tapOrFail("buttonb1");
        for (String help : new String[]{"imageButton1", "imageButton2", "imageButton3"}) {
            assertFalse(help, host.find(help).isClickable());
        }
    }

    @Test
    public void theVideoRestoresOneSpentHelp() throws Exception {
        GameScreen board = quickGame();
        assertFalse(host.tap("video"));
        tapOrFail("button1");
        tapOrFail("imageButton2");
        tapOrFail("\"OK\"");
        answer(false);
        // Once a help has been spent, the video button turns red and can be tapped.
        assertEquals(R.drawable.btn_video_red, background("video"));
        host.events();
        tapOrFail("video");
        tapOrFail("buttonOK");
        // Watching the video gives back the spent hint help and logs HELP_AWARDED. It also returns
        // the button to its normal look, after which it cannot be tapped.
        assertTrue(board.eureka);
        assertTrue(host.events().contains("HELP_AWARDED {}"));
        assertEquals(R.drawable.btn_video, background("video"));
        assertFalse(host.tap("video"));
    }

    @Test
    public void achievementsShowGamesPlayedAndQuestionsAnswered() {
        prefs("settings").edit().putInt("gamesplayed", 2).commit();
        host.launch();
        NewDatabaseHelper db = new NewDatabaseHelper(host.top());
        db.openDataBase();
        // Only the English answer counts, so one of the 80 English questions is answered; the
        // German one is not counted.
        db.setAnswered(5, "en");
        db.setAnswered(6, "de");
        db.close();
        tapOrFail("email");
        assertTop(Achievements.class);
        assertEquals("Games played: 2", text("games_played"));
        assertEquals("Questions answered: 1 of 80", text("questions_answered"));
        assertEquals(Arrays.asList(), host.leftApp());
    }
}
