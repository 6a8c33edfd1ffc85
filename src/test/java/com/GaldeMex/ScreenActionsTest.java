/*
 * Drives the launched main screen under Robolectric and checks what each control does. The link
 * icons, chat and share buttons start view, chooser and send intents, and the volume bar mirrors
 * the music stream. Back opens a minimize-or-exit dialog, a station row starts playback, and
 * touching the station list holds back the periodic updater. start() builds a fresh activity for
 * every test. The main looper runs posted work only when a test idles it, so the timing checks
 * depend on how far each idleFor call moves the clock.
 */
package com.GaldeMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.listeners.VolumeSeekListener;

import com.GaldeMex.activities.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import model.StationItem;
import service.ServiceHolder;
import tasks.ProgressUpdater;

@RunWith(RobolectricTestRunner.class)
public class ScreenActionsTest {
    /**
     * idleFor moves this looper's clock forward and runs the tasks that come due in that span,
     * which the delay checks below measure against.
     */
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
    private MainActivity activity;

    @Before
    public void start() {
        // Idling 20 ms lets work posted during launch run before any test body starts.
        activity = AppStart.launch().get();
        mainLooper.idleFor(Duration.ofMillis(20));
    }

    private Intent nextStarted() {
        // Each call removes the next recorded intent and gives null when none is left, so calls
        // must follow the clicks in the same order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linkIconsOpenTheirAddresses() {
        // The container must hold exactly one child per address, in this order; clicking child i
        // must start ACTION_VIEW with address i.
        LinearLayout icons = activity.findViewById(R.id.icon_container);
        String[] addresses = {"https://radio.example/", "https://blog.radio.example/", "http://agenda.radio.example/shows"};
        assertEquals(addresses.length, icons.getChildCount());
        for (int i = 0; i < addresses.length; i++) {
            icons.getChildAt(i).performClick();
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
    }

    @Test
    public void chatOpensTheChatAndShareOffersTheAppPage() {
        // On this screen previousButton opens the chat link and nextButton shares; the test pins
        // that mapping.
        MainActivity.previousButton.performClick();
        assertEquals("https://wa.me/15555550100", nextStarted().getDataString());
        MainActivity.nextButton.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT: the subject is the app name,
        // and the text is the share_link string, a newline, then the app page link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_link) + "\nhttps://apps.example/app/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void volumeBarShowsAndSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = activity.findViewById(R.id.seekBarVolume);
        // The bar spans the stream's full range, so progress 3 maps straight to volume index 3
        // with no scaling.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A system that refuses the change, as in do-not-disturb, leaves the screen running.
        bar.setOnSeekBarChangeListener(new VolumeSeekListener(new AudioManager(activity) {
            @Override
            public void setStreamVolume(int streamType, int index, int flags) {
                throw new SecurityException("Not allowed to change Do Not Disturb state");
            }
        }));
        bar.setProgress(1);
    }

    @Test
    public void backAsksWhetherToMinimizeOrExit() {
        // The first press must not finish: minimize closes the dialog and sends a CATEGORY_HOME
        // intent while the activity stays alive. A second press shows a new dialog, whose exit
        // button finishes it.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.minimize_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStationRowPlaysThatStation() {
        for (String url : new String[] {"https://one.radio.example/", "https://two.radio.example/"}) {
            StationItem station = new StationItem();
            station.iconResId = R.drawable.icon_site;
            station.url = url;
            activity.stationAdapter.items.add(station);
        }
        // Rows are rebuilt one child per item in order, so child 1 below is the second station.
        activity.stationAdapter.notifyDataSetChanged();
        activity.stationList.setVisibility(View.VISIBLE);
        AppStart.acceptStream("https://two.radio.example/");
        activity.stationList.getChildAt(1).performClick();
        assertTrue(ServiceHolder.service.isPlaying());
        assertEquals("https://two.radio.example/", ServiceHolder.service.streamUrl);
    }

    private void touchList(int action) {
        // All times and coordinates are 0; each call varies only the action.
        activity.stationList.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void pressingTheListPausesUpdatesUntilShortlyAfterRelease() {
        ProgressUpdater running = activity.updateTask;
        touchList(MotionEvent.ACTION_DOWN);
        // Pressing the list must take the pending updater off the handler.
        assertFalse(activity.handler.hasCallbacks(running));
        touchList(MotionEvent.ACTION_UP);
        // The restart is delayed after release: at 50 ms the same updater object remains, and by
        // 60 ms a new one has replaced it and is queued, so the delay falls between 50 and 60 ms.
        mainLooper.idleFor(Duration.ofMillis(50));
        assertSame(running, activity.updateTask);
        mainLooper.idleFor(Duration.ofMillis(10));
        assertNotSame(running, activity.updateTask);
        assertTrue(activity.handler.hasCallbacks(activity.updateTask));

        // Pressed again within 60 ms: no updater restarts.
        running = activity.updateTask;
        touchList(MotionEvent.ACTION_DOWN);
        touchList(MotionEvent.ACTION_UP);
        touchList(MotionEvent.ACTION_DOWN);
        // The second press must cancel the restart that the first release scheduled, so even 100
        // ms later the old updater stays and nothing is queued for it.
        mainLooper.idleFor(Duration.ofMillis(100));
        assertSame(running, activity.updateTask);
        assertFalse(activity.handler.hasCallbacks(running));
    }
}
