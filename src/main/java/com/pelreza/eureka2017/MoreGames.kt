/*
 * Builds and shows a grid of other quiz and word games, leaving out any whose package is already
 * installed on the device. onCreate reads the preferred first and second game ids from the
 * launching Intent and the device language from resources, then reads the listData property, which
 * builds the catalogue for that language and filters and orders it. The result becomes the field
 * mList and backs a MyAdapter on the grid. The click listener indexes into that same mList, so the
 * adapter and the listener must see one list in the same order. onStart and onStop pass this
 * screen's visibility to the shared music player.
 */
package com.pelreza.eureka2017

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.pelreza.utils.Utilities
import com.google.firebase.analytics.FirebaseAnalytics

class MoreGames : Activity() {
    /**
     * Ids of the games pinned to the first and second grid slots. They are compared with Game.id,
     * not with grid positions. onCreate overwrites them, so the values 1 and 2 only hold until
     * then.
     */
    internal var first = 1
    internal var second = 2
    /**
     * Initialised from first and second when the object is built, so they start as 1 and 2.
     * onCreate later replaces them with the Intent extras.
     */
    internal var first_en = first
    internal var second_en = second
    /**
     * Set in onCreate by findViewById, and only usable after that. Every later use unwraps it with
     * !!, so it must not stay null.
     */
    internal var gv: GridView? = null
    /**
     * Holds the ordered list that the adapter shows. The click listener reads the same list by
     * grid position, so replacing it without a new adapter would make clicks open the wrong game.
     */
    private var mList: ArrayList<Game>? = null

    // Firebase event
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Compared by exact string equality against "el", "in", "de", "es" and "fr". Any other value,
     * including the default "en", falls to the English catalogue.
     */
    private var language = "en"
    /**
     * The getter rebuilds the whole list on every read, and no result is cached. It depends on
     * language, first and second, so it has to be read after onCreate has set them. onCreate reads
     * it exactly once.
     */
    private val listData: ArrayList<Game>
        get() {
            // This local list shadows the field mList. It collects the games that are neither
            // first nor second, and after shuffling and pinning it is the value returned.
            val mList = ArrayList<Game>()
            // mListAll holds the full catalogue for the language. mListRandom receives every
            // uninstalled game except the one whose id matches first. mListFirst_and_Second ends
            // with zero, one or two pinned games, in the order first then second.
            var mListAll = ArrayList<Game>()
            var mListRandom = ArrayList<Game>()
            var mListFirst_and_Second = ArrayList<Game>()

            // The Greek catalogue has eleven entries with ids 1 to 11. Every other language branch
            // has nine entries with ids 1 to 9, so a first or second id above 9 pins nothing
            // outside Greek.
            if (language == "el") {
                val game = Game()
                game.id = 1
                game.title = "Κρεμάλα"
                game.subtitle = "Η καλύτερη Κρεμάλα δωρεάν!"
                game.url = "https://play.google.com/store/apps/details?id=com.kremala_new"
                game.icon = R.drawable.moregames_kremala
                game.packageName = "com.kremala_new"

                val game1 = Game()
                game1.id = 2
                game1.title = "Εύρηκα!"
                game1.subtitle = "Το καλύτερο παιχνίδι γνώσεων!"
                game1.url = "https://play.google.com/store/apps/details?id=com.pelreza.eureka2017"
                game1.icon = R.drawable.moregames_eureka
                game1.packageName = "com.pelreza.eureka2017"

                val game2 = Game()
                game2.id = 3
                game2.title = "Σωστό ή Λάθος;"
                game2.subtitle = "Ένα νέο απίθανο ελληνικό παιχνίδι γνώσεων!"
                game2.url = "https://play.google.com/store/apps/details?id=com.pelreza.trueorfalse"
                game2.icon = R.drawable.moregames_factorfiction
                game2.packageName = "com.pelreza.factorfiction"

                val game3 = Game()
                game3.id = 4
                game3.title = "Το Παιχνίδι ων Γνώσεων"
                game3.subtitle = "Το νέο παιχνίδι γνώσεων για το 2019!"
                game3.url = "https://play.google.com/store/apps/details?id=com.pelreza.triviaquiz2015"
                game3.icon = R.drawable.moregames_trivial
                game3.packageName = "com.pelreza.triviaquiz2015"

                val game4 = Game()
                game4.id = 5
                game4.title = "Εκατομμυριούχος"
                game4.subtitle = "Το #1 παιχνίδι στην Ελλάδα!"
                game4.url = "https://play.google.com/store/apps/details?id=com.ekatommyriouxos"
                game4.icon = R.drawable.moregames_rich
                game4.packageName = "com.ekatommyriouxos"

                val game5 = Game()
                game5.id = 6
                game5.title = "Πειράματα Φυσικής"
                game5.subtitle = "Ακόνισε το μυαλό σου με αυτό το παιχνίδι"
                game5.url = "https://play.google.com/store/apps/details?id=com.pelreza.physics"
                game5.icon = R.drawable.moregames_physics
                game5.packageName = "com.pelreza.physics"

                val game6 = Game()
                game6.id = 7
                game6.title = "Κουίζ Πρωτευούσες"
                game6.subtitle = "Εσύ ξέρεις τις πρωτεύουσες;"
                game6.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquiz"
                game6.icon = R.drawable.moregames_capitals
                game6.packageName = "com.pelreza.geoquiz"

                val game7 = Game()
                game7.id = 8
                game7.title = "Σημαίες Κουίζ"
                game7.subtitle = "Εσύ ξέρεις τις σημαίες;"
                game7.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquizflags"
                game7.icon = R.drawable.moregames_flags
                game7.packageName = "com.pelreza.geoquizflags"

                val game8 = Game()
                game8.id = 9
                game8.title = "Σταυρόλεξα!"
                game8.subtitle = "120 Δωρεάν Σταυρόλεξα!"
                game8.url = "https://play.google.com/store/apps/details?id=com.pelreza.stavrolexa"
                game8.icon = R.drawable.moregames_stavroleksa
                game8.packageName = "com.pelreza.stavrolexa"

                val game9 = Game()
                game9.id = 10
                game9.title = "Κρυπτόλεξα"
                game9.subtitle = "Ένα απίθανο εκπαιδευτικό παιχνίδι λέξεων!"
                game9.url = "https://play.google.com/store/apps/details?id=com.pelreza.kryptoleksa"
                game9.icon = R.drawable.moregames_kryptoleksa
                game9.packageName = "com.pelreza.kryptoleksa"

                val game10 = Game()
                game10.id = 11
                game10.title = "Εορτολόγιο"
                game10.subtitle = "Το καλύτερο εορτολόγιο!"
                game10.url = "https://play.google.com/store/apps/details?id=com.eortes2"
                game10.icon = R.drawable.moregames_eortologio
                game10.packageName = "com.eortes2"

                // The order in which games are added here is the order they are scanned below. The
                // ids rise with that order.
                mListAll.add(game)
                mListAll.add(game1)
                mListAll.add(game2)
                mListAll.add(game3)
                mListAll.add(game4)
                mListAll.add(game5)
                mListAll.add(game6)
                mListAll.add(game7)
                mListAll.add(game8)
                mListAll.add(game9)
                mListAll.add(game10)
            } else if (language == "in") {
                val game = Game()
                game.id = 1
                game.title = "Hangman Edukasi"
                game.subtitle = "Belajar sambil bermain dengan game mengagumkan!"
                game.url = "https://play.google.com/store/apps/details?id=com.kremala_new"
                game.icon = R.drawable.moregames_kremala
                game.packageName = "com.kremala_new"

                val game1 = Game()
                game1.id = 2
                game1.title = "Eureka!"
                game1.subtitle = "Game Kuis terbaik di dunia!"
                game1.url = "https://play.google.com/store/apps/details?id=com.pelreza.eureka2017"
                game1.icon = R.drawable.moregames_eureka
                game1.packageName = "com.pelreza.eureka2017"

                val game2 = Game()
                game2.id = 3
                game2.title = "Fact or Fiction"
                game2.subtitle = "A new quiz that will test your knowledge."
                game2.url = "https://play.google.com/store/apps/details?id=com.pelreza.factorfiction"
                game2.icon = R.drawable.moregames_factorfiction
                game2.packageName = "com.pelreza.factorfiction"

                val game3 = Game()
                game3.id = 4
                game3.title = "Kuis Pengetahuan"
                game3.subtitle = "Game trivia yang terbaik untuk anak-anak dan orang dewasa"
                game3.url = "https://play.google.com/store/apps/details?id=com.pelreza.triviaquiz2015"
                game3.icon = R.drawable.moregames_trivial
                game3.packageName = "com.pelreza.triviaquiz2015"

                val game4 = Game()
                game4.id = 5
                game4.title = "Menjadi Kaya!"
                game4.subtitle = "Tunggu apa lagi buktikan bahwa anda cukup pintar untuk mencapai 1 Milyar!"
                game4.url = "https://play.google.com/store/apps/details?id=com.ekatommyriouxos"
                game4.icon = R.drawable.moregames_rich
                game4.packageName = "com.ekatommyriouxos"

                val game5 = Game()
                game5.id = 6
                game5.title = "Percobaan Fisika"
                game5.subtitle = "Game fisika yang menyenangkan! Jangan sampai ketinggalan!"
                game5.url = "https://play.google.com/store/apps/details?id=com.pelreza.physics"
                game5.icon = R.drawable.moregames_physics
                game5.packageName = "com.pelreza.physics"

                val game6 = Game()
                game6.id = 7
                game6.title = "Kuis Ibu Kota"
                game6.subtitle = "Apakah Anda tahu semua nama ibukota?"
                game6.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquiz"
                game6.icon = R.drawable.moregames_capitals
                game6.packageName = "com.pelreza.geoquiz"

                val game7 = Game()
                game7.id = 8
                game7.title = "Kuis Bendera"
                game7.subtitle = "Apakah Anda tahu semua bendera di dunia?"
                game7.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquizflags"
                game7.icon = R.drawable.moregames_flags
                game7.packageName = "com.pelreza.geoquizflags"

                val game8 = Game()
                game8.id = 9
                game8.title = "Cari Kata Pendidikan"
                game8.subtitle = "Game Mencari Kata Terbaik ada di sana!"
                game8.url = "https://play.google.com/store/apps/details?id=com.pelreza.kryptoleksa"
                game8.icon = R.drawable.moregames_kryptoleksa
                game8.packageName = "com.pelreza.kryptoleksa"

                mListAll.add(game)
                mListAll.add(game1)
                mListAll.add(game2)
                mListAll.add(game3)
                mListAll.add(game4)
                mListAll.add(game5)
                mListAll.add(game6)
                mListAll.add(game7)
                mListAll.add(game8)
            } else if (language == "de") {
                val game = Game()
                game.id = 1
                game.title = "Bildungs Hangman"
                game.subtitle = "Lerne, während du dieses geniale Spiel spielst!"
                game.url = "https://play.google.com/store/apps/details?id=com.kremala_new"
                game.icon = R.drawable.moregames_kremala
                game.packageName = "com.kremala_new"

                val game1 = Game()
                game1.id = 2
                game1.title = "Eureka Quiz-Spiel"
                game1.subtitle = "Das beste Quiz-Spiel!"
                game1.url = "https://play.google.com/store/apps/details?id=com.pelreza.eureka2017"
                game1.icon = R.drawable.moregames_eureka
                game1.packageName = "com.pelreza.eureka2017"

                val game2 = Game()
                game2.id = 3
                game2.title = "Fact or Fiction"
                game2.subtitle = "A new quiz that will test your knowledge."
                game2.url = "https://play.google.com/store/apps/details?id=com.pelreza.factorfiction"
                game2.icon = R.drawable.moregames_factorfiction
                game2.packageName = "com.pelreza.factorfiction"

                val game3 = Game()
                game3.id = 4
                game3.title = "Wissensquiz"
                game3.subtitle = "Das beste Quiz-Spiel für Kinder und Erwachsene."
                game3.url = "https://play.google.com/store/apps/details?id=com.pelreza.triviaquiz2015"
                game3.icon = R.drawable.moregames_trivial
                game3.packageName = "com.pelreza.triviaquiz2015"

                val game4 = Game()
                game4.id = 5
                game4.title = "Werde reich!"
                game4.subtitle = "Werde Reich ist das ultimative Wissensquiz."
                game4.url = "https://play.google.com/store/apps/details?id=com.ekatommyriouxos"
                game4.icon = R.drawable.moregames_rich
                game4.packageName = "com.ekatommyriouxos"

                val game5 = Game()
                game5.id = 6
                game5.title = "Physik Experimente"
                game5.subtitle = "Ein Spaß Puzzle-Spiel!"
                game5.url = "https://play.google.com/store/apps/details?id=com.pelreza.physics"
                game5.icon = R.drawable.moregames_physics
                game5.packageName = "com.pelreza.physics"

                val game6 = Game()
                game6.id = 7
                game6.title = "Hauptstädte Quiz"
                game6.subtitle = "Kennst du alle Hauptstädte?"
                game6.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquiz"
                game6.icon = R.drawable.moregames_capitals
                game6.packageName = "com.pelreza.geoquiz"

                val game7 = Game()
                game7.id = 8
                game7.title = "Flaggenquiz"
                game7.subtitle = "Kennst du alle Flaggen der Welt?"
                game7.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquizflags"
                game7.icon = R.drawable.moregames_flags
                game7.packageName = "com.pelreza.geoquizflags"

                val game8 = Game()
                game8.id = 9
                game8.title = "Bildende Wortsuche"
                game8.subtitle = "Das beste Wortsuchen Spiel auf dem Markt!"
                game8.url = "https://play.google.com/store/apps/details?id=com.pelreza.kryptoleksa"
                game8.icon = R.drawable.moregames_kryptoleksa
                game8.packageName = "com.pelreza.kryptoleksa"

                mListAll.add(game)
                mListAll.add(game1)
                mListAll.add(game2)
                mListAll.add(game3)
                mListAll.add(game4)
                mListAll.add(game5)
                mListAll.add(game6)
                mListAll.add(game7)
                mListAll.add(game8)
            } else if (language == "es") {
                val game = Game()
                game.id = 1
                game.title = "El Ahorcado"
                game.subtitle = "Aprende mientras juegas este divertido juego."
                game.url = "https://play.google.com/store/apps/details?id=com.kremala_new"
                game.icon = R.drawable.moregames_kremala
                game.packageName = "com.kremala_new"

                val game1 = Game()
                game1.id = 2
                game1.title = "Eureka Quiz"
                game1.subtitle = "Juego de preguntas para niños y adultos."
                game1.url = "https://play.google.com/store/apps/details?id=com.pelreza.eureka2017"
                game1.icon = R.drawable.moregames_eureka
                game1.packageName = "com.pelreza.eureka2017"

                val game2 = Game()
                game2.id = 3
                game2.title = "Fact or Fiction"
                game2.subtitle = "A new quiz that will test your knowledge."
                game2.url = "https://play.google.com/store/apps/details?id=com.pelreza.factorfiction"
                game2.icon = R.drawable.moregames_factorfiction
                game2.packageName = "com.pelreza.factorfiction"

                val game3 = Game()
                game3.id = 4
                game3.title = "Quiz del Conocimiento"
                game3.subtitle = "El mejor juego de trivia para niños y adultos"
                game3.url = "https://play.google.com/store/apps/details?id=com.pelreza.triviaquiz2015"
                game3.icon = R.drawable.moregames_trivial
                game3.packageName = "com.pelreza.triviaquiz2015"

                val game4 = Game()
                game4.id = 5
                game4.title = "¡Hazte rico!"
                game4.subtitle = "Hazte Rico es el mejor juego de preguntas de conocimientos."
                game4.url = "https://play.google.com/store/apps/details?id=com.ekatommyriouxos"
                game4.icon = R.drawable.moregames_rich
                game4.packageName = "com.ekatommyriouxos"

                val game5 = Game()
                game5.id = 6
                game5.title = "Experimentos de Física"
                game5.subtitle = "Un divertido juego de física. No te lo pierdas."
                game5.url = "https://play.google.com/store/apps/details?id=com.pelreza.physics"
                game5.icon = R.drawable.moregames_physics
                game5.packageName = "com.pelreza.physics"

                val game6 = Game()
                game6.id = 7
                game6.title = "Quiz de Capitales"
                game6.subtitle = "Aprende las capitales del mundo mientras juegas este divertido juego."
                game6.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquiz"
                game6.icon = R.drawable.moregames_capitals
                game6.packageName = "com.pelreza.geoquiz"

                val game7 = Game()
                game7.id = 8
                game7.title = "Quiz de Banderas"
                game7.subtitle = "Aprende las banderas del mundo jugando este divertido juego."
                game7.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquizflags"
                game7.icon = R.drawable.moregames_flags
                game7.packageName = "com.pelreza.geoquizflags"

                val game8 = Game()
                game8.id = 9
                game8.title = "Sopa de Letras"
                game8.subtitle = "El mejor juego de Sopa de Letras disponible."
                game8.url = "https://play.google.com/store/apps/details?id=com.pelreza.kryptoleksa"
                game8.icon = R.drawable.moregames_kryptoleksa
                game8.packageName = "com.pelreza.kryptoleksa"

                mListAll.add(game)
                mListAll.add(game1)
                mListAll.add(game2)
                mListAll.add(game3)
                mListAll.add(game4)
                mListAll.add(game5)
                mListAll.add(game6)
                mListAll.add(game7)
                mListAll.add(game8)
            } else if (language == "fr") {
                val game = Game()
                game.id = 1
                game.title = "Pendu éducatif"
                game.subtitle = "Apprendre tout en jouant à ce jeu génial !"
                game.url = "https://play.google.com/store/apps/details?id=com.kremala_new"
                game.icon = R.drawable.moregames_kremala
                game.packageName = "com.kremala_new"

                val game1 = Game()
                game1.id = 2
                game1.title = "Eureka Quiz Game"
                game1.subtitle = "The best Quiz Game in the world!"
                game1.url = "https://play.google.com/store/apps/details?id=com.pelreza.eureka2017"
                game1.icon = R.drawable.moregames_eureka
                game1.packageName = "com.pelreza.eureka2017"

                val game2 = Game()
                game2.id = 3
                game2.title = "Fact or Fiction"
                game2.subtitle = "A new quiz that will test your knowledge."
                game2.url = "https://play.google.com/store/apps/details?id=com.pelreza.factorfiction"
                game2.icon = R.drawable.moregames_factorfiction
                game2.packageName = "com.pelreza.factorfiction"

                val game3 = Game()
                game3.id = 4
                game3.title = "Quiz de Connaissances"
                game3.subtitle = "L’ultime jeu « trivia » pour les enfants et les adultes."
                game3.url = "https://play.google.com/store/apps/details?id=com.pelreza.triviaquiz2015"
                game3.icon = R.drawable.moregames_trivial
                game3.packageName = "com.pelreza.triviaquiz2015"

                val game4 = Game()
                game4.id = 5
                game4.title = "Get Rich Quiz"
                game4.subtitle = "The ultimate quiz game in English!"
                game4.url = "https://play.google.com/store/apps/details?id=com.ekatommyriouxos"
                game4.icon = R.drawable.moregames_rich
                game4.packageName = "com.ekatommyriouxos"

                val game5 = Game()
                game5.id = 6
                game5.title = "Expériences en physique"
                game5.subtitle = "Un jeu amusant de physique. Ne le manquez pas!"
                game5.url = "https://play.google.com/store/apps/details?id=com.pelreza.physics"
                game5.icon = R.drawable.moregames_physics
                game5.packageName = "com.pelreza.physics"

                val game6 = Game()
                game6.id = 7
                game6.title = "Quiz de capitales"
                game6.subtitle = "Connaissez-vous toutes les capitales?"
                game6.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquiz"
                game6.icon = R.drawable.moregames_capitals
                game6.packageName = "com.pelreza.geoquiz"

                val game7 = Game()
                game7.id = 8
                game7.title = "Quiz de drapeaux"
                game7.subtitle = "Connaissez-vous tous les drapeaux du monde?"
                game7.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquizflags"
                game7.icon = R.drawable.moregames_flags
                game7.packageName = "com.pelreza.geoquizflags"

                val game8 = Game()
                game8.id = 9
                game8.title = "Recherche de mots éducatifs"
                game8.subtitle = "Le meilleur jeu de recherche de mots. Ne le manquez pas."
                game8.url = "https://play.google.com/store/apps/details?id=com.pelreza.kryptoleksa"
                game8.icon = R.drawable.moregames_kryptoleksa
                game8.packageName = "com.pelreza.kryptoleksa"

                mListAll.add(game)
                mListAll.add(game1)
                mListAll.add(game2)
                mListAll.add(game3)
                mListAll.add(game4)
                mListAll.add(game5)
                mListAll.add(game6)
                mListAll.add(game7)
                mListAll.add(game8)

            } else {
                val game = Game()
                game.id = 1
                game.title = "Educational Hangman"
                game.subtitle = "Learn while playing whith this awesome game!"
                game.url = "https://play.google.com/store/apps/details?id=com.kremala_new"
                game.icon = R.drawable.moregames_kremala
                game.packageName = "com.kremala_new"

                val game1 = Game()
                game1.id = 2
                game1.title = "Eureka Quiz Game"
                game1.subtitle = "The best Quiz Game in the world!"
                game1.url = "https://play.google.com/store/apps/details?id=com.pelreza.eureka2017"
                game1.icon = R.drawable.moregames_eureka
                game1.packageName = "com.pelreza.eureka2017"

                val game2 = Game()
                game2.id = 3
                game2.title = "Fact or Fiction"
                game2.subtitle = "A new quiz that will test your knowledge."
                game2.url = "https://play.google.com/store/apps/details?id=com.pelreza.factorfiction"
                game2.icon = R.drawable.moregames_factorfiction
                game2.packageName = "com.pelreza.factorfiction"

                val game3 = Game()
                game3.id = 4
                game3.title = "Quiz of Knowledge"
                game3.subtitle = "The ultimate trivia game for children and adults"
                game3.url = "https://play.google.com/store/apps/details?id=com.pelreza.triviaquiz2015"
                game3.icon = R.drawable.moregames_trivial
                game3.packageName = "com.pelreza.triviaquiz2015"

                val game4 = Game()
                game4.id = 5
                game4.title = "Get Rich Quiz"
                game4.subtitle = "The ultimate quiz game in English!"
                game4.url = "https://play.google.com/store/apps/details?id=com.ekatommyriouxos"
                game4.icon = R.drawable.moregames_rich
                game4.packageName = "com.ekatommyriouxos"

                val game5 = Game()
                game5.id = 6
                game5.title = "Physics Experiments"
                game5.subtitle = "A fun physics game! Don't miss it!"
                game5.url = "https://play.google.com/store/apps/details?id=com.pelreza.physics"
                game5.icon = R.drawable.moregames_physics
                game5.packageName = "com.pelreza.physics"

                val game6 = Game()
                game6.id = 7
                game6.title = "Capitals Quiz"
                game6.subtitle = "Do you know all the capitals?"
                game6.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquiz"
                game6.icon = R.drawable.moregames_capitals
                game6.packageName = "com.pelreza.geoquiz"

                val game7 = Game()
                game7.id = 8
                game7.title = "Flags Quiz"
                game7.subtitle = "Do you know all the flags of the world?"
                game7.url = "https://play.google.com/store/apps/details?id=com.pelreza.geoquizflags"
                game7.icon = R.drawable.moregames_flags
                game7.packageName = "com.pelreza.geoquizflags"

                val game8 = Game()
                game8.id = 9
                game8.title = "Word Search"
                game8.subtitle = "A fun and educational Word Search Game."
                game8.url = "https://play.google.com/store/apps/details?id=com.pelreza.kryptoleksa"
                game8.icon = R.drawable.moregames_kryptoleksa
                game8.packageName = "com.pelreza.kryptoleksa"

                mListAll.add(game)
                mListAll.add(game1)
                mListAll.add(game2)
                mListAll.add(game3)
                mListAll.add(game4)
                mListAll.add(game5)
                mListAll.add(game6)
                mListAll.add(game7)
                mListAll.add(game8)
            }


            // n is read after a branch has filled mListAll. Nothing is added to that list during
            // the loop, so the bound stays correct.
            var i: Int = 0
            val n: Int = mListAll.size

            // Only games that are not installed are listed.
            // The game with id "first" goes to the top, the one with id "second" right after it,
            // and the rest are shuffled.
            while (i < n) {
                // Each package name is passed to Utilities.appInstalled together with this
                // activity as the context. A game that reports as installed is dropped from every
                // list, including the pinned slots.
                if (!Utilities.appInstalled(
                        this@MoreGames,
                        mListAll[i].packageName
                    )
                ) {
                    // At most one catalogue entry carries any given id, so this branch runs at
                    // most once. If first equals second, the matching game is pinned only here,
                    // and the second loop never sees it because it never enters mListRandom.
                    if (mListAll[i].id == first) {
                        Log.d(
                            "Εύρηκα",
                            "MoreGames: ΔΕΝ ΕΧΕΙ πρώτο παιχνιδι ${mListAll[i].title!!}"
                        )
                        // mListFirst_and_Second is still empty at this point, so inserting at
                        // index 0 just makes the first game its only element.
                        mListFirst_and_Second.add(0, mListAll[i])
                    } else {
                        // The game with the second id is sent here as well, and it is pulled out
                        // in the next loop.
                        mListRandom.add(mListAll[i])
                    }
                }

                i++
            }

            // i is reused for the second scan. This time the bound is read on every pass, from
            // mListRandom.size.
            i = 0
            while (i < mListRandom.size) {

                // Every entry of mListRandom already passed the installation check in the first
                // loop, so this second call repeats the same query for each game.
                if (!Utilities.appInstalled(
                        this@MoreGames,
                        mListRandom[i].packageName
                    )
                ) {
                    // Only the game whose id matches second is moved to the pinned list.
                    // Everything else in mListRandom goes to mList for shuffling.
                    if (mListRandom[i].id == second) {
                        Log.d(
                            "Εύρηκα",
                            "MoreGames: ΔΕΝ ΕΧΕΙ δεύτερο παιχνιδι ${mListRandom[i].title!!}"
                        )
                        // When the first game was installed or its id is not in the catalogue, the
                        // pinned list is empty. The second game then takes index 0 and is shown at
                        // the top of the grid.
                        if (mListFirst_and_Second.isEmpty()){
                            Log.d(
                                "Εύρηκα",
                                "MoreGames: Η πρώτη θέση ήταν κενή"
                            )
                            mListFirst_and_Second.add(0,mListRandom[i])
                        }
                        else {
                        // The first game already sits at index 0, so the second game is placed at
                        // index 1. Example: with first=4 and second=7, both not installed, the
                        // pinned list becomes [4, 7].
                        mListFirst_and_Second.add(1, mListRandom[i])
                        }
                    } else {
                        // Order here follows the catalogue, but that order is thrown away by the
                        // shuffle below.
                        mList.add(mListRandom[i])
                    }
                }

                i++
            }

            // The shuffle runs before the pinned games are inserted, so only the unpinned games
            // get a random order. Each read of listData gives a new order.
            mList.shuffle()
            // Example: with ids 1 to 9, first=4, second=7, and only game 2 installed, mList is the
            // shuffle of [1, 3, 5, 6, 8, 9]. Game 4 is then inserted at position 0 and game 7 at
            // position 1, giving eight entries.
            if (mListFirst_and_Second.isNotEmpty())
            mList.add(0, mListFirst_and_Second[0])

            // A pinned list of size 1 holds only its element at index 0. That element may be the
            // first or the second game, and either way it is placed at the top.
            if (mListFirst_and_Second.size == 2)
            mList.add(1, mListFirst_and_Second[1])

            // The result is empty when every catalogue game is installed, and the grid is then
            // blank.
            return mList
        }


    /**
     * Setup has to run in this order. The extras and the language are set before listData is read,
     * because the getter depends on them. The adapter and the click listener are attached only
     * after mList holds the final order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moregames)

        // Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Ids of the games to show first and second, for Greek and for other languages
        first = intent.getIntExtra("first_el", 1)
        second = intent.getIntExtra("second_el", 2)
        // The four extras are read separately, each with its own default of 1 or 2. A caller that
        // passes none of them pins games 1 and 2 in any language.
        first_en = intent.getIntExtra("first_en", 1)
        second_en = intent.getIntExtra("second_en", 2)

        // The language code comes from a string resource, so which catalogue is used follows the
        // resource qualifiers that apply to the device, not an Intent extra.
        language = resources.getString(R.string.device_language)

        // For every language other than Greek, the English-keyed ids replace the Greek-keyed ones.
        // The Greek values read above are discarded.
        if (language!="el") {
            first = first_en
            second = second_en
        }

        gv = findViewById<GridView>(R.id.gridview)
        mList = listData

        // The adapter gets the same list instance as mList, so the grid position passed to the
        // click listener indexes the matching Game.
        gv!!.adapter = MyAdapter(this, R.layout.game_item, mList!!)

        // Create params
        val params = Bundle()

        // A single Bundle, created once, is reused for every click. The GAME key is overwritten
        // with the clicked title before each event is logged.
        gv!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val title = mList!![position].title
                val goToMarket = Intent(Intent.ACTION_VIEW)

                // Firebase event
                params.putString("GAME", title)
                // The analytics event is logged before the store is opened, so it is recorded even
                // if starting the activity then fails.
                mFirebaseAnalytics!!.logEvent("MORE_GAMES", params)

                // The store link is built from packageName with the market scheme, not from the
                // url field. A null packageName would throw here because of the !!.
                goToMarket.data =
                    Uri.parse("market://details?id=" + mList!![position].packageName!!)
                startActivity(goToMarket)
            }

    }

    /**
     * Finishes the activity after the default back handling has run.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Has the public View-taking signature that a layout onClick attribute needs. Only a view with
     * the id btn_back closes the screen, and clicks from any other view do nothing.
     */
    fun Clicked(v: View) {
        if (v.id == R.id.btn_back) {
            finish()
        }

    }

    /**
     * MainScreen.music is shared with the main screen and may be null. When it exists, it is told
     * this screen has started, so its playback follows the visibility of this activity.
     */
    override fun onStart() {
        super.onStart()
        if (MainScreen.music != null)
            MainScreen.music.OnStart()
    }

    /**
     * This matches onStart, so each visible period of the screen has a balanced start and stop
     * call on the shared player.
     */
    public override fun onStop() {
        super.onStop()
        if (MainScreen.music != null)
            MainScreen.music.OnStop()
    }

    /**
     * A mutable record for one catalogue entry. id drives the pinning to first and second,
     * packageName drives both the installation check and the store link, and title, subtitle and
     * icon are only shown in the grid row.
     */
    internal class Game {
        var id: Int = 0
        var title: String? = null
        var subtitle: String? = null
        /**
         * A drawable resource id, passed straight to setImageResource. The default 0 does not name
         * any resource.
         */
        internal var icon: Int = 0
        var packageName: String? = null
        var url: String? = null
    }

    /**
     * Binds each Game to one grid cell with the game_item layout. It keeps its own reference to
     * the list so that getView can read entries by position.
     */
    private inner class MyAdapter(
        context: Context, textViewResourceId: Int,
        private val items: ArrayList<Game>
    ) : ArrayAdapter<Game>(context, textViewResourceId, items) {

        /**
         * A new row is inflated on every call and convertView is never reused, so each returned
         * view is filled entirely from items[position].
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            // getSystemService here resolves to the enclosing activity, because this is an inner
            // class, and not to the adapter's context.
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The layout is inflated with a null parent, so the grid supplies the layout params
            // when it adds the row.
            val v = inflater.inflate(R.layout.game_item, null)!!

            val title = v.findViewById<View>(R.id.title) as TextView
            val subtitle = v.findViewById<View>(R.id.subtitle) as TextView
            val thumb = v.findViewById<View>(R.id.icon) as ImageView

            // The icon, title and subtitle all come from the same position, and the click listener
            // uses that same position.
            thumb.setImageResource(items[position].icon)
            title.text = items[position].title
            subtitle.text = items[position].subtitle

            return v

        }
    }
}
