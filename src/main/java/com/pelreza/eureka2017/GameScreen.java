/*
 * Runs one round of a category quiz on a board of six rows, one per category, each row holding
 * five buttons of rising difficulty. A tap starts QuestionScreen for that row and level, and its
 * answer comes back through onActivityResult. That method adds points, colours the button green or
 * red and, after a correct answer, unlocks the next level in the same row. Three boolean help
 * flags travel out with every question and back with every result, and a rewarded video can
 * restore one used help. Once every row has ended in a wrong answer or a win at level five,
 * gameOver shows the score, merges it into an eight-entry table kept in SharedPreferences, and
 * then closes or restarts the screen, with an interstitial ad shown first when one is loaded.
 */
package com.pelreza.eureka2017;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreza.utils.Utilities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Also serves as the listener for its own rewarded video ad; of those callbacks only onRewarded
 * changes any state.
 */
public class GameScreen extends Activity implements RewardedVideoAdListener {

    /**
     * Screen width and height in pixels, read in onCreate; gameOver sizes its dialog to 80% of x
     * and 90% of y.
     */
    int x, y;
    /**
     * Running total for this round. It starts at 0 and is only increased in onActivityResult, and
     * it is the value gameOver ranks and saveScore stores.
     */
    int Score;
    /**
     * Set from each returned result, together with row: row is 1..6 and difficulty 1..5, the
     * coordinates of the button the result belongs to.
     */
    int difficulty;
    /**
     * Help flags, where true means the help is still available. They start true in onCreate, go
     * out with every question, are overwritten by every result, and awardLife sets one back to
     * true.
     */
    boolean next_question;
    boolean peninta;
    boolean eureka ;
    /**
     * Whether the question whose result just arrived was answered correctly.
     */
    boolean win;
    int row;
    /**
     * Points from the last correct answer, including the 100-per-level part but not the extra 100
     * for level five.
     */
    int temp_score;
    EditText textbox;
    Animation shake;
    /**
     * Set once a rewarded video has paid out, so the video icon is never lit again during this
     * round.
     */
    private boolean videoSeen = false;
    /**
     * The "played" preference as read at start-up; increasePlayed stores this value plus one.
     */
    private int played = 0;
    /**
     * Errors counts rows ended by a wrong answer and Wins counts rows finished at level five.
     * Every ended row adds one to exactly one of them, so their sum reaching 6 ends the round.
     */
    int Errors = 0;
    /**
     * Comes from the launching intent with 1 as the default. A replay from mode 1 starts mode 0
     * with the same category order, and a replay from mode 0 shuffles the categories and starts
     * mode 1.
     */
    int mode = 1;
    /**
     * Request code given to startActivityForResult; onActivityResult reads question results only
     * when it matches.
     */
    public static final int REQUEST_CODE_B = 1;
    /**
     * Name stored with a high score. It is replaced by the text box contents, or by the noname
     * string resource when the box is shown but left empty.
     */
    String player_name = "Ανώνυμος";
    int Wins = 0;
    boolean active = false;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * High-score table in rank order. Only indices 0..7 are loaded and saved, although saveScore
     * can write index 8 when a score ranks below all eight entries. score_temp, name_temp and
     * date_temp hold a copy of the table while saveScore shifts entries down.
     */
    public int[] score = new int[30];
    /**
     * Encrypted text of each stored score, as read from or written to SCORE_FILE.
     */
    private String[] encryptedScore = new String[30];
    public int[] score_temp = new int[30];
    public String[] name = new String[30];
    public String[] date = new String[30];
    public String[] name_temp = new String[30];
    public String[] date_temp = new String[30];
    /**
     * Preferences file holding the high-score table; the play counters live in PREFS_FILE instead.
     */
    private static final String SCORE_FILE="s2019";

    /**
     * Category names from the launching intent. Entry r-1 is the category of row r and the text of
     * label cat r.
     */
    ArrayList<String> CategorySelection;

    private RewardedVideoAd videoAd;

    /**
     * Preferences file for the "played" and "gamesplayed" counters.
     */
    public static final String PREFS_FILE = "settings";




    /**
     * Sets up the ads, records the screen size, raises the launch counter, makes all helps
     * available and locks every button above level one. It then writes the six category headers;
     * when the category list is empty it shows an error toast and finishes instead.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Create the interstitial
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial starts loading now so that it can be ready when the round ends.
        // showInterstitial and both replay methods check isLoaded and skip the ad when it is not
        // ready.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        setContentView(R.layout.gamescreen);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The rewarded video also loads up front, but its icon stays unclickable until
        // onActivityResult sees that a help has been used.
        videoAd = MobileAds.getRewardedVideoAdInstance(this);
        videoAd.setRewardedVideoAdListener(this);
        loadVideoAd();

        disableVideoIcon();

        // Score is still 0 here, so the label starts as the score string followed by ": 0".
        TextView scorelable = (TextView) findViewById(R.id.score);
        scorelable.setText(getResources().getString(R.string.score) + ": " + Score);

        // Played on the video icon each time turnVideoIconRed lights it.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake_button);

        Utilities.keepScreenOn(GameScreen.this);

        // Display.getWidth and getHeight return pixel sizes; x and y are kept for gameOver's
        // dialog.
        Display display = getWindowManager().getDefaultDisplay();
        x = display.getWidth();
        y = display.getHeight();

        // readPlayed must run first, because increasePlayed writes the value it read plus one; the
        // played field itself stays unchanged.
        readPlayed();
        increasePlayed();

        // All three helps start available; hasUsedHelp checks whether any of them has since turned
        // false.
        next_question = true;
        peninta = true;
        eureka = true;

        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("2F4C51F419834187562D7D75EEFBAE6E")
                .build();
        mAdView.loadAd(adRequest);

        Intent intent = getIntent();
        CategorySelection = intent.getStringArrayListExtra("categories");

        // A missing extra falls back to mode 1.
        mode = intent.getIntExtra("mode", 1);

        // The level-one buttons (button1..button6) are left as the layout defines them. Levels two
        // to five start disabled, and onActivityResult enables each one only when the button
        // before it in the same row is won.
        Button buttonb1 = (Button) findViewById(R.id.buttonb1);
        Button buttonb2 = (Button) findViewById(R.id.buttonb2);
        Button buttonb3 = (Button) findViewById(R.id.buttonb3);
        Button buttonb4 = (Button) findViewById(R.id.buttonb4);
        Button buttonb5 = (Button) findViewById(R.id.buttonb5);
        Button buttonb6 = (Button) findViewById(R.id.buttonb6);

        buttonb1.setEnabled(false);
        buttonb2.setEnabled(false);
        buttonb3.setEnabled(false);
        buttonb4.setEnabled(false);
        buttonb5.setEnabled(false);
        buttonb6.setEnabled(false);

        // Level-three buttons, unlocked one row at a time by a correct answer at level two.
        Button buttonc1 = (Button) findViewById(R.id.buttonc1);
        Button buttonc2 = (Button) findViewById(R.id.buttonc2);
        Button buttonc3 = (Button) findViewById(R.id.buttonc3);
        Button buttonc4 = (Button) findViewById(R.id.buttonc4);
        Button buttonc5 = (Button) findViewById(R.id.buttonc5);
        Button buttonc6 = (Button) findViewById(R.id.buttonc6);

        buttonc1.setEnabled(false);
        buttonc2.setEnabled(false);
        buttonc3.setEnabled(false);
        buttonc4.setEnabled(false);
        buttonc5.setEnabled(false);
        buttonc6.setEnabled(false);

        // Level-four buttons, unlocked by a correct answer at level three in the same row.
        Button buttond1 = (Button) findViewById(R.id.buttond1);
        Button buttond2 = (Button) findViewById(R.id.buttond2);
        Button buttond3 = (Button) findViewById(R.id.buttond3);
        Button buttond4 = (Button) findViewById(R.id.buttond4);
        Button buttond5 = (Button) findViewById(R.id.buttond5);
        Button buttond6 = (Button) findViewById(R.id.buttond6);

        buttond1.setEnabled(false);
        buttond2.setEnabled(false);
        buttond3.setEnabled(false);
        buttond4.setEnabled(false);
        buttond5.setEnabled(false);
        buttond6.setEnabled(false);

        // Level-five buttons. A correct answer here closes the row as a win and earns the extra
        // 100 points.
        Button buttone1 = (Button) findViewById(R.id.buttone1);
        Button buttone2 = (Button) findViewById(R.id.buttone2);
        Button buttone3 = (Button) findViewById(R.id.buttone3);
        Button buttone4 = (Button) findViewById(R.id.buttone4);
        Button buttone5 = (Button) findViewById(R.id.buttone5);
        Button buttone6 = (Button) findViewById(R.id.buttone6);

        buttone1.setEnabled(false);
        buttone2.setEnabled(false);
        buttone3.setEnabled(false);
        buttone4.setEnabled(false);
        buttone5.setEnabled(false);
        buttone6.setEnabled(false);




        // The six gets need at least six entries in the list; labels cat1..cat6 take indices 0..5
        // in order.
        if (!CategorySelection.isEmpty()) {
            ((TextView)findViewById(R.id.cat1)).setText(CategorySelection.get(0));
            ((TextView)findViewById(R.id.cat2)).setText(CategorySelection.get(1));
            ((TextView)findViewById(R.id.cat3)).setText(CategorySelection.get(2));
            ((TextView)findViewById(R.id.cat4)).setText(CategorySelection.get(3));
            ((TextView)findViewById(R.id.cat5)).setText(CategorySelection.get(4));
            ((TextView)findViewById(R.id.cat6)).setText(CategorySelection.get(5));

        } else {

            // An empty list cannot fill the board, so the user sees an error message and the
            // activity ends before any question can start.
            Toast.makeText(this, "Σφάλμα κατά τη φόρτωση των κατηγοριών! Προσπαθήστε ξανα...", Toast.LENGTH_SHORT).show();

            finish();
        }


    }


    /**
     * Click handler for the grid buttons and the video icon. It maps each button id to
     * startQuestion(row, difficulty, category index): the digit in the id is the row, the letter
     * gives the level (no letter for 1, b to e for 2 to 5), and the index is row minus one. For
     * example, buttonc4 starts row 4 at difficulty 3 with CategorySelection.get(3). The current
     * help flags go along so the question screen knows which helps remain.
     */
    public void Clicked(View v) {
        int id = v.getId();

        if (id == R.id.button1) {
            startQuestion(1, 1, 0, next_question, peninta, eureka);
        }

        if (id == R.id.buttonb1) {
            startQuestion(1, 2, 0, next_question, peninta, eureka);
        }

        if (id == R.id.buttonc1) {
            startQuestion(1, 3, 0, next_question, peninta, eureka);
        }

        if (id == R.id.buttond1) {
            startQuestion(1, 4, 0, next_question, peninta, eureka);
        }

        if (id == R.id.buttone1) {
            startQuestion(1, 5, 0, next_question, peninta, eureka);
        }

        if (id == R.id.button2) {
            startQuestion(2, 1, 1, next_question, peninta, eureka);
        }

        if (id == R.id.buttonb2) {
            startQuestion(2, 2, 1, next_question, peninta, eureka);
        }

        if (id == R.id.buttonc2) {
            startQuestion(2, 3, 1, next_question, peninta, eureka);
        }

        if (id == R.id.buttond2) {
            startQuestion(2, 4, 1, next_question, peninta, eureka);
        }

        if (id == R.id.buttone2) {
            startQuestion(2, 5, 1, next_question, peninta, eureka);
        }
        if (id == R.id.button3) {
            startQuestion(3, 1, 2, next_question, peninta, eureka);
        }

        if (id == R.id.buttonb3) {
            startQuestion(3, 2, 2, next_question, peninta, eureka);
        }

        if (id == R.id.buttonc3) {
            startQuestion(3, 3, 2, next_question, peninta, eureka);
        }

        if (id == R.id.buttond3) {
            startQuestion(3, 4, 2, next_question, peninta, eureka);
        }

        if (id == R.id.buttone3) {
            startQuestion(3, 5, 2, next_question, peninta, eureka);
        }
        if (id == R.id.button4) {
            startQuestion(4, 1, 3, next_question, peninta, eureka);
        }

        if (id == R.id.buttonb4) {
            startQuestion(4, 2, 3, next_question, peninta, eureka);
        }

        if (id == R.id.buttonc4) {
            startQuestion(4, 3, 3, next_question, peninta, eureka);
        }

        if (id == R.id.buttond4) {
            startQuestion(4, 4, 3, next_question, peninta, eureka);
        }

        if (id == R.id.buttone4) {
            startQuestion(4, 5, 3, next_question, peninta, eureka);
        }
        if (id == R.id.button5) {
            startQuestion(5, 1, 4, next_question, peninta, eureka);
        }

        if (id == R.id.buttonb5) {
            startQuestion(5, 2, 4, next_question, peninta, eureka);
        }

        if (id == R.id.buttonc5) {
            startQuestion(5, 3, 4, next_question, peninta, eureka);
        }

        if (id == R.id.buttond5) {
            startQuestion(5, 4, 4, next_question, peninta, eureka);
        }

        if (id == R.id.buttone5) {
            startQuestion(5, 5, 4, next_question, peninta, eureka);
        }
        if (id == R.id.button6) {
            startQuestion(6, 1, 5, next_question, peninta, eureka);
        }

        if (id == R.id.buttonb6) {
            startQuestion(6, 2, 5, next_question, peninta, eureka);
        }

        if (id == R.id.buttonc6) {
            startQuestion(6, 3, 5, next_question, peninta, eureka);
        }

        if (id == R.id.buttond6) {
            startQuestion(6, 4, 5, next_question, peninta, eureka);
        }

        if (id == R.id.buttone6) {
            startQuestion(6, 5, 5, next_question, peninta, eureka);
        }
        // The icon is made unclickable in onCreate and becomes clickable only through
        // turnVideoIconRed.
        if (id == R.id.video) {
            showVideoDialog(this);
        }

    }

    /**
     * Handles the result of one question. For REQUEST_CODE_B it reads the row, level, outcome and
     * help flags, adds points on a correct answer, and then runs the single branch matching row,
     * difficulty and win. After that, whatever the request code, it may light the video icon and
     * ends the round once all six rows are closed.
     */
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_B) {
            active = true;
            // data is the result QuestionScreen sends back; every extra read below must be set
            // there.
            Bundle extras = data.getExtras();
            win = extras.getBoolean("win");
            row = extras.getInt("row");
            difficulty = extras.getInt("difficulty");
            // The returned flags replace the local ones, so a help spent on that question stays
            // spent for the rest of the round.
            next_question = extras.getBoolean("next_question");
            peninta = extras.getBoolean("peninta");
            eureka = extras.getBoolean("eureka");

            TextView scorelable = (TextView) findViewById(R.id.score);

            if (win) {
                // Points are the question's own score plus 100 per level, with a further 100 at
                // level five. For example, a returned score of 40 at difficulty 3 gives 340, while
                // at difficulty 5 it gives 540 plus 100, so 640.
                int inc_score = extras.getInt("score");
                temp_score = inc_score + difficulty * 100;
                Score += temp_score;
                if (difficulty == 5) {
                    Score += 100;
                }


                scorelable.setText(getResources().getString(R.string.score) + ": " + Score);
            }

            // The chain below covers all 60 combinations of row 1..6, difficulty 1..5 and win. A
            // correct answer below level five turns the button green, makes it unclickable and
            // enables the next level in white text. A wrong answer turns the button red, makes it
            // unclickable and counts an error, which leaves the rest of the row locked.
            if (row == 1 && difficulty == 1 && win) {
                Button button1 = (Button) findViewById(R.id.button1);
                Button buttonb1 = (Button) findViewById(R.id.buttonb1);
                button1.setBackgroundResource(R.drawable.btn_green);
                buttonb1.setClickable(true);
                buttonb1.setEnabled(true);
                buttonb1.setTextColor(getResources().getColor(R.color.White));
                button1.setClickable(false);
            } else if (row == 1 && difficulty == 1 && !win) {
                Button button1 = (Button) findViewById(R.id.button1);
                button1.setBackgroundResource(R.drawable.btn_red);
                Errors += 1;
                button1.setClickable(false);

            } else if (row == 1 && difficulty == 2 && win) {
                Button buttonb1 = (Button) findViewById(R.id.buttonb1);
                Button buttonc1 = (Button) findViewById(R.id.buttonc1);
                buttonb1.setClickable(false);
                buttonc1.setClickable(true);
                buttonc1.setEnabled(true);
                buttonc1.setTextColor(getResources().getColor(R.color.White));
                buttonb1.setBackgroundResource(R.drawable.btn_green);
            } else if (row == 1 && difficulty == 2 && !win) {
                Button buttonb1 = (Button) findViewById(R.id.buttonb1);
                buttonb1.setClickable(false);
                Errors += 1;
                buttonb1.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 1 && difficulty == 3 && win) {
                Button buttonc1 = (Button) findViewById(R.id.buttonc1);
                Button buttond1 = (Button) findViewById(R.id.buttond1);
                buttonc1.setClickable(false);
                buttond1.setEnabled(true);
                buttond1.setClickable(true);
                buttond1.setTextColor(getResources().getColor(R.color.White));
                buttonc1.setBackgroundResource(R.drawable.btn_green);
            } else if (row == 1 && difficulty == 3 && !win) {
                Button buttonc1 = (Button) findViewById(R.id.buttonc1);
                buttonc1.setClickable(false);
                Errors += 1;
                buttonc1.setBackgroundResource(R.drawable.btn_red);
            } else if (row == 1 && difficulty == 4 && !win) {
                Button buttond1 = (Button) findViewById(R.id.buttond1);
                buttond1.setClickable(false);
                Errors += 1;
                buttond1.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 1 && difficulty == 5 && !win) {
                Button buttone1 = (Button) findViewById(R.id.buttone1);
                buttone1.setClickable(false);
                Errors += 1;
                buttone1.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 1 && difficulty == 4 && win) {
                Button buttond1 = (Button) findViewById(R.id.buttond1);
                Button buttone1 = (Button) findViewById(R.id.buttone1);
                buttond1.setClickable(false);
                buttone1.setEnabled(true);
                buttone1.setClickable(true);
                buttone1.setTextColor(getResources().getColor(R.color.White));
                buttond1.setBackgroundResource(R.drawable.btn_green);
            } else if (row == 1 && difficulty == 5 && win) {
                Wins += 1;
                // The local named buttond1 holds buttone1, the level-five button of row 1.
                Button buttond1 = (Button) findViewById(R.id.buttone1);
                buttond1.setClickable(false);
                buttond1.setBackgroundResource(R.drawable.btn_green);

                // The cast requires cat1 to be an AutoResizeTextView in the layout; the same holds
                // for cat2 to cat6 below.
                TextView tv = (AutoResizeTextView) findViewById(R.id.cat1);
                tv.setBackgroundResource(R.drawable.btn_green);
                tv.setText("+100");
            } else if (row == 2 && difficulty == 1 && win) {
                Button button2 = (Button) findViewById(R.id.button2);
                Button buttonb2 = (Button) findViewById(R.id.buttonb2);
                button2.setClickable(false);
                button2.setBackgroundResource(R.drawable.btn_green);
                buttonb2.setEnabled(true);
                buttonb2.setClickable(true);
                buttonb2.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 2 && difficulty == 2 && win) {
                Button buttonb2 = (Button) findViewById(R.id.buttonb2);
                Button buttonc2 = (Button) findViewById(R.id.buttonc2);
                buttonb2.setClickable(false);
                buttonb2.setBackgroundResource(R.drawable.btn_green);
                buttonc2.setEnabled(true);
                buttonc2.setClickable(true);
                buttonc2.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 2 && difficulty == 3 && win) {
                Button buttonc2 = (Button) findViewById(R.id.buttonc2);
                Button buttond2 = (Button) findViewById(R.id.buttond2);
                buttonc2.setClickable(false);
                buttonc2.setBackgroundResource(R.drawable.btn_green);
                buttond2.setEnabled(true);
                buttond2.setClickable(true);
                buttond2.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 2 && difficulty == 4 && win) {
                Button buttond2 = (Button) findViewById(R.id.buttond2);
                Button buttone2 = (Button) findViewById(R.id.buttone2);
                buttond2.setClickable(false);
                buttond2.setBackgroundResource(R.drawable.btn_green);
                buttone2.setEnabled(true);
                buttone2.setClickable(true);
                buttone2.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 2 && difficulty == 5 && win) {
                Wins += 1;
                Button buttone2 = (Button) findViewById(R.id.buttone2);
                buttone2.setClickable(false);
                buttone2.setBackgroundResource(R.drawable.btn_green);

                TextView tv = (AutoResizeTextView) findViewById(R.id.cat2);
                tv.setBackgroundResource(R.drawable.btn_green);
                tv.setText("+100");
            } else if (row == 2 && difficulty == 1 && !win) {
                Button button2 = (Button) findViewById(R.id.button2);
                button2.setClickable(false);
                Errors += 1;
                button2.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 2 && difficulty == 2 && !win) {
                Button buttonb2 = (Button) findViewById(R.id.buttonb2);
                buttonb2.setClickable(false);
                Errors += 1;
                buttonb2.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 2 && difficulty == 3 && !win) {
                Button buttonc2 = (Button) findViewById(R.id.buttonc2);
                buttonc2.setClickable(false);
                Errors += 1;
                buttonc2.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 2 && difficulty == 4 && !win) {
                Button buttond2 = (Button) findViewById(R.id.buttond2);
                buttond2.setClickable(false);
                Errors += 1;
                buttond2.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 2 && difficulty == 5 && !win) {
                Button buttone2 = (Button) findViewById(R.id.buttone2);
                buttone2.setClickable(false);
                Errors += 1;
                buttone2.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 3 && difficulty == 1 && win) {
                Button button3 = (Button) findViewById(R.id.button3);
                Button buttonb3 = (Button) findViewById(R.id.buttonb3);
                button3.setClickable(false);
                button3.setBackgroundResource(R.drawable.btn_green);
                buttonb3.setEnabled(true);
                buttonb3.setClickable(true);
                buttonb3.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 3 && difficulty == 2 && win) {
                Button buttonb3 = (Button) findViewById(R.id.buttonb3);
                Button buttonc3 = (Button) findViewById(R.id.buttonc3);
                buttonb3.setClickable(false);
                buttonb3.setBackgroundResource(R.drawable.btn_green);
                buttonc3.setEnabled(true);
                buttonc3.setClickable(true);
                buttonc3.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 3 && difficulty == 3 && win) {
                Button buttonc3 = (Button) findViewById(R.id.buttonc3);
                Button buttond3 = (Button) findViewById(R.id.buttond3);
                buttonc3.setClickable(false);
                buttonc3.setBackgroundResource(R.drawable.btn_green);
                buttond3.setEnabled(true);
                buttond3.setClickable(true);
                buttond3.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 3 && difficulty == 4 && win) {
                Button buttond3 = (Button) findViewById(R.id.buttond3);
                Button buttone3 = (Button) findViewById(R.id.buttone3);
                buttond3.setClickable(false);
                buttond3.setBackgroundResource(R.drawable.btn_green);
                buttone3.setEnabled(true);
                buttone3.setClickable(true);
                buttone3.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 3 && difficulty == 5 && win) {
                Wins += 1;
                Button buttone3 = (Button) findViewById(R.id.buttone3);
                buttone3.setClickable(false);
                buttone3.setBackgroundResource(R.drawable.btn_green);

                TextView tv = (AutoResizeTextView) findViewById(R.id.cat3);
                tv.setBackgroundResource(R.drawable.btn_green);
                tv.setText("+100");
            } else if (row == 3 && difficulty == 1 && !win) {
                Button button3 = (Button) findViewById(R.id.button3);
                button3.setClickable(false);
                Errors += 1;
                button3.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 3 && difficulty == 2 && !win) {
                Button buttonb3 = (Button) findViewById(R.id.buttonb3);
                buttonb3.setClickable(false);
                Errors += 1;
                buttonb3.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 3 && difficulty == 3 && !win) {
                Button buttonc3 = (Button) findViewById(R.id.buttonc3);
                buttonc3.setClickable(false);
                Errors += 1;
                buttonc3.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 3 && difficulty == 4 && !win) {
                Button buttond3 = (Button) findViewById(R.id.buttond3);
                buttond3.setClickable(false);
                Errors += 1;
                buttond3.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 3 && difficulty == 5 && !win) {
                Button buttone3 = (Button) findViewById(R.id.buttone3);
                buttone3.setClickable(false);
                Errors += 1;
                buttone3.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 4 && difficulty == 1 && win) {
                Button button4 = (Button) findViewById(R.id.button4);
                Button buttonb4 = (Button) findViewById(R.id.buttonb4);
                button4.setClickable(false);
                button4.setBackgroundResource(R.drawable.btn_green);
                buttonb4.setEnabled(true);
                buttonb4.setClickable(true);
                buttonb4.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 4 && difficulty == 2 && win) {
                Button buttonb4 = (Button) findViewById(R.id.buttonb4);
                Button buttonc4 = (Button) findViewById(R.id.buttonc4);
                buttonb4.setClickable(false);
                buttonb4.setBackgroundResource(R.drawable.btn_green);
                buttonc4.setEnabled(true);
                buttonc4.setClickable(true);
                buttonc4.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 4 && difficulty == 3 && win) {
                Button buttonc4 = (Button) findViewById(R.id.buttonc4);
                Button buttond4 = (Button) findViewById(R.id.buttond4);
                buttonc4.setClickable(false);
                buttonc4.setBackgroundResource(R.drawable.btn_green);
                buttond4.setEnabled(true);
                buttond4.setClickable(true);
                buttond4.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 4 && difficulty == 4 && win) {
                Button buttond4 = (Button) findViewById(R.id.buttond4);
                Button buttone4 = (Button) findViewById(R.id.buttone4);
                buttond4.setClickable(false);
                buttond4.setBackgroundResource(R.drawable.btn_green);
                buttone4.setEnabled(true);
                buttone4.setClickable(true);
                buttone4.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 4 && difficulty == 5 && win) {
                Wins += 1;
                Button buttone4 = (Button) findViewById(R.id.buttone4);
                buttone4.setClickable(false);
                buttone4.setBackgroundResource(R.drawable.btn_green);

                TextView tv = (AutoResizeTextView) findViewById(R.id.cat4);
                tv.setBackgroundResource(R.drawable.btn_green);
                tv.setText("+100");
            } else if (row == 4 && difficulty == 1 && !win) {
                Button button4 = (Button) findViewById(R.id.button4);
                button4.setClickable(false);
                Errors += 1;
                button4.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 4 && difficulty == 2 && !win) {
                Button buttonb4 = (Button) findViewById(R.id.buttonb4);
                buttonb4.setClickable(false);
                Errors += 1;
                buttonb4.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 4 && difficulty == 3 && !win) {
                Button buttonc4 = (Button) findViewById(R.id.buttonc4);
                buttonc4.setClickable(false);
                Errors += 1;
                buttonc4.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 4 && difficulty == 4 && !win) {
                Button buttond4 = (Button) findViewById(R.id.buttond4);
                buttond4.setClickable(false);
                Errors += 1;
                buttond4.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 4 && difficulty == 5 && !win) {
                Button buttone4 = (Button) findViewById(R.id.buttone4);
                buttone4.setClickable(false);
                Errors += 1;
                buttone4.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 5 && difficulty == 1 && win) {
                Button button5 = (Button) findViewById(R.id.button5);
                Button buttonb5 = (Button) findViewById(R.id.buttonb5);
                button5.setClickable(false);
                button5.setBackgroundResource(R.drawable.btn_green);
                buttonb5.setEnabled(true);
                buttonb5.setClickable(true);
                buttonb5.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 5 && difficulty == 2 && win) {
                Button buttonb5 = (Button) findViewById(R.id.buttonb5);
                Button buttonc5 = (Button) findViewById(R.id.buttonc5);
                buttonb5.setClickable(false);
                buttonb5.setBackgroundResource(R.drawable.btn_green);
                buttonc5.setEnabled(true);
                buttonc5.setClickable(true);
                buttonc5.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 5 && difficulty == 3 && win) {
                Button buttonc5 = (Button) findViewById(R.id.buttonc5);
                Button buttond5 = (Button) findViewById(R.id.buttond5);
                buttonc5.setClickable(false);
                buttonc5.setBackgroundResource(R.drawable.btn_green);
                buttond5.setEnabled(true);
                buttond5.setClickable(true);
                buttond5.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 5 && difficulty == 4 && win) {
                Button buttond5 = (Button) findViewById(R.id.buttond5);
                Button buttone5 = (Button) findViewById(R.id.buttone5);
                buttond5.setClickable(false);
                buttond5.setBackgroundResource(R.drawable.btn_green);
                buttone5.setEnabled(true);
                buttone5.setClickable(true);
                buttone5.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 5 && difficulty == 5 && win) {
                Wins += 1;
                Button buttone5 = (Button) findViewById(R.id.buttone5);
                buttone5.setClickable(false);
                buttone5.setBackgroundResource(R.drawable.btn_green);

                TextView tv = (AutoResizeTextView) findViewById(R.id.cat5);
                tv.setBackgroundResource(R.drawable.btn_green);
                tv.setText("+100");
            } else if (row == 5 && difficulty == 1 && !win) {
                Button button5 = (Button) findViewById(R.id.button5);
                button5.setClickable(false);
                Errors += 1;
                button5.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 5 && difficulty == 2 && !win) {
                Button buttonb5 = (Button) findViewById(R.id.buttonb5);
                buttonb5.setClickable(false);
                Errors += 1;
                buttonb5.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 5 && difficulty == 3 && !win) {
                Button buttonc5 = (Button) findViewById(R.id.buttonc5);
                buttonc5.setClickable(false);
                Errors += 1;
                buttonc5.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 5 && difficulty == 4 && !win) {
                Button buttond5 = (Button) findViewById(R.id.buttond5);
                buttond5.setClickable(false);
                Errors += 1;
                buttond5.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 5 && difficulty == 5 && !win) {
                Button buttone5 = (Button) findViewById(R.id.buttone5);
                buttone5.setClickable(false);
                Errors += 1;
                buttone5.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 6 && difficulty == 1 && win) {
                Button button6 = (Button) findViewById(R.id.button6);
                Button buttonb6 = (Button) findViewById(R.id.buttonb6);
                button6.setClickable(false);
                button6.setBackgroundResource(R.drawable.btn_green);
                buttonb6.setEnabled(true);
                buttonb6.setClickable(true);
                buttonb6.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 6 && difficulty == 2 && win) {
                Button buttonb6 = (Button) findViewById(R.id.buttonb6);
                Button buttonc6 = (Button) findViewById(R.id.buttonc6);
                buttonb6.setClickable(false);
                buttonb6.setBackgroundResource(R.drawable.btn_green);
                buttonc6.setEnabled(true);
                buttonc6.setClickable(true);
                buttonc6.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 6 && difficulty == 3 && win) {
                Button buttonc6 = (Button) findViewById(R.id.buttonc6);
                Button buttond6 = (Button) findViewById(R.id.buttond6);
                buttonc6.setClickable(false);
                buttonc6.setBackgroundResource(R.drawable.btn_green);
                buttond6.setEnabled(true);
                buttond6.setClickable(true);
                buttond6.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 6 && difficulty == 4 && win) {
                Button buttond6 = (Button) findViewById(R.id.buttond6);
                Button buttone6 = (Button) findViewById(R.id.buttone6);
                buttond6.setClickable(false);
                buttond6.setBackgroundResource(R.drawable.btn_green);
                buttone6.setEnabled(true);
                buttone6.setClickable(true);
                buttone6.setTextColor(getResources().getColor(R.color.White));
            } else if (row == 6 && difficulty == 5 && win) {
                Wins += 1;
                Button buttone6 = (Button) findViewById(R.id.buttone6);
                buttone6.setClickable(false);
                buttone6.setBackgroundResource(R.drawable.btn_green);

                TextView tv = (AutoResizeTextView) findViewById(R.id.cat6);
                tv.setBackgroundResource(R.drawable.btn_green);
                tv.setText("+100");
            } else if (row == 6 && difficulty == 1 && !win) {
                Button button6 = (Button) findViewById(R.id.button6);
                button6.setClickable(false);
                Errors += 1;
                button6.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 6 && difficulty == 2 && !win) {
                Button buttonb6 = (Button) findViewById(R.id.buttonb6);
                buttonb6.setClickable(false);
                Errors += 1;
                buttonb6.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 6 && difficulty == 3 && !win) {
                Button buttonc6 = (Button) findViewById(R.id.buttonc6);
                buttonc6.setClickable(false);
                Errors += 1;
                buttonc6.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 6 && difficulty == 4 && !win) {
                Button buttond6 = (Button) findViewById(R.id.buttond6);
                buttond6.setClickable(false);
                Errors += 1;
                buttond6.setBackgroundResource(R.drawable.btn_red);

            } else if (row == 6 && difficulty == 5 && !win) {
                Button buttone6 = (Button) findViewById(R.id.buttone6);
                buttone6.setClickable(false);
                Errors += 1;
                buttone6.setBackgroundResource(R.drawable.btn_red);

            }

            Log.d("Εύρηκα!", "Errors:" + Errors);


        }

        // The video is offered only while no reward has been earned this round, at least one help
        // has been used, and an ad is ready. This check runs after every result, so an ad that
        // finishes loading late can still light the icon on a later question.
        if (!videoSeen && hasUsedHelp() && videoAd.isLoaded())
        {
            turnVideoIconRed();
        }

        // Every closed row has added one to Errors or Wins, so 6 means the whole board is done.
        // The check comes after the board update, so the last button is already coloured when the
        // dialog opens.
        if (Errors + Wins == 6) {

            gameOver();
        }
    }


    /**
     * Lights the video offer: red drawable, clickable, and a shake to draw attention to it.
     */
    private void turnVideoIconRed()
    {
        ImageView imageView = (ImageView)findViewById(R.id.video);
        imageView.setBackground(getResources().getDrawable(R.drawable.btn_video_red));
        imageView.setClickable(true);
        imageView.startAnimation(shake);
    }

    /**
     * Restores the normal drawable and makes the icon unclickable again; onRewarded calls this
     * once the reward is granted.
     */
    private void turnVideoIconBlue()
    {
        ImageView imageView = (ImageView)findViewById(R.id.video);
        imageView.setBackground(getResources().getDrawable(R.drawable.btn_video));
        imageView.setClickable(false);
    }

    /**
     * Only removes clickability and keeps whatever background the icon has.
     */
    private void disableVideoIcon()
    {
        ImageView imageView = (ImageView)findViewById(R.id.video);
        imageView.setClickable(false);
    }


    /**
     * Loads the stored table and raises the games-played counter, then shows a dialog with the
     * final score. The heading depends on where Score falls against the loaded table, and the name
     * box appears only in the two congratulation cases. Both buttons read the name and call
     * saveScore, then either close the screen or restart it.
     */
    public void gameOver() {

        loadScores();
        saveGamesPlayed();

        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gameover);

        TextView message = (TextView) dialog.findViewById(R.id.message);

        textbox = (EditText) dialog.findViewById(R.id.textbox);

        TextView title = (TextView) dialog.findViewById(R.id.title);

        // A score strictly between score[6] and score[0] gets good_score; otherwise a score above
        // score[1] gets new_highscore; anything else gets the plain game-over text. For example,
        // with 900 at index 0, 700 at index 1 and 300 at index 6, a score of 500 takes the first
        // branch, while 950 fails the first test (it is not below 900) and takes the second.
        if (Score > score[6] && Score < score[0]) {
            title.setText(getResources().getString(R.string.congrats));
            textbox.setVisibility(View.VISIBLE);
            message.setText(getResources().getString(R.string.good_score));

        } else if (Score > score[1]) {
            title.setText(getResources().getString(R.string.congrats));
            textbox.setVisibility(View.VISIBLE);
            message.setText(getResources().getString(R.string.new_highscore));

        } else {
            title.setText(getResources().getString(R.string.gameover));
            message.setText(getResources().getString(R.string.score_is));

        }

        // Not cancellable, so the back key does not close it and the only ways out are the two
        // buttons, both of which save the score.
        dialog.setCancelable(false);
        TextView tv = (TextView) dialog.findViewById(R.id.score);
        tv.setText(Integer.toString(Score));

        Button exitbutton = (Button) dialog.findViewById(R.id.exit);
        exitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The box is visible only in the congratulation cases; otherwise player_name keeps
                // its current value. Empty input is replaced by the noname string.
                if (textbox.isShown()) {
                    player_name = textbox.getText().toString();
                    if (player_name.equals("")) {
                        player_name = getResources().getString(R.string.noname);
                    }
                }

                // Runs for every finished round; saveScore itself decides where, if anywhere in
                // the top eight, the score lands.
                saveScore();


                // Ends the screen, after the interstitial when one is loaded.
                showInterstitial();

            }
        });

        Button replaybutton = (Button) dialog.findViewById(R.id.replay);
        replaybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (textbox.isShown()) {
                    player_name = textbox.getText().toString();
                    if (player_name.equals("")) {
                        player_name = getResources().getString(R.string.noname);
                    }
                }

                saveScore();

                // Any mode other than 0 or 1 saves the score but starts no new screen, and the
                // dialog stays open.
                if (mode == 1) {
                    showInterstitialReplay1();
                } else if (mode == 0) {
                    showInterstitialReplay0();
                }
            }

        });

        dialog.show();

        Window window = dialog.getWindow();
        // Applied after show() and based on the x and y read in onCreate.
        window.setLayout((int) (0.8 * x), (int) (y * 0.9));

    }

    /**
     * Shows the interstitial if it is loaded and finishes the activity when the ad closes,
     * requesting a fresh ad first. With no loaded ad it finishes at once. Both the exit button and
     * the back key use this path.
     */
    void showInterstitial()
    {
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            // The listener is attached right after show() and is what finishes the activity, so
            // without it the screen would stay open after the ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    finish();
                }
            });
        }
        else
        {
            finish();
        }
    }

    /**
     * Starts a new GameScreen in mode 0 with the same category order, either after the ad closes
     * or at once when none is loaded. Unlike the other two ad paths, its close handler does not
     * request a new interstitial.
     */
    void showInterstitialReplay1()
    {
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    Intent intent = new Intent(GameScreen.this, GameScreen.class);
                    intent.putExtra("mode",0);
                    intent.putStringArrayListExtra("categories", CategorySelection);
                    startActivity(intent);
                    finish();
                }
            });
        }
        else
        {
            Intent in = new Intent(GameScreen.this, GameScreen.class);
            in.putExtra("mode",0);
            in.putStringArrayListExtra("categories", CategorySelection);
            startActivity(in);
            finish();
        }
    }

    /**
     * Works like showInterstitialReplay1, but shuffles CategorySelection in place before passing
     * it on, and the new screen runs in mode 1. As a result, the category columns change order on
     * every second replay.
     */
    void showInterstitialReplay0()
    {
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());

                    // The shuffled list is the same object sent with the intent, so the new screen
                    // receives the new order.
                    Collections.shuffle(CategorySelection);
                    Intent intent = new Intent(GameScreen.this, GameScreen.class);
                    intent.putExtra("mode",1);
                    intent.putStringArrayListExtra("categories", CategorySelection);
                    startActivity(intent);
                    finish();
                }
            });
        }
        else
        {
            Collections.shuffle(CategorySelection);

            Intent in = new Intent(GameScreen.this, GameScreen.class);
            in.putExtra("mode",1);
            in.putStringArrayListExtra("categories", CategorySelection);
            startActivity(in);
            finish();
        }
    }


    /**
     * Reads the eight stored high scores. Each score lives under the key "score" followed by
     * scoreKeyNumber(i), so slot 0 uses "score123" and slot 7 uses "score74". A missing key
     * defaults to an encrypted 0.
     */
    void loadScores() {

        // Fills score, name and date in place, so gameOver's comparisons and saveScore's shift
        // both work on the stored table.
        Log.d("Εύρηκα", "loadScores method");


        SharedPreferences settings = getSharedPreferences(SCORE_FILE, Context.MODE_PRIVATE);

        for (int i = 0; i < 8; i++) {

            // The default is encrypted as well, so decryptScore can read a missing entry as a
            // stored 0.
            encryptedScore[i] = settings.getString("score"+scoreKeyNumber(i), encryptScore(0));
            Log.d("Εύρηκα", "encryptedScore[" + i + "]=" + encryptedScore[i]);
        }

        for (int i = 0; i < 8; i++) {
            // Integer.parseInt throws NumberFormatException if the decrypted text is not a decimal
            // integer.
            score[i] = decryptScore(encryptedScore[i]);
            Log.d("Εύρηκα", "score[" + i + "]=" + score[i]);
        }

        // Names and dates use plain keys name0..name7 and date0..date7, with "" when a key is
        // absent.
        name[0] = settings.getString("name0", "");
        name[1] = settings.getString("name1", "");
        name[2] = settings.getString("name2", "");
        name[3] = settings.getString("name3", "");
        name[4] = settings.getString("name4", "");
        name[5] = settings.getString("name5", "");
        name[6] = settings.getString("name6", "");
        name[7] = settings.getString("name7", "");

        date[0] = settings.getString("date0", "");
        date[1] = settings.getString("date1", "");
        date[2] = settings.getString("date2", "");
        date[3] = settings.getString("date3", "");
        date[4] = settings.getString("date4", "");
        date[5] = settings.getString("date5", "");
        date[6] = settings.getString("date6", "");
        date[7] = settings.getString("date7", "");


    }

    /**
     * Reads "gamesplayed", adds one and writes it back through saveGames; gameOver calls this once
     * per finished round.
     */
    void saveGamesPlayed()
    {
        int gp=gamesPlayed();
        gp++;
        saveGames(gp);
    }


    /**
     * Inserts Score into the eight-entry table at its rank, shifts lower entries down one slot,
     * and writes the whole table back to SCORE_FILE. It relies on loadScores having filled the
     * arrays first, which gameOver does.
     */
    void saveScore() {

        Log.d("Εύρηκα", "saveScore method");

        SharedPreferences settings = getSharedPreferences(SCORE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        int size = 8;
        int i = 0;
        int location = 0;

        // location counts the stored scores strictly greater than Score and is the index the new
        // entry takes, so a tie places the new score above the older equal ones. Example: with
        // stored 900, 800, 500, 0, ... and Score 600, location is 2.
        for (i = 0; i < size; i++) {
            if (score[i] > Score) {
                location++;
            }
        }

        // The copies keep the table as it was before the insert, so the shift loop can read old
        // entries after their slots have been overwritten.
        System.arraycopy(score, 0, score_temp, 0, score.length);
        System.arraycopy(name, 0, name_temp, 0, name.length);
        System.arraycopy(date, 0, date_temp, 0, date.length);

        Date today = new Date();
        // Stamp format is day-month-year, hours:minutes, in the device's default time zone.
        DateFormat formatRe = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String currentTime = formatRe.format(today);

        score[location] = Score;
        name[location] = player_name;
        date[location] = currentTime;

        // Every entry from location on moves down one slot, and the old entry at index 7 drops out
        // of the saved range. Continuing the example, 500 moves to index 3 and 0 to index 4. If
        // Score ranks below all eight, location is 8, this loop does nothing, and the entry
        // written at index 8 is never saved.
        for (i = location + 1; i < size; i++) {
            score[i] = score_temp[i - 1];
            name[i] = name_temp[i - 1];
            date[i] = date_temp[i - 1];
        }

        /*Erase old score keys*/

        for (i = 0; i < 123; i++) {
            // Writes an encrypted random number from Utilities.getRandomInt(100, 11236) under 123
            // keys, from scoreKeyNumber(0) = 123 down to scoreKeyNumber(122) = -731. The first
            // eight keys are written again below with the real table, and on one editor the later
            // put for a key replaces the earlier one.
            editor.putString("score" + scoreKeyNumber(i), AES.encryptString(Integer.toString(Utilities.getRandomInt(100,11236)),"SECRETKEY"));

        }

        /*Save new scores*/

        for (i = 0; i < 8; i++) {
            // Uses the same key argument as encryptScore and decryptScore, so loadScores can read
            // these values back.
            encryptedScore[i] = AES.encryptString(Integer.toString(score[i]),"SECRETKEY");

            Log.d("Εύρηκα", "score[" + i + "]=" + score[i]);
        }

        for (i = 0; i < 8; i++) {
            // Slot i is stored under "score" plus scoreKeyNumber(i), the same key loadScores
            // reads.
            editor.putString("score" + scoreKeyNumber(i), encryptedScore[i]);
            Log.d("Εύρηκα", "encryptedScore[" + i + "]=" + encryptedScore[i]);
        }

        // Names and dates are stored as plain text next to the encrypted scores, in the same slot
        // order.
        editor.putString("name0", name[0]);
        editor.putString("name1", name[1]);
        editor.putString("name2", name[2]);
        editor.putString("name3", name[3]);
        editor.putString("name4", name[4]);
        editor.putString("name5", name[5]);
        editor.putString("name6", name[6]);
        editor.putString("name7", name[7]);

        editor.putString("date0", date[0]);
        editor.putString("date1", date[1]);
        editor.putString("date2", date[2]);
        editor.putString("date3", date[3]);
        editor.putString("date4", date[4]);
        editor.putString("date5", date[5]);
        editor.putString("date6", date[6]);
        editor.putString("date7", date[7]);

        // apply writes asynchronously; the in-memory arrays already hold the new table.
        editor.apply();

    }

    /**
     * Launches QuestionScreen for a result, with the category at index i. The parameters shadow
     * the fields of the same names, so the question receives the values the caller passed.
     * REQUEST_CODE_B makes onActivityResult process the answer.
     */
    void startQuestion(int row, int difficulty, int i, boolean next_question, boolean peninta, boolean eureka) {
        Intent intent = new Intent(this, QuestionScreen.class);
        intent.putExtra("category", CategorySelection.get(i));
        intent.putExtra("row", row);
        intent.putExtra("difficulty", difficulty);
        intent.putExtra("next_question", next_question);
        intent.putExtra("peninta", peninta);
        intent.putExtra("eureka", eureka);
        startActivityForResult(intent, REQUEST_CODE_B);

    }

    @Override
    public void onBackPressed() {

        // Back leaves through the same path as the exit button, but without saving a score.
        showInterstitial();

    }

    @Override
    protected void onDestroy() {
        // Releases both ad objects before the activity itself is torn down.
        mAdView.destroy();
        videoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the banner and the rewarded video while the screen is hidden; onResume undoes
        // this.
        mAdView.pause();
        videoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Forwards the start to MainScreen.music only when that static field is set; onStop
        // forwards the stop the same way.
        if (MainScreen.music != null) {
            MainScreen.music.OnStart();
        }

    }

    @Override
    protected void onStop() {

        super.onStop();


        if (MainScreen.music != null) {
            MainScreen.music.OnStop();
        }

    }

    @Override
    protected void onResume() {
        mAdView.resume();
        videoAd.resume(this);
        super.onResume();
    }

    private void readPlayed()
    {
        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to 0 the first time the game runs.
        played = settings.getInt("played", 0);
    }

    /**
     * Writes played+1 but does not update the field, so two calls without readPlayed in between
     * store the same value.
     */
    public void increasePlayed()
    {
        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("played", played+1);
        editor.apply();
    }

    /**
     * Used by loadScores to encrypt the default 0 for a missing key.
     */
    private String encryptScore(int score)
    {
        return AES.encryptString(Integer.toString(score),"SECRETKEY");
    }

    /**
     * Reverses encryptScore and the encryption in saveScore; the text must parse as an int.
     */
    private int decryptScore(String secretScore)
    {
        return Integer.parseInt(AES.decryptString(secretScore,"SECRETKEY"));
    }



    private boolean hasUsedHelp()
    {
        // A help flag is false once that help has been used, so any false flag means at least one
        // help has been spent.
        return !peninta || !next_question || !eureka;
    }

    /**
     * Asks whether to watch the video. OK starts the rewarded video and closes the dialog, while
     * Cancel only dismisses it. The reward itself arrives later through onRewarded. The dialog is
     * sized from MainScreen.x and MainScreen.y rather than this screen's x and y.
     */
    public void showVideoDialog(Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video);
        dialog.setCancelable(true);


        Button b = (Button) dialog.findViewById(R.id.buttonOK);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon that opens this dialog is lit only when videoAd.isLoaded() was true.
                videoAd.show();
                if (dialog.isShowing()) {
                    dialog.cancel();

                }
            }
        });

        Button bc = (Button) dialog.findViewById(R.id.buttonCANCEL);
        bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        if (!dialog.isShowing()) {
            dialog.show();
        }

        Window window = dialog.getWindow();
        window.setLayout((int) (0.8 * MainScreen.x), (int) (MainScreen.y * 0.9));
    }

    /**
     * Gives back one used help, checking in the order eureka, peninta, next_question, and logs an
     * analytics event. For example, if peninta and next_question are both used, only peninta comes
     * back. If no help is used, only the event is logged.
     */
    private void awardLife()
    {
        mFirebaseAnalytics.logEvent("HELP_AWARDED", null);

        if (!eureka)
        {
            eureka = true;
        }
        else if (!peninta)
        {
            peninta = true;
        }
        else if (!next_question)
        {
            next_question = true;
        }

    }

    /**
     * Total finished rounds stored in PREFS_FILE, 0 before the first one.
     */
    int gamesPlayed(){
        SharedPreferences settings = getSharedPreferences (PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getInt("gamesplayed", 0);

    }


    void saveGames(int gamesplayed){
        SharedPreferences settings = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("gamesplayed", gamesplayed);
        // commit writes synchronously, unlike the apply used elsewhere, so the new count is stored
        // before gameOver continues.
        editor.commit();
    }

    void loadVideoAd()

    {
        // Requests an ad only when none is loaded. In this class it is called only from onCreate,
        // so no further video is requested during a round.
        if (!videoAd.isLoaded())
        {
            videoAd.loadAd("ca-app-pub-0000000000000000/1111111111", new AdRequest.Builder().build());

        }
    }


    /**
     * Does nothing; onActivityResult checks isLoaded itself after each question.
     */
    @Override
    public void onRewardedVideoAdLoaded()
    {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem reward) {

        // Marks the video as seen so it is not offered again, resets the icon and gives back one
        // help. The restored flag goes out with the next startQuestion, so the help is available
        // from the next question on.
        disableVideoIcon();
        videoSeen = true;
        turnVideoIconBlue();
        awardLife();


    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A failed load is ignored; isLoaded stays false, so the icon is never lit.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Maps slot i to the number in its preference key, stepping down by 7 from 123; for example,
     * slot 3 gives 102.
     */
    private int scoreKeyNumber(int i)
    {
        return 123 - 7 * i;
    }


}
