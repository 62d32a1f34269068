/*
 * Runs one quiz question. A background task loads a random question of the requested category and
 * difficulty from the database, and the screen shows it with four answers and a countdown bar
 * driven by a 100 ms timer. Tapping an answer stops the timer and marks the question answered or
 * not in the database. It then blinks the chosen answer and then the correct one, plays a sound,
 * and returns a result Intent carrying win, score, row, difficulty and the three power-up flags
 * before finishing. If the timer runs out, or the player confirms the back dialog, a lost result
 * is returned instead. The shared NewDatabaseHelper holds the current question's text, answers, id
 * and Correct index, which every path here reads.
 */
package com.pelreza.eureka2017;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelreza.utils.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the completion listener of each sound player it creates, so onCompletion
 * stops and releases the player once its sound has played.
 */
public class QuestionScreen extends Activity implements OnCompletionListener{
/**
 * Ticks still left when an answer was tapped, computed as time_limit minus Time; it is sent back
 * as "score" only on a win.
 */
int Score;
/**
 * Whether sounds play, loaded from preferences by readSoundSettings before any sound can start.
 */
boolean sound=true;
NewDatabaseHelper myDbHelper;
/**
 * Number of 100 ms timer ticks since startGame. It starts at zero for the first question and is
 * reset to zero by nextQuestion.
 */
int Time;
/**
 * Whether the 50-50 power-up is still available. It arrives as an extra, is cleared when used, and
 * is sent back in every result.
 */
boolean peninta;
 MediaPlayer wrong,correct_sound;
/**
 * True from the moment peninta hides two answers until startGame of the next loaded question shows
 * all four again. The eureka method also reads it to pick hints that fit the two remaining
 * answers.
 */
boolean peninta_now;
boolean eureka_now;
boolean next_question;
Cursor cur;
String category;
private String language;
private String appId;
/**
 * Display width in pixels. Below 400, a spent or unavailable power-up button is removed from the
 * layout instead of only being greyed out.
 */
int width;
AdView adView;

/* true once a question that is not skipped has been loaded */
boolean loaded=false;
Button peninta_b;
Button next_q;
Button eureka_b;
Timer timer;
/**
 * Name of the SharedPreferences file that both readLanguage and readSoundSettings read from.
 */
public static final String PREFS_FILE="settings";
/**
 * Row received from the caller and echoed back unchanged in every result Intent.
 */
int row;
/**
 * Difficulty level from the caller. It selects the questions to load and the hint set in eureka,
 * and is echoed back in every result. A value of zero makes the load task finish the screen.
 */
int difficulty;
int progress;
ProgressBar bar;
/**
 * Countdown length in ticks. At 100 ms per tick, 200 gives about 20 seconds before the timer ends
 * the question as lost.
 */
int time_limit=200;
boolean eureka;
int categoryId;
String question;
boolean next_q_now;
/**
 * Outcome set by the answer click handlers and read by the green animation listener to choose the
 * sound and the result to return.
 */
boolean win;

/**
 * Stops the countdown so its TimerTask cannot post a finish after the activity is gone, then
 * destroys the ad view.
 */
@Override protected void onDestroy() {
	super.onDestroy();
if(timer!=null){timer.cancel();
timer=null;
                }

	mAdView.destroy();
}

@Override
protected void onPause() {
// Pauses the ad view that onResume looked up; onResume always runs before onPause in the activity
// lifecycle, so mAdView is set by then.
mAdView.pause();
    super.onPause();
}
@Override
protected void onResume() {
    super.onResume();
    // The ad view is looked up again on each resume and sent a fresh ad request, marked as coming
    // from one registered test device.
    mAdView = (AdView) findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().addTestDevice("2F4C51F419834187562D7D75EEFBAE6E").build();
    mAdView.loadAd(adRequest);
}

private AdView mAdView;

/**
 * Forwards the start event to the shared music object of MainScreen when one exists.
 */
protected void onStart() {
    super.onStart();
if(MainScreen.music != null)   
 MainScreen.music.OnStart();
   }
/**
 * Forwards the stop event to the shared music object of MainScreen when one exists.
 */
public void onStop() {
    super.onStop();
if(MainScreen.music != null)   
 MainScreen.music.OnStop();
}
	   
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.questionscreen);

// The helper is created here but opened only inside the load task's background thread.
myDbHelper=new NewDatabaseHelper(this);

// Sound and language must be read before the load task starts, because the question query uses the
// language.
readSoundSettings();
 readLanguage();
final LinearLayout layout = (LinearLayout)findViewById(R.id.main_layout);
peninta_now=false;

appId=getResources().getString(R.string.app_id);
WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
Display display = wm.getDefaultDisplay(); 
// Display.getWidth returns the width in pixels; it decides below whether disabled power-up buttons
// are hidden or only greyed out.
width = display.getWidth();

// The launching Intent must carry extras. getExtras returns null otherwise, and the category
// lookup on the next line would then throw.
Bundle extras = getIntent().getExtras();  
category=extras.getString("category");
row=extras.getInt("row");
difficulty=extras.getInt("difficulty");
bar= (ProgressBar) findViewById(R.id.timer);
next_question=extras.getBoolean("next_question");
peninta=extras.getBoolean("peninta");
eureka=extras.getBoolean("eureka");

next_q = (Button) findViewById(R.id.imageButton1);
eureka_b = (Button) findViewById(R.id.imageButton2);
peninta_b = (Button) findViewById(R.id.imageButton3);

// Each power-up that arrives as already used gets a greyed image and stops taking clicks. On
// narrow screens it is removed entirely.
if(!next_question){
	
	next_q.setBackgroundResource(R.drawable.next_question_bw);
	next_q.setClickable(false);
	if(width<400)
		next_q.setVisibility(View.GONE);
}
if(!peninta){
	peninta_b.setBackgroundResource(R.drawable.peninta_bw);
	peninta_b.setClickable(false);
	if(width<400)
	peninta_b.setVisibility(View.GONE);
}
if(!eureka){
eureka_b.setBackgroundResource(R.drawable.eureka_bw);
eureka_b.setClickable(false);
if(width<400)
eureka_b.setVisibility(View.GONE);
} Utilities.keepScreenOn(this);
/* The question query uses the app id without its last character */
appId=appId.substring(0,appId.length() - 1);

Drawable customDrawable = getResources().getDrawable(R.drawable.greenprogressbar);
bar.setProgressDrawable(customDrawable);
// The bar starts at the full time_limit value; the timer lowers it by one per tick once startGame
// runs.
bar.setProgress(time_limit);
// Loading runs off the main thread. startGame, and so the countdown, begins only in onPostExecute
// once the question is on screen.
new LoadQuestionTask().execute("");

final Button buttonD = (Button) findViewById(R.id.apantisiD);
final Button buttonC = (Button) findViewById(R.id.apantisiC);
final Button buttonB = (Button) findViewById(R.id.apantisiB);
final Button buttonA = (Button) findViewById(R.id.apantisiA);
// Answer D matches Correct index 3, just as A, B and C match 0, 1 and 2 in the handlers below.
buttonD.setOnClickListener(new OnClickListener() {
public void onClick(View v) 
{if(timer!=null)
{
timer.cancel();
timer.purge();
timer=null;
}
// Example: an answer tapped after 50 ticks (about 5 seconds) gives Score 200 - 50 = 150.
Score=time_limit-Time;

// All four answers stop taking clicks so a second tap cannot record a second result for the same
// question.
buttonA.setClickable(false);
buttonB.setClickable(false);
buttonC.setClickable(false);
buttonD.setClickable(false);
// The question is recorded as answered for this language on a correct tap and removed from the
// answered set otherwise, using the helper's _id of the current question.
if(myDbHelper.Correct==3){
	win=true;
	myDbHelper.setAnswered(myDbHelper._id,language);}
else {win=false;
	myDbHelper.removeAnswered(myDbHelper._id,language);
}
// The last argument is not read; the outcome reaches the animations through the win field set just
// above.
startOrangeAnimation(buttonD,1,myDbHelper,false);
}}); 

buttonC.setOnClickListener(new OnClickListener() {
public void onClick(View v) { if(timer!=null)
{
timer.cancel();
timer.purge();
timer=null;
}
Score=time_limit-Time;

buttonA.setClickable(false);
buttonB.setClickable(false);
buttonC.setClickable(false);
buttonD.setClickable(false);
// Same flow as answer D, with answer C matching Correct index 2.
if(myDbHelper.Correct==2){
	win=true;
	myDbHelper.setAnswered(myDbHelper._id,language);}
else {win=false;
	myDbHelper.removeAnswered(myDbHelper._id,language);
}
startOrangeAnimation(buttonC,1,myDbHelper,false);
}}); 

buttonB.setOnClickListener(new OnClickListener() {
public void onClick(View v) { if(timer!=null)
{
timer.cancel();
timer.purge();
timer=null;
}
Score=time_limit-Time;
buttonA.setClickable(false);
buttonB.setClickable(false);
buttonC.setClickable(false);
buttonD.setClickable(false);
// Same flow as answer D, with answer B matching Correct index 1.
if(myDbHelper.Correct==1){
	win=true;
	myDbHelper.setAnswered(myDbHelper._id,language);}
else {win=false;
	myDbHelper.removeAnswered(myDbHelper._id,language);
}
startOrangeAnimation(buttonB,1,myDbHelper,false);
}}); 

buttonA.setOnClickListener(new OnClickListener() {public void onClick(View v) {
if(timer!=null)
{
timer.cancel();
timer.purge();
timer=null;
}
Score=time_limit-Time;
buttonA.setClickable(false);
buttonB.setClickable(false);
buttonC.setClickable(false);
buttonD.setClickable(false);
// Same flow as answer D, with answer A matching Correct index 0, plus a debug log of the question
// id.
if(myDbHelper.Correct==0){
	win=true;
	myDbHelper.setAnswered(myDbHelper._id,language);Log.d("Εύρηκα!","Απάντησα σωστά id ="+myDbHelper._id);}
else {win=false;
	myDbHelper.removeAnswered(myDbHelper._id,language);
}
startOrangeAnimation(buttonA,1,myDbHelper,false);
}}); 

}

/**
 * First stage of the answer reveal: the tapped button turns orange and blinks, and when the blink
 * ends the correct button is found by Correct and handed to startGreenAnimation.
 */
private void startOrangeAnimation(final Button button,final int split, final NewDatabaseHelper myDbHelper,boolean win) {
	final Button buttonA = (Button) findViewById(R.id.apantisiA);
final Button buttonB = (Button) findViewById(R.id.apantisiB);
final Button buttonC = (Button) findViewById(R.id.apantisiC);
final Button buttonD = (Button) findViewById(R.id.apantisiD);
// A 250 ms fade with 3 repeats in REVERSE mode makes four passes, so the orange blink lasts about
// one second.
Animation orangeAnimation = new AlphaAnimation(1.0f, 0f);
orangeAnimation.setDuration(250);
orangeAnimation.setInterpolator(new LinearInterpolator());
orangeAnimation.setRepeatCount(3);
orangeAnimation.setRepeatMode(Animation.REVERSE);
button.setAnimation(orangeAnimation);
button.setBackgroundResource(R.drawable.answer_orange);
orangeAnimation.setAnimationListener(new AnimationListener() {
public void onAnimationStart(Animation animation) {
}
        
public void onAnimationRepeat(Animation animation) {
}
        
// Exactly one of the four checks matches when Correct is 0 to 3. The tapped button turns red even
// when it is the correct one, because startGreenAnimation then immediately repaints that same
// button green.
public void onAnimationEnd(Animation animation) {
	if(myDbHelper.Correct==0)
	{button.setBackgroundResource(R.drawable.answer_red);
startGreenAnimation(buttonA,1,myDbHelper,false);
                }
	if(myDbHelper.Correct==1)
	{button.setBackgroundResource(R.drawable.answer_red);
startGreenAnimation(buttonB,1,myDbHelper,false);
                }             
if(myDbHelper.Correct==2)
	{button.setBackgroundResource(R.drawable.answer_red);
startGreenAnimation(buttonC,1,myDbHelper,false);
                }
                


if(myDbHelper.Correct==3)
	{button.setBackgroundResource(R.drawable.answer_red);
startGreenAnimation(buttonD,1,myDbHelper,false);
                }
}
});
button.startAnimation(orangeAnimation);
}
/**
 * Second stage of the reveal: the correct button blinks green, the sound plays at the start, and
 * the result is returned when the blink ends. The win parameter hides the field of the same name,
 * so the listener reads QuestionScreen.this.win to get the outcome set by the click handler.
 */
private void startGreenAnimation(final Button button,
		final int split,final NewDatabaseHelper myDbHelper,final boolean win) {
// A 200 ms fade with 10 repeats in REVERSE mode makes eleven passes, about 2.2 seconds of green
// blinking before the screen finishes.
Animation greenAnimation = new AlphaAnimation(1.0f, 0f);
greenAnimation.setDuration(200);
greenAnimation.setInterpolator(new LinearInterpolator());
greenAnimation.setRepeatCount(10);
greenAnimation.setRepeatMode(Animation.REVERSE);
button.setAnimation(greenAnimation);
button.setBackgroundResource(R.drawable.answer_green);
greenAnimation.setAnimationListener(new AnimationListener() {
public void onAnimationStart(Animation animation) {
	// The sound flag is checked here, and playWrong and playCorrect check it again after creating
	// their player.
	if(!QuestionScreen.this.win&&sound)
	playWrong();
	if(QuestionScreen.this.win&&sound)
	playCorrect();
}
        
public void onAnimationRepeat(Animation animation) {
}
        
public void onAnimationEnd(Animation animation) {
	// Lost branch: the database is closed and the caller gets win false with no score extra, plus
	// the unchanged row, difficulty and current power-up flags.
	if(!QuestionScreen.this.win)
	{
	myDbHelper.close();

	Intent output= new Intent();
	/* first answer is wrong, so the game ends */
	output.putExtra("win",false);
	
	/* send back the same difficulty that was intented */
output.putExtra("difficulty",difficulty);

    /* send back the same row that was intented */
	output.putExtra("row",row);

	/* send back next question power up state */
	output.putExtra("next_question",next_question);	

	/* send back peninta power up state */
	output.putExtra("peninta",peninta);

	/* send back eureka power up state */
	output.putExtra("eureka",eureka);

	setResult(RESULT_OK, output);

	finish();
	                }
	// Won branch: like the lost branch, but also returns the Score captured when the answer was
	// tapped.
	if(QuestionScreen.this.win)
	{
	myDbHelper.close();
	
	Intent output= new Intent();
	
	/* send yes */
	output.putExtra("win",true);
	output.putExtra("difficulty",difficulty);
	output.putExtra("row",row);
	
	     /* send back the current score */
	output.putExtra("score",Score);

	/* send back next question power up state */
	output.putExtra("next_question",next_question);	

	/* send back peninta power up state */
	output.putExtra("peninta",peninta);

	/* send back eureka power up state */
	output.putExtra("eureka",eureka);
	
	setResult(RESULT_OK, output);
	finish();
                }
                
}
});
button.startAnimation(greenAnimation);
}

/**
 * Called from onPostExecute once a question is shown. It restores any answers hidden by a 50-50
 * and starts the countdown that ends the question as lost when time runs out.
 */
public void startGame(){
final Button[] buttons=new Button[4];

/* if peninta is used */
if(peninta_now)
{

final Button buttonD = (Button) findViewById(R.id.apantisiD);
final Button buttonC = (Button) findViewById(R.id.apantisiC);
final Button buttonB = (Button) findViewById(R.id.apantisiB);
final Button buttonA = (Button) findViewById(R.id.apantisiA);

buttons[0]=buttonA;
buttons[1]=buttonB;
buttons[2]=buttonC;
buttons[3]=buttonD;

/* Show up all the buttons again */
buttons[0].setVisibility(View.VISIBLE);
buttons[1].setVisibility(View.VISIBLE);
buttons[2].setVisibility(View.VISIBLE);
buttons[3].setVisibility(View.VISIBLE);

int incorrect=Utilities.getRandomInt(0,3);

while(incorrect == myDbHelper.Correct){
	incorrect=Utilities.getRandomInt(0,3);
}
peninta_now=false;

}
/* Start the progress bar timer */
timer = new Timer();

// No initial delay and a 100 ms period. The TimerTask runs on the timer thread, so every view
// change is posted to the UI thread.
timer.scheduleAtFixedRate(new TimerTask() {
/* Customize R.drawable.yellowprogressbar and redprogress in order to change color */
Drawable customDrawableYellow = getResources().getDrawable(R.drawable.yellowprogressbar);
Drawable customDrawableRed = getResources().getDrawable(R.drawable.redprogress);

public void run() {
runOnUiThread(new Runnable() {
public void run() {
/* Depending on user's device version, certain settings will be 
 * affected */
 int sdk = android.os.Build.VERSION.SDK_INT;

 // progress is taken before the increment, so it lags the bar by one tick. Example: with Time 150
 // before the tick, progress is 50, which is in the yellow band, and the bar shows 49.
 progress=time_limit-Time;
Time++;
bar.setProgress(time_limit-Time);
/* Thresholds for change to yellow and red */
if(progress<100 && progress>40 && sdk > android.os.Build.VERSION_CODES.HONEYCOMB)
bar.setProgressDrawable(customDrawableYellow);
if(progress<=40&&sdk > android.os.Build.VERSION_CODES.HONEYCOMB)
bar.setProgressDrawable(customDrawableRed);
// Time reaches 201 on the 201st tick, about 20 seconds after start. The result is then a loss with
// score 0.
if(Time>=time_limit+1){
if(timer!=null){timer.cancel();
timer.purge();
timer=null;
                }
win=false;
myDbHelper.close();

Intent output= new Intent();
		
		output.putExtra("win",false);
		output.putExtra("difficulty",difficulty);
		output.putExtra("row",row);
		output.putExtra("score",0);

		/* send back next question power up state */
		output.putExtra("next_question",next_question);	

		/* send back peninta power up state */
		output.putExtra("peninta",peninta);
		
		/* send back eureka power up state */
		output.putExtra("eureka",eureka);
		
		setResult(RESULT_OK, output);
		
		finish();
}
                }
                });
}
}, 0, 100);

}

/* When user hits back */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

// Back is consumed here and routed through a confirmation dialog instead of closing the screen
// directly.
if (keyCode == KeyEvent.KEYCODE_BACK) {

showExit();
                               
return true;

} else {

return super.onKeyDown(keyCode, event);

}

}

/* Show the alert dialog if the user hits back button */
@SuppressLint("InlinedApi")
public void showExit(){
// Asks whether to leave the question. Confirming ends it as a loss; declining leaves the timer
// running, since nothing here pauses it while the dialog is open.
Builder build = new AlertDialog.Builder(this);

/* The value of sdk version will affect the rendering of the dialog */
int sdk = android.os.Build.VERSION.SDK_INT;

 // Builders on HONEYCOMB and later get the light Holo theme; older levels use the default theme.
 if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB)
 build = new AlertDialog.Builder(this);
 else
 build = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

build.setTitle(getString(R.string.are_you_sure));
build.setIcon(R.mipmap.ic_launcher);

DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
switch (which){
// Leaving is reported as a loss with the current power-up flags, so a power-up used on this
// question stays spent.
case DialogInterface.BUTTON_POSITIVE:
/* if the user does press yes the timer must stop */
if(timer!=null){timer.cancel();
timer.purge();
timer=null;
                }
myDbHelper.close();
Intent output= new Intent();
/* Tell the caller that the user gave up */
output.putExtra("win",false);
/* send back the same difficulty that was intented */
output.putExtra("difficulty",difficulty);
/* send back the same row that was intented */
output.putExtra("row",row);

/* send back next question power up state */
output.putExtra("next_question",next_question);

/* send back peninta power up state */
output.putExtra("peninta",peninta);

/* send back eureka power up state */
output.putExtra("eureka",eureka);

setResult(RESULT_OK, output);

finish();
break;
                        
// Declining only closes the dialog; the question and its countdown carry on.
case DialogInterface.BUTTON_NEGATIVE:
break;
                        
}
}

};

build.setMessage(getString(R.string.leaving_message)).setPositiveButton(getString(R.string.yes), dialogClickListener)
.setNegativeButton(getString(R.string.no), dialogClickListener).show();

}
/**
 * Skip power-up, wired as a click handler on the next question button. It stops the running
 * question, spends the power-up and loads a new question, which starts a fresh countdown in
 * startGame.
 */
public void nextQuestion(View v)
{loaded=false;
Time=0;
// Restores the green bar, because the previous countdown may have left it yellow or red.
bar.setProgressDrawable(getResources().getDrawable(R.drawable.greenprogressbar));
// The helper is closed here and reopened by the new task's doInBackground.
myDbHelper.close();
if(width<400)next_q.setVisibility(View.GONE);
                // The old timer is cancelled before the new load so two countdowns never run at
                // once.
                if(timer!=null)
                {
                timer.cancel();
                timer.purge();
                timer=null;
                }

next_question=false;

next_q.setBackgroundResource(R.drawable.next_question_bw);
next_q.setClickable(false);

new LoadQuestionTask().execute("");
                
                }

/* Power up peninta 50-50 */
public void peninta(View v)
{final Button[] buttons=new Button[4];
peninta=false;
// peninta_now stays true until the next question loads, so eureka on this same question uses hints
// that fit the two visible answers.
peninta_now=true;
 
peninta_b.setBackgroundResource(R.drawable.peninta_bw);

peninta_b.setClickable(false);
Log.d("Εύρηκα!",Integer.toString(width));
if(width<400)peninta_b.setVisibility(View.GONE);

/* user clicks peninta -> will remove 2 wrong answers */
/* Let's get all the buttons */
final Button buttonD = (Button) findViewById(R.id.apantisiD);
final Button buttonC = (Button) findViewById(R.id.apantisiC);
final Button buttonB = (Button) findViewById(R.id.apantisiB);
final Button buttonA = (Button) findViewById(R.id.apantisiA);

buttons[0]=buttonA;
buttons[1]=buttonB;
buttons[2]=buttonC;
buttons[3]=buttonD;
/* pick a random wrong answer (0 to 3) that stays visible */

Random rand = new Random();
// nextInt(4) gives 0 to 3, and the loop redraws while the pick equals Correct, so any of the
// three wrong answers can be kept.
int incorrect=rand.nextInt(4);

// Example: with Correct 2, a first draw of 2 is redrawn, and a second draw of 0 leaves answers A
// and C visible.
while(incorrect == myDbHelper.Correct){
	incorrect=rand.nextInt(4);
}

/* Hide all the buttons */
buttons[0].setVisibility(View.INVISIBLE);
buttons[1].setVisibility(View.INVISIBLE);
buttons[2].setVisibility(View.INVISIBLE);
buttons[3].setVisibility(View.INVISIBLE);

// Correct must be 0 to 3 here, since it indexes the four-button array directly.
buttons[myDbHelper.Correct].setVisibility(View.VISIBLE);
buttons[incorrect].setVisibility(View.VISIBLE);
                        
}

/* Power up eureka */

@SuppressLint("InlinedApi")
public void eureka(View v)
{
                // The buttons are looked up so the 50-50 hints can check with isShown which wrong
                // answer is still visible.
                final Button buttonD = (Button) findViewById(R.id.apantisiD);
                final Button buttonC = (Button) findViewById(R.id.apantisiC);
                final Button buttonB = (Button) findViewById(R.id.apantisiB);
                final Button buttonA = (Button) findViewById(R.id.apantisiA);

eureka=false;

eureka_b.setBackgroundResource(R.drawable.eureka_bw);

eureka_b.setClickable(false);
if(width<400) eureka_b.setVisibility(View.GONE);

/* Show a dialog box of the correct answer to user and can continue playing */
Builder build = new AlertDialog.Builder(this);
int sdk = android.os.Build.VERSION.SDK_INT;

	 if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB)
	 build = new AlertDialog.Builder(this);
	 else
	 build = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
	build.setTitle(getString(R.string.help_archimedes));
	build.setIcon(R.drawable.eureka);
	// The OK button only closes the dialog; the countdown keeps running while the hint is shown.
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	/* close the dialog box, do nothing */

	}

	};
// Without an active 50-50 there are three sets: difficulty below 3, difficulty 3 or 4, and
// difficulty 5. A difficulty above 5 matches none of them, so the power-up is spent and no dialog
// appears.
if(!peninta_now){
if(difficulty<3){
	                // Each block builds ten messages, mostly a prefix string followed by the
	                // correct letter, and shows one chosen by Utilities.getRandomInt(0,9) as the
	                // index.
	                if(myDbHelper.Correct==0)
	{
String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_a)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer7) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer9) + " "+getString(R.string.letter_a)+"."};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
.show();
	                }
                        
	if(myDbHelper.Correct==1)
	{
	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_b)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer7) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer9) + " "+getString(R.string.letter_b)+"."};

build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
                .show();}
                        
	if(myDbHelper.Correct==2)
	{
	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_c)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer7) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer9) + " "+getString(R.string.letter_c)+"."};

build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
                .show();}
                        
	if(myDbHelper.Correct==3)
	{	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_d)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer7) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer9) + " "+getString(R.string.letter_d)+"."};


build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
                .show();}
	
                        
                }
// At difficulty 3 and 4 some entries, such as answer11 and answer12, carry no letter at all, so a
// hint here may not name the answer.
if(difficulty==3||difficulty==4)
{
	if(myDbHelper.Correct==0)
	{
String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_a)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer11),
getString(R.string.answer13),
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	                .show();}
                        
	if(myDbHelper.Correct==1)
	{
		String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_b)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer11),
getString(R.string.answer14),
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
                        
	if(myDbHelper.Correct==2)
	{	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_c)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer11),
getString(R.string.answer15),
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
                        
	if(myDbHelper.Correct==3)
	{		String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_d)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer16),
getString(R.string.answer11),
getString(R.string.answer2) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();
         }
	
                        
                }
// Difficulty 5 has the fewest entries that name the letter; the others are standalone strings such
// as answer18 and answer20.
if(difficulty==5)
{
	if(myDbHelper.Correct==0)
	{		String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer10) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer19) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer4) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer20),
getString(R.string.answer18),
getString(R.string.answer11),
getString(R.string.answer2) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
                        
	if(myDbHelper.Correct==1)
	{	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer10) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer19) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer4) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer20),
getString(R.string.answer18),
getString(R.string.answer11),
getString(R.string.answer2) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
                        
	if(myDbHelper.Correct==2)
	{		String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer10) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer19) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer4) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer20),
getString(R.string.answer18),
getString(R.string.answer11),
getString(R.string.answer9) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}

	if(myDbHelper.Correct==3)
	{
		String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer10) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer19) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer4) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer20),
getString(R.string.answer18),
getString(R.string.answer11),
getString(R.string.answer9) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
	
                        
                }
}
// With 50-50 active the hint sets differ only at difficulty 3 and above; below 3 they repeat the
// normal sets unchanged.
if(peninta_now)

{

if(difficulty<3){
	if(myDbHelper.Correct==0)
	{
String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_a)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer7) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer9) + " "+getString(R.string.letter_a)+"."};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
.show();
	                }
                        
	if(myDbHelper.Correct==1)
	{
	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_b)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer7) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer9) + " "+getString(R.string.letter_b)+"."};

build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
                .show();}
                        
	if(myDbHelper.Correct==2)
	{
	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_c)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer7) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer9) + " "+getString(R.string.letter_c)+"."};

build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
                .show();}
                        
	if(myDbHelper.Correct==3)
	{	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_d)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer7) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer9) + " "+getString(R.string.letter_d)+"."};


build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
                .show();}
	
                        
                }

if(difficulty==3||difficulty==4)
{
	// Only the correct answer and one wrong answer are shown, so this chain ends with use naming
	// that wrong answer.
	if(myDbHelper.Correct==0)
	{String use="";
	/* the last visible wrong answer is named */
	if(buttonB.isShown()) use=getString(R.string.letter_b)+".";
if(buttonC.isShown()) use=getString(R.string.letter_c)+".";
if(buttonD.isShown()) use=getString(R.string.letter_d)+".";
// Example: with Correct 0 and the 50-50 keeping answer C, buttonC.isShown() sets use to the C
// letter plus a period, and the answer17 entry shows that letter.
String[] answer = new String[] {
		getString(R.string.answer1) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_a)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer11),
getString(R.string.answer17)+" "+use,
getString(R.string.answer12)
};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	                .show();}
                        
	if(myDbHelper.Correct==1)
	{String use="";
	// For Correct 1 the checks cover A, C and D, skipping the correct B so only the wrong answer
	// can set use.
	if(buttonA.isShown()) use=getString(R.string.letter_a)+".";
if(buttonC.isShown()) use=getString(R.string.letter_c)+".";
if(buttonD.isShown()) use=getString(R.string.letter_d)+".";
	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_b)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer6) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer11),
getString(R.string.answer26) + " "+use,
getString(R.string.answer12)
};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
                        
	if(myDbHelper.Correct==2)
	{
		String use="";
	// For Correct 2 the checks cover A, B and D.
	if(buttonA.isShown()) use=getString(R.string.letter_a)+".";
if(buttonB.isShown()) use=getString(R.string.letter_b)+".";
if(buttonD.isShown()) use=getString(R.string.letter_d)+".";
	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_c)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer25),
getString(R.string.answer11),
getString(R.string.answer24) + " "+use,
getString(R.string.answer12)
};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
                        
	if(myDbHelper.Correct==3)
	{		
		String use="";
	// For Correct 3 the checks cover A, B and C.
	if(buttonA.isShown()) use=getString(R.string.letter_a)+".";
if(buttonB.isShown()) use=getString(R.string.letter_b)+".";
if(buttonC.isShown()) use=getString(R.string.letter_c)+".";
String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer3) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer2) + " "+getString(R.string.letter_d)+", 100%!",
getString(R.string.answer4) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer5) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer23) + " "+ use,
getString(R.string.answer11),
getString(R.string.answer3) + " "+getString(R.string.letter_d)+".",	
getString(R.string.answer12)
};

build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();

         }
	
                        
                }
// At difficulty 5 the 50-50 sets swap in answer21 and answer22 but do not use the visible wrong
// answer.
if(difficulty==5)
{
	if(myDbHelper.Correct==0)
	{		String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer10) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer19) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer4) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer22) + " "+getString(R.string.letter_a)+".",
getString(R.string.answer18),
getString(R.string.answer11),
getString(R.string.answer21),
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
                        
	if(myDbHelper.Correct==1)
	{		String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer10) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer19) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer4) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer22) + " "+getString(R.string.letter_b)+".",
getString(R.string.answer18),
getString(R.string.answer11),
getString(R.string.answer21),
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
                        
	if(myDbHelper.Correct==2)
	{		String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer10) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer22) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer4) + " "+getString(R.string.letter_c)+".",
getString(R.string.answer20),
getString(R.string.answer18),
getString(R.string.answer11),
getString(R.string.answer21),
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
                        
	if(myDbHelper.Correct==3)
	{
	String[] answer = new String[] {
getString(R.string.answer1) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer10) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer8) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer19) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer22) + " "+getString(R.string.letter_d)+".",
getString(R.string.answer20),
getString(R.string.answer18),
getString(R.string.answer11),
getString(R.string.answer21),
getString(R.string.answer12)};
build.setMessage(answer[Utilities.getRandomInt(0,9)]).setPositiveButton(getString(R.string.ok), dialogClickListener)
	           .show();}
	
                        
                }
}
}
/* When the sound is completed, stop & release the media player */
@Override
public void onCompletion(MediaPlayer mediaPlayer) {
// Each sound gets a new player, so it is stopped and released here once it finishes.
if (mediaPlayer != null) {
mediaPlayer.stop();
//Releases resources associated with this MediaPlayer object.
mediaPlayer.release();
}
}
/**
 * Creates a new player from the raw correct sound on each call. MediaPlayer.create returns null on
 * failure, in which case nothing plays.
 */
public void playCorrect () 
{
correct_sound =MediaPlayer.create(this, R.raw.correct);
if (correct_sound != null&&sound) {
	correct_sound.setOnCompletionListener(this);	
correct_sound.start();
}
}
/**
 * Same as playCorrect, but for the raw wrong sound.
 */
public void playWrong () 
{
	wrong =MediaPlayer.create(this, R.raw.wrong);
if (wrong != null&&sound) {
	wrong.setOnCompletionListener(this);	
	wrong.start();
}
}

/**
 * Loads one question: a progress dialog is shown on the UI thread, the database is queried on a
 * background thread, and the views are filled and the timer started back on the UI thread.
 */
private class LoadQuestionTask extends AsyncTask<String, Void, String> {

private ProgressDialog progressDialog;

@Override
protected void onPreExecute() {

progressDialog = ProgressDialog.show(QuestionScreen.this, getString(R.string.please_wait),getString(R.string.question_loading));

}

@Override
protected String doInBackground(String... params) {
/* Create the db and access it */

try{

         // A failure to open the database is rethrown, which ends the background work with an
         // exception.
         myDbHelper.openDataBase();

         }catch(SQLException sqle){

                  throw sqle;} 
               /* Actions: get the category id, then load a random question of that category until one is not skipped */
               categoryId=myDbHelper.getCategoryId(category,language);
       // A category that resolves to id 0, or a difficulty of 0, closes the screen instead of
       // querying for a question.
       if(categoryId==0||difficulty==0){ 
    	   QuestionScreen.this.finish();
       }
       else{
	// getQuestion refills the helper's fields each time; the loop repeats while isLoaded reports a
	// skipped id.
	while(!loaded){
		myDbHelper.getQuestion(categoryId,difficulty,appId,language);
isLoaded();}}
return "Executed";

}

@Override
protected void onPostExecute(String result) {

// The four answer texts follow result order 0 to 3, which matches Correct and the A to D button
// indexes used everywhere else.
AutoResizeTextView question = (AutoResizeTextView) findViewById(R.id.textViewQuestion);
TextView first_answer = (TextView) findViewById(R.id.apantisiA);
TextView second_answer = (TextView) findViewById(R.id.apantisiB);
TextView third_answer = (TextView) findViewById(R.id.apantisiC);
TextView fourth_answer = (TextView) findViewById(R.id.apantisiD);

question.setText(myDbHelper.Question);
first_answer.setText(getString(R.string.letter_a)+": "+myDbHelper.result.get(0));
second_answer.setText(getString(R.string.letter_b)+": "+myDbHelper.result.get(1));
third_answer.setText(getString(R.string.letter_c)+": "+myDbHelper.result.get(2));
fourth_answer.setText(getString(R.string.letter_d)+": "+myDbHelper.result.get(3));

// The dialog is dismissed before startGame so the countdown starts only once the question can be
// read.
progressDialog.dismiss();

/* Time to play */
QuestionScreen.this.startGame();
}

@Override
protected void onProgressUpdate(Void... values) {

}

}


/**
 * Checks the id of the question just fetched and sets the shared loaded flag, which the load loop
 * reads. Example: an id of 1212 gives false and another fetch; any id outside 1209 to 1218 gives
 * true.
 */
private boolean isLoaded() {

	int question_id= myDbHelper._id;
	Log.i("Εύρηκα","Question_id+"+question_id);
switch(question_id){
/* Questions with these ids are skipped */
case 1209: loaded=false; break;

case 1210: loaded=false; break;

case 1211: loaded=false; break;

case 1212: loaded=false; break;

case 1213: loaded=false; break;

case 1214: loaded=false; break;

case 1215: loaded=false; break;

case 1216: loaded=false; break;

case 1217: loaded=false; break;

case 1218: loaded=false; break;

default: loaded=true; break;
}
return loaded;
}
      
/* Get the language of the app picked from the user */
public void readLanguage()
{
            // The stored language falls back to a resource value when missing, because the
            // category lookup and the answered records are keyed by language.
            SharedPreferences SP=getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
            language =SP.getString("language","");
              /* Fall back to the device language resource */
            if(language.equals("")){
                language=getResources().getString(R.string.device_language);
            }

}

/* read from preferences whether to play the sound or not */
public void readSoundSettings()
{
// Read once in onCreate, so a change made elsewhere applies only the next time this screen is
// created.
SharedPreferences SP=getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
               /* Default value is true */ 
sound=SP.getBoolean("sound",true);
}
}
