/*
 * Runs one game board: it localises its context from the saved language, shows the six chosen
 * category names and the score, and wires each board button to a listener that holds this activity
 * and an integer. Questions are opened through startQuestion, which records the difficulty and
 * launches QuestionScreen through a launcher registered in onCreate, whose results go to
 * QuestionResultCallback. onResume updates the video-help button from the VideoAdController and
 * HelpsState it shares, and reloads an interstitial ad that the quit dialog on back press may show
 * before finishing.
 */
package com.pelreza.eureka2017

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button

import androidx.activity.result.ActivityResultLauncher

import f.g_2

import p2.c_2

import u2.GameButtonListenerA
import u2.GameButtonListenerB
import u2.GameButtonListenerC
import u2.GameButtonListenerD
import u2.GameButtonListenerE
import u2.GameButtonListenerG
import u2.GameButtonListenerH
import u2.GameButtonListenerI
import u2.GameButtonListenerJ
import u2.GameButtonListenerK
import u2.GameButtonListenerL
import u2.GameButtonListenerM
import u2.GameButtonListenerN
import u2.GameButtonListenerO
import u2.GameButtonListenerP
import u2.QuestionResultCallback

import v2.GameScreenBinding

import w2.AdInitializer
import w2.HelpsState
import w2.InterstitialAdManager
import w2.LocaleContextWrapper
import w2.VideoAdController

class GameScreenActivity : g_2() {

    /**
     * Locale code that attachBaseContext replaces before onCreate runs, so the "en" default only
     * holds until then.
     */
    @JvmField
    var language = "en"

    lateinit var videoAd: VideoAdController

    lateinit var interstitial: InterstitialAdManager

    lateinit var binding: GameScreenBinding

    /**
     * Starts at 0 and is written into textScore once in onCreate.
     */
    @JvmField
    var score = 0

    /**
     * Filled from the "categories" extra. onCreate reads indices 0 to 5, so the list needs at
     * least six entries or the activity throws.
     */
    lateinit var categoriesSelected: ArrayList<String>

    var mode = 0
    /**
     * Index into categoriesSelected that startQuestion uses to pick the category sent to
     * QuestionScreen, so it must stay within the list's bounds.
     */
    var categoryIndex = 0
    /**
     * Holds the last difficulty passed to startQuestion, which forwards it as the "difficulty"
     * extra.
     */
    var difficulty = 0
    var helpUsed = false
    var questionCount = 0
    var lives = 0


    /**
     * Registered in onCreate, because AndroidX requires registration before the activity is
     * started. Calling startQuestion before onCreate would hit an uninitialised lateinit.
     */
    lateinit var launchSomeActivity: ActivityResultLauncher<Intent>
    lateinit var btn: Button
    lateinit var lastButton: Button
    var pendingIndex = 0
    /**
     * The same instance is shared with videoAd. Its three flags drive the video button in onResume
     * and are copied into each question intent.
     */
    lateinit var helps: HelpsState
    lateinit var shake: Animation
    /**
     * Reads the saved "language" preference and treats the "none" default as unset, falling back
     * to the language resource of the unwrapped context. The wrapped context must be passed to
     * super here, because later getString calls in onCreate resolve through it.
     */
    override fun attachBaseContext(newBase: Context) {
        val prefs = newBase.getSharedPreferences("settings", MODE_PRIVATE)
        language = prefs.getString("language", "none") ?: "none"
        if (language == "none") language = newBase.getString(R.string.language)
        Log.d("\u0395\u03cd\u03c1\u03b7\u03ba\u03b1", "MainScreen => readLanguage: $language")
        val wrappedContext =
            LocaleContextWrapper.wrap(newBase, language)
        Log.d("\u0395\u03cd\u03c1\u03b7\u03ba\u03b1", "attachBaseContext:$language")
        super.attachBaseContext(wrappedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GameScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val flavor = getString(R.string.flavor)

        binding.textScore.text = getString(R.string.score, score)

        val intent = getIntent()
        // The !! throws if the launching intent has no "categories" extra. mode defaults to 1 when
        // its extra is absent.
        categoriesSelected = intent.getStringArrayListExtra("categories")!!
        mode = intent.getIntExtra("mode", 1)

        Log.d("\u0395\u03cd\u03c1\u03b7\u03ba\u03b1", "GameScreenActivity => Categories:" + categoriesSelected)

        binding.textCategory1.text = categoriesSelected[0]
        binding.textCategory2.text = categoriesSelected[1]
        binding.textCategory3.text = categoriesSelected[2]
        binding.textCategory4.text = categoriesSelected[3]
        binding.textCategory5.text = categoriesSelected[4]
        binding.textCategory6.text = categoriesSelected[5]


        // Loaded once here and replayed on the video button in onResume.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake_button)
        helps = HelpsState()
        // videoAd and helps must exist before onResume, which reads both.
        videoAd = VideoAdController(this, helps)

        // Each button gets its own listener instance holding this activity and an integer. Several
        // listener classes serve more than one button and are told apart only by that integer:
        // GameButtonListenerA takes 0 on button1, 2 on buttond2 and 1 on buttond5.
        binding.button1.setOnClickListener(GameButtonListenerA(this, 0))
        binding.buttonb1.setOnClickListener(GameButtonListenerB(this, 0))
        binding.buttonc1.setOnClickListener(GameButtonListenerM(this, 1))
        binding.buttond1.setOnClickListener(GameButtonListenerO(this, 1))
        binding.buttone1.setOnClickListener(GameButtonListenerB(this, 1))
        binding.button2.setOnClickListener(GameButtonListenerC(this, 1))
        binding.buttonb2.setOnClickListener(GameButtonListenerD(this, 1))
        binding.buttonc2.setOnClickListener(GameButtonListenerE(this, 1))
        binding.buttond2.setOnClickListener(GameButtonListenerA(this, 2))
        binding.buttone2.setOnClickListener(GameButtonListenerG(this, 2))

        binding.button3.setOnClickListener(GameButtonListenerG(this, 0))
        binding.buttonb3.setOnClickListener(GameButtonListenerH(this, 0))
        binding.buttonc3.setOnClickListener(GameButtonListenerI(this, 0))
        binding.buttond3.setOnClickListener(GameButtonListenerJ(this, 0))
        binding.buttone3.setOnClickListener(GameButtonListenerK(this, 0))
        binding.button4.setOnClickListener(GameButtonListenerL(this, 0))
        binding.buttonb4.setOnClickListener(GameButtonListenerM(this, 0))
        binding.buttonc4.setOnClickListener(GameButtonListenerN(this, 0))
        binding.buttond4.setOnClickListener(GameButtonListenerP(this, 1))
        binding.buttone4.setOnClickListener(GameButtonListenerO(this, 0))
        binding.button5.setOnClickListener(GameButtonListenerC(this, 0))
        binding.buttonb5.setOnClickListener(GameButtonListenerD(this, 0))
        binding.buttonc5.setOnClickListener(GameButtonListenerE(this, 0))
        binding.buttond5.setOnClickListener(GameButtonListenerA(this, 1))
        binding.buttone5.setOnClickListener(GameButtonListenerG(this, 1))
        binding.button6.setOnClickListener(GameButtonListenerH(this, 1))
        binding.buttonb6.setOnClickListener(GameButtonListenerI(this, 1))
        binding.buttonc6.setOnClickListener(GameButtonListenerJ(this, 1))
        binding.buttond6.setOnClickListener(GameButtonListenerK(this, 1))
        binding.buttone6.setOnClickListener(GameButtonListenerL(this, 1))
        binding.buttonVideo.setOnClickListener(GameButtonListenerN(this, 1))

        // Pairs the contract with QuestionResultCallback, so results of launches made in
        // startQuestion are delivered there.
        val contract = d.c_2()
        val callback = QuestionResultCallback(this)
        launchSomeActivity = registerForActivityResult(contract, callback)
    }


    override fun onResume() {
        super.onResume()

        // The video button turns red, becomes clickable and shakes only when three things hold:
        // the ad is loaded, at least one of nextQuestion, peninta and eureka is still false, and
        // no reward has been granted.
        if (videoAd.loaded) {
            if (!(helps.nextQuestion && helps.peninta && helps.eureka)) {
                if (!videoAd.rewarded) {
                    binding.buttonVideo.setImageResource(R.drawable.btn_video_red)
                    binding.buttonVideo.setClickable(true)
                    binding.buttonVideo.startAnimation(shake)
                }
            }
        }
        // Once rewarded, the button goes back to the plain image and is made unclickable, whatever
        // the load state.
        if (videoAd.rewarded) {
            binding.buttonVideo.setImageResource(R.drawable.btn_video)
            binding.buttonVideo.setClickable(false)
        }

        // Runs on every resume, so each return to the foreground builds a fresh
        // InterstitialAdManager in place of the previous one.
        AdInitializer(this).initialize()
        interstitial = InterstitialAdManager(
            this,
            "ca-app-pub-0000000000000000/0000000000"
        )

        val prefs = getSharedPreferences("settings", Context.MODE_PRIVATE)
        // appLaunches feeds the frequency check in onBackPressed. It is 0 when the preference was
        // never written.
        interstitial.appLaunches = prefs.getInt("appLaunches", 0)

        interstitial.load()


        // The callback is attached only when ad is non-null at this point. Clearing ad in m()
        // after the ad shows makes the null check in the quit dialog skip that same ad.
        interstitial.ad?.c(object :
                androidx.activity.result.c_2() {
            override fun m() {
                Log.d("\u0395\u03cd\u03c1\u03b7\u03ba\u03b1", "Ad showed fullscreen content.")
                interstitial.ad = null
            }

            override fun i() {
                Log.d("\u0395\u03cd\u03c1\u03b7\u03ba\u03b1", "Ad was dismissed.")
            }
        })

    }


    override fun onStart() {
        super.onStart()
        // Forwarded to the shared observer only if one is set; otherwise the safe call does
        // nothing.
        MainScreen.AppStateHolder.observer?.onActivityStart()
    }

    override fun onStop() {
        super.onStop()
        MainScreen.AppStateHolder.observer?.onActivityStop()

    }

    /**
     * Stores the difficulty, then builds a QuestionScreen intent with the category at
     * categoryIndex and the current help flags. It launches the intent through launchSomeActivity,
     * so the answer comes back to QuestionResultCallback.
     */
    fun startQuestion(
        newDifficulty: Int
    ) {
        this.difficulty = newDifficulty

        val intent = Intent(this, QuestionScreen::class.java).apply {
            putExtra("category", categoriesSelected[categoryIndex])
            putExtra("difficulty", difficulty)
            putExtra("next_question", helps.nextQuestion)
            putExtra("peninta", helps.peninta)
            putExtra("eureka", helps.eureka)
        }

        launchSomeActivity.launch(intent)
    }

    override fun onBackPressed() {
        val dialog = c_2(this)

        c_2.g(
            dialog,
            null,
            getString(R.string.quit_game),
            1
        )
        c_2.d(
            dialog,
            null,
            getString(R.string.quit_game_message),
            5
        )
        c_2.a(dialog, 16f)
        c_2.b(dialog, R.mipmap.ic_launcher)

        // The yes action shows the interstitial only when ad is non-null and appLaunches is a
        // positive multiple of frequency. With frequency 3, appLaunches 6 shows it and 7 does not,
        // and 0 is excluded by the last test even though 0 % 3 is 0. The activity is finished in
        // every case.
        c_2.f(dialog, R.string.yes, {
            val activity = interstitial.context as Activity
            val ad = interstitial.ad
            if (ad != null && interstitial.appLaunches % interstitial.frequency == 0 && interstitial.appLaunches > 0) {
                ad.e(activity)
            } else {
                Log.d("\u0395\u03cd\u03c1\u03b7\u03ba\u03b1", "The interstitial ad wasn't ready yet.")
            }
            activity.finish()
        }, 2)

        // The no action uses the shared NoOpDialogAction instance, so choosing it runs nothing.
        c_2.e(
            dialog,
            R.string.no,
            NoOpDialogAction.noOp,
            2
        )
        dialog.show()
    }
}
