/*
 * Plays one looping background track, counting OnStart calls against OnStop calls. The track
 * starts when the count goes from 0 to 1, and the player is stopped and released when it drops
 * back to 0. The next first start then loads a fresh player. The enabled flag comes from the
 * "music" boolean in the settings preferences (default true) and is changed by disableMusic and
 * enableMusic.
 */
package com.pelreza.eureka2017;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class MusicManager {

    private boolean isSongLoaded = false;
    private MediaPlayer player = null;
    private Context context;
    /**
     * Number of OnStart calls not yet matched by an OnStop call.
     */
    private int startCounter = 0;
    private boolean isMusicEnabled = true;
    public static final String FILE = "settings";

    public MusicManager(Context context) {
        this.context = context;
        readMusic();
        if (isMusicEnabled)
            loadSong();
    }

    /**
     * Acts only while the track is playing; when it is already stopped, the enabled flag keeps its
     * value.
     */
    public void disableMusic() {
        if (player.isPlaying()) {
            isMusicEnabled = false;
            player.stop();
            player.release();
        }
    }

    /**
     * Creates a new player every time instead of restarting the previous one.
     */
    public void enableMusic() {
        isMusicEnabled = true;
        loadSong();
        player.start();
    }

    public void OnStart() {
        startCounter++;
        if (startCounter == 1 && isSongLoaded && isMusicEnabled)
            player.start();
        else if (startCounter == 1 && !isSongLoaded && isMusicEnabled) {
            loadSong();
            player.start();
        }
    }

    public void OnStop() {
        startCounter--;
        if (startCounter == 0 && isMusicEnabled) {
            // Marks the song unloaded so the next first OnStart creates a new player, since a
            // released MediaPlayer cannot be started again.
            isSongLoaded = false;
            player.stop();
            player.release();
        }
    }

    private void loadSong() {
        player = MediaPlayer.create(context, R.raw.music);
        player.setLooping(true);
        isSongLoaded = true;
    }

    private void readMusic() {
        SharedPreferences SP = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        isMusicEnabled = SP.getBoolean("music", true);
    }
}
