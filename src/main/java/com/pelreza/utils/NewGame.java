/*
 * Fills a caller's list with the game catalogue for a language: eleven entries for "el" and nine
 * for any other language. Each entry has an id, a title, a one-line pitch, an icon, a package name
 * and an event label. After the whole catalogue is appended, two games picked by id are inserted
 * at fixed positions, so they can be read at indexes 9 and 10 of the returned list.
 */
package com.pelreza.utils;

import com.pelreza.eureka2017.Game;
import com.pelreza.eureka2017.R;

import java.util.ArrayList;

/**
 * Builds the catalogue of games that the home screen can offer.
 */
public class NewGame {

    /**
     * Adds the catalogue for the language to games (Greek for "el", English otherwise), then
     * inserts the game with id first at index 9 and the game with id second at index 10.
     */
    public static ArrayList<Game> createGames(int first, int second, ArrayList<Game> games, String language) {
        // Built apart from games so that the id lookups below search only this language's entries,
        // not anything the caller's list already held.
        ArrayList<Game> catalogue = new ArrayList<>();
        if (language.equals("el")) {
            catalogue.add(new Game(1, "Κρεμάλα", "Η καλύτερη Κρεμάλα δωρεάν!", R.drawable.moregames_kremala, "com.kremala_new", "KREMALA"));
            catalogue.add(new Game(2, "Εύρηκα!", "Το καλύτερο παιχνίδι γνώσεων!", R.drawable.moregames_eureka, "com.pelreza.eureka2017", "EUREKA"));
            catalogue.add(new Game(3, "Σωστό ή Λάθος;", "Ένα νέο απίθανο ελληνικό παιχνίδι γνώσεων!", R.drawable.moregames_factorfiction, "com.pelreza.factorfiction", "FACT_OR_FICTION"));
            catalogue.add(new Game(4, "Το Παιχνίδι ων Γνώσεων", "Το νέο παιχνίδι γνώσεων για το 2019!", R.drawable.moregames_trivial, "com.pelreza.triviaquiz2015", "TRIVIA"));
            catalogue.add(new Game(5, "Εκατομμυριούχος", "Το #1 παιχνίδι στην Ελλάδα!", R.drawable.moregames_rich, "com.ekatommyriouxos", "GET_RICH"));
            catalogue.add(new Game(6, "Πειράματα Φυσικής", "Ακόνισε το μυαλό σου με αυτό το παιχνίδι", R.drawable.moregames_physics, "com.pelreza.physics", "PHYSICS"));
            catalogue.add(new Game(7, "Κουίζ Πρωτευούσες", "Εσύ ξέρεις τις πρωτεύουσες;", R.drawable.moregames_capitals, "com.pelreza.geoquiz", "CAPITALS"));
            catalogue.add(new Game(8, "Σημαίες Κουίζ", "Εσύ ξέρεις τις σημαίες;", R.drawable.moregames_flags, "com.pelreza.geoquizflags", "FLAGS"));
            catalogue.add(new Game(9, "Σταυρόλεξα!", "120 Δωρεάν Σταυρόλεξα!", R.drawable.moregames_stavroleksa, "com.pelreza.stavrolexa", "STAVROLEKSA"));
            catalogue.add(new Game(10, "Κρυπτόλεξα", "Ένα απίθανο εκπαιδευτικό παιχνίδι λέξεων!", R.drawable.moregames_kryptoleksa, "com.pelreza.kryptoleksa", "KRYPTOLEKSA"));
            catalogue.add(new Game(11, "Εορτολόγιο", "Το καλύτερο εορτολόγιο!", R.drawable.moregames_eortologio, "com.eortes2", "EORTOLOGIO"));
        } else {
            catalogue.add(new Game(1, "Educational Hangman", "Learn while playing whith this awesome game!", R.drawable.moregames_kremala, "com.kremala_new", "KREMALA"));
            catalogue.add(new Game(2, "Eureka Quiz Game", "The best Quiz Game in the world!", R.drawable.moregames_eureka, "com.pelreza.eureka2017", "EUREKA"));
            catalogue.add(new Game(3, "Fact or Fiction", "A new quiz that will test your knowledge.", R.drawable.moregames_factorfiction, "com.pelreza.factorfiction", "FACT_OR_FICTION"));
            catalogue.add(new Game(4, "Quiz of Knowledge", "The ultimate trivia game for children and adults", R.drawable.moregames_trivial, "com.pelreza.triviaquiz2015", "TRIVIA"));
            catalogue.add(new Game(5, "Get Rich Quiz", "The ultimate quiz game in English!", R.drawable.moregames_rich, "com.ekatommyriouxos", "GET_RICH"));
            catalogue.add(new Game(6, "Physics Experiments", "A fun physics game! Don't miss it!", R.drawable.moregames_physics, "com.pelreza.physics", "PHYSICS"));
            catalogue.add(new Game(7, "Capitals Quiz", "Do you know all the capitals?", R.drawable.moregames_capitals, "com.pelreza.geoquiz", "CAPITALS"));
            catalogue.add(new Game(8, "Flags Quiz", "Do you know all the flags of the world?", R.drawable.moregames_flags, "com.pelreza.geoquizflags", "FLAGS"));
            catalogue.add(new Game(9, "Word Search", "A fun and educational Word Search Game.", R.drawable.moregames_kryptoleksa, "com.pelreza.kryptoleksa", "KRYPTOLEKSA"));
        }
        games.addAll(catalogue);
        // Each insert shifts later entries right, so the order matters. With an empty list, a
        // language of "en", first 2 and second 5: the nine entries fill indexes 0 to 8, game 2
        // goes to 9 and game 5 to 10, giving eleven entries with both games listed twice.
        games.add(9, findGame(catalogue, first));
        games.add(10, findGame(catalogue, second));
        return games;
    }

    /**
     * Returns the catalogue game with the given id, or null when there is none.
     */
    private static Game findGame(ArrayList<Game> catalogue, int id) {
        // Returns the first match. Ids are unique within each catalogue, and an id with no match
        // makes the caller insert null.
        for (Game game : catalogue) {
            if (game.getId() == id)
                return game;
        }
        return null;
    }
}
