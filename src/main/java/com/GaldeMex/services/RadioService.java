/*
 * Runs playback as a bound service. play() swaps in a new MediaPlayer and starts a thread that
 * follows that player's stream metadata, and stop() releases the player. The mediaPlayer field is
 * the shared token: each metadata thread keeps reading only while the field still holds the player
 * it was started with. Replacing or stopping playback therefore ends the old thread at its next
 * block. Changes are stored in lastTitle and coverUrl and reach the screen on the main thread
 * through Player.refresh.
 */
package com.GaldeMex.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.GaldeMex.activities.MainActivity;
import com.GaldeMex.activities.StartedScreens;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays one stream at a time with MediaPlayer. While it plays, a thread reads the stream's ICY
 * metadata: StreamTitle becomes lastTitle and StreamUrl the cover address.
 */
public class RadioService extends Service {
    private static final String TAG = "RadioService";
    /**
     * The match is non-greedy, so each value ends at the first quote-semicolon.
     * StreamTitle='A';StreamUrl='b'; gives the pairs (StreamTitle, A) and (StreamUrl, b).
     */
    private static final Pattern ICY_FIELD = Pattern.compile("(StreamTitle|StreamUrl)='(.*?)';");

    /**
     * Static, so it outlives the service instance; tests reset it to empty.
     */
    public static String lastTitle = "";
    public final Player player = new Player();
    public String streamUrl;
    /**
     * Volatile because the metadata thread writes it and the main thread reads it in refresh; it
     * is null until a stream sends StreamUrl.
     */
    public volatile String coverUrl;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by play, stop and the error listener and read by metadata threads; volatile so that
     * those threads see a stop.
     */
    private volatile MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    /** True from play() until stop() or a player error. */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    /** Starts url, or only stops when url is the stream already playing. */
    public void play(String url) {
        // Decided before stop(), which clears mediaPlayer. As a result, play for the url already
        // playing only stops it, and any other url replaces the stream. url must not be null while
        // something plays.
        boolean samePlaying = isPlaying() && url.equals(streamUrl);
        stop();
        if (samePlaying) {
            return;
        }
        streamUrl = url;
        MediaPlayer mp = new MediaPlayer();
        // Published before the listeners are set, so an error or a failed setDataSource clears
        // this very player through stop().
        mediaPlayer = mp;
        mp.setOnPreparedListener(MediaPlayer::start);
        mp.setOnErrorListener((failed, what, extra) -> {
            stop();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot play " + url, e);
            // Clears the half-set player, so isPlaying() is false and no metadata thread starts.
            stop();
            return;
        }
        // A new thread for each play; it carries this url and player so it can tell when it has
        // been replaced.
        new Thread(() -> player.readMetadata(url, mp)).start();
    }

    public void stop() {
        // The field is cleared before release so that a metadata thread sees the stop; on a second
        // call the field is already null and nothing happens.
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) {
            mp.release();
        }
    }

    public final class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    public final class Player {
        /** Shows lastTitle as the track and coverUrl as the cover on the screen. */
        public void refresh() {
            // Touches static views of MainActivity, so it must run on the main thread, which the
            // post from readMetadata ensures.
            MainActivity.nowPlayingText.setText(lastTitle);
            StartedScreens.showCover(coverUrl);
        }

        /** Reads the ICY metadata of url for as long as mp is the playing player. */
        void readMetadata(String url, MediaPlayer mp) {
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setRequestProperty("Icy-MetaData", "1");
                // The number of audio bytes between two metadata blocks. A missing or unreadable
                // header yields 0, which ends the thread at once and leaves the title and cover as
                // they were.
                int interval = connection.getHeaderFieldInt("icy-metaint", 0);
                if (interval <= 0) {
                    return;
                }
                try (DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()))) {
                    // The audio read here is discarded; the MediaPlayer plays from its own
                    // connection.
                    byte[] audio = new byte[interval];
                    // Checked only between blocks, so after a stop the thread leaves once its
                    // blocking reads return or fail.
                    while (mediaPlayer == mp) {
                        in.readFully(audio);
                        // The length byte counts 16-byte units: 2 means 32 bytes, and 0 means an
                        // empty block that matches nothing and changes nothing.
                        byte[] metadata = new byte[in.readUnsignedByte() * 16];
                        in.readFully(metadata);
                        // Starting from the current values keeps any field a block leaves out, so
                        // a block with only StreamTitle keeps the last cover.
                        String title = lastTitle;
                        String cover = coverUrl;
                        Matcher field = ICY_FIELD.matcher(new String(metadata, StandardCharsets.UTF_8));
                        while (field.find()) {
                            if (field.group(1).equals("StreamTitle")) {
                                title = field.group(2);
                            } else {
                                cover = field.group(2);
                            }
                        }
                        // Checked again because a stop may have come during the reads. A block
                        // that repeats both title and cover posts nothing, and Objects.equals is
                        // used because coverUrl can be null.
                        if (mediaPlayer == mp && !(title.equals(lastTitle) && Objects.equals(cover, coverUrl))) {
                            lastTitle = title;
                            coverUrl = cover;
                            mainHandler.post(this::refresh);
                        }
                    }
                }
            } catch (IOException e) {
                // End of stream and network errors both end only this thread; the MediaPlayer is
                // not touched.
                Log.w(TAG, "Metadata of " + url + " ended", e);
            }
        }
    }
}
