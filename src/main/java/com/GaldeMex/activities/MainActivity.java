/*
 * Drives the radio player screen: onCreate wires the views, the station list, the volume bar and a
 * row of link icons, and stores itself in the static instance so static helpers such as
 * loadCoverArt can reach the views. Playback goes through the shared ServiceHolder, whose static
 * service field every play, stop and status check reads. onResume starts and binds RadioService
 * when the holder is not bound, then posts a ProgressUpdater. refreshControls turns the service's
 * playing state into the play button image, the loading bar and the equalizer animation, and runs
 * after each resume and each play button tap. onStart and onStop keep this screen in
 * StartedScreens.screens while it is started.
 */
package com.GaldeMex.activities;

import service.ServiceHolder;

import C.CompatResources;

import tasks.ProgressUpdater;

import G1.CachePolicy;

import W1.BaseRequest;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GaldeMex.R;
import com.GaldeMex.services.RadioService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.makeramen.roundedimageview.RoundedImageView;

import eu.gsottbauer.equalizerview.EqualizerView;

import f.CompatActivity;
import f.ContextListener;
import f.StateProvider;

import java.util.ArrayList;
import java.util.Random;

import l.StateRegistry;

import app.listeners.AdapterListener;
import app.listeners.ClickDelegate;
import app.listeners.DelayedMainTask;
import app.listeners.ExitDialogCallback;
import app.listeners.ImageTransform;
import app.listeners.ShareClickListener;
import app.listeners.ViewTouchListener;
import app.listeners.VolumeSeekListener;

import app.ui.StationAdapter;

import model.StationItem;

import playback.AutoPlay;

@SuppressLint("StaticFieldLeak")
public class MainActivity extends CompatActivity implements ActivityHost, View.OnClickListener {
    /**
     * Set in onCreate; loadCoverArt passes it to Glide, so cover loading needs onCreate to have
     * run first.
     */
    public static MainActivity instance;
    public final Handler handler = new Handler();
    public final int maxRetries = 5;
    public ServiceHolder serviceHolder;
    public EqualizerView equalizerView;
    public ProgressBar loadingBar;
    public ImageView playButton;
    public StationAdapter stationAdapter;
    public String streamUrl;
    public RecyclerView stationList;
    /**
     * Rebuilt on each resume unless updatesPaused is true, and posted to handler at once.
     */
    public ProgressUpdater updateTask;

    public boolean isResumed = true;
    public boolean updatesPaused = false;

    /**
     * Static so loadCoverArt can reach them without an instance; each onCreate points them at that
     * screen's views.
     */
    public static RoundedImageView coverImage;
    public static ImageView backgroundImage;
    public static ImageView previousButton;
    public static ImageView nextButton;
    public static TextView nowPlayingText;

    /**
     * Registers a saved-state provider under the "androidx:appcompat" key and adds a context
     * listener before any lifecycle callback runs.
     */
    public MainActivity() {
        ((StateRegistry) savedStateController.registry).registerProvider("androidx:appcompat", new StateProvider(this));
        addContextListener(new ContextListener(this));
    }

    /**
     * A null or empty URL returns early, leaving the images already shown in place.
     */
    public static void loadCoverArt(String url) {
        if (url == null || url.isEmpty()) return;

        // Cover request: the URL goes through ImageTransform into the rounded cover view, with the
        // STANDARD disk cache policy.
        RequestManager coverManager = Glide.with(MainActivity.instance);
        BaseRequest coverRequest = new RequestBuilder(coverManager.glide, coverManager, Drawable.class, coverManager.context).load(url);
        CachePolicy cachePolicy = CachePolicy.STANDARD;
        ((RequestBuilder) coverRequest.diskCacheStrategy(cachePolicy))
                .w(new ImageTransform())
                .into(coverImage);

        // A second, separate request for the same URL fills the background view, center-cropped,
        // with the same cache policy.
        RequestManager backgroundManager = Glide.with(MainActivity.instance);
        ((RequestBuilder) ((RequestBuilder) new RequestBuilder(backgroundManager.glide, backgroundManager, Drawable.class, backgroundManager.context)
                .load(url)
                .centerCrop())
                .diskCacheStrategy(cachePolicy))
                .into(backgroundImage);
    }

    /**
     * Play button handler; after the service is told what to do, refreshControls redraws the
     * controls from the new state.
     */
    @Override
    public void onClick(View v) {
        if (!isServicePlaying() && streamUrl != null) {
            if (streamUrl == null) {
                ServiceHolder.service.stop();
            } else {
                ServiceHolder.service.play(streamUrl);
            }
            refreshControls();

            // When starting from a stopped state, a music stream volume below 2, so 0 or 1, adds a
            // short toast to warn the listener.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < 2) {
                Toast.makeText(this, getString(2131820775), Toast.LENGTH_SHORT).show();
            }
        } else if (isServicePlaying()) {
            if (streamUrl == null) {
                ServiceHolder.service.stop();
            } else {
                ServiceHolder.service.play(streamUrl);
            }
            refreshControls();
        } else {
            // Reached only when nothing is playing and there is no stream address.
            Toast.makeText(this, 2131820607, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558428);

        instance = this;
        // The station list starts empty and hidden; its adapter and touch listener are set up here
        // so other code can fill and show it later.
        stationList = findViewById(R.id.station_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(0);
        stationList.setLayoutManager(layoutManager);
        ArrayList stations = new ArrayList();
        AdapterListener adapterListener = new AdapterListener(this, 18);
        StationAdapter adapter = new StationAdapter();
        adapter.items = stations;
        adapter.listener = adapterListener;
        stationAdapter = adapter;
        stationList.setAdapter(adapter);
        stationList.setVisibility(View.GONE);
        stationList.setOnTouchListener(new ViewTouchListener(this, 0));
        // Stream address that the play button hands to the service.
        streamUrl = "https://radio-stream.example:12162/";
        equalizerView = (EqualizerView) findViewById(R.id.equalizer_view);
        // Duration in milliseconds that the equalizer view is given here; refreshControls reads
        // the view's own s field for the duration of the play set.
        equalizerView.setAnimationDuration(6000);

        ((LinearLayout) findViewById(R.id.adholder)).setVisibility(View.VISIBLE);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        coverImage = (RoundedImageView) findViewById(R.id.current_cover);
        coverImage.setOval(false);
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        previousButton = (ImageView) findViewById(R.id.previous_button);
        nextButton = (ImageView) findViewById(R.id.next_button);
        previousButton.setOnClickListener(new ShareClickListener(this, 0));
        nextButton.setOnClickListener(new ShareClickListener(this, 1));

        playButton = (ImageView) findViewById(R.id.play_pause_button);
        playButton.setOnClickListener(this);

        TextView nowPlayingTitle = (TextView) findViewById(R.id.now_playing_title);
        nowPlayingTitle.setText("Tocando agora:");
        nowPlayingText = (TextView) findViewById(R.id.current_track);
        nowPlayingText.setSelected(true);
        // With no active network, or one that is not connected, both texts are replaced by string
        // resources at once, before any playback is attempted.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo == null || !networkInfo.isConnected()) {
            nowPlayingTitle.setText(getString(2131820573));
            nowPlayingText.setText(getString(2131820627));
        }
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        SeekBar volumeSeekBar = (SeekBar) findViewById(R.id.seekBarVolume);
        // The bar spans 0 to the music stream's maximum and starts at its current level, so the
        // thumb matches the system volume.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(audioManager));

        LinearLayout iconContainer = findViewById(R.id.icon_container);
        iconContainer.setVisibility(View.VISIBLE);

        // Entries come in pairs: icon resource, then link
        TypedArray iconIds = getResources().obtainTypedArray(2130903040);
        // Steps by 2 through the typed array: 6 entries give 3 items, index 0 and 1, 2 and 3, 4
        // and 5, so each item takes an icon from an even index and its link from the odd index
        // after it.
        ArrayList stationItems = new ArrayList();

        int len = iconIds.length();

        for (int i = 0; i < len; i += 2) {
            int resId = iconIds.getResourceId(i, 0);
            String url = iconIds.getString(i + 1);
            StationItem item = new StationItem();
            item.iconResId = resId;
            item.url = url;
            stationItems.add(item);
        }

        // Every read is done by now, so the typed array can be returned to the system.
        iconIds.recycle();

        for (Object obj : stationItems) {
            StationItem item = (StationItem) obj;

            ImageView imageView = new ImageView(this);
            // Each icon gets 120 by 120 pixels with 10 pixels of padding at each side and 5 at top
            // and bottom; its ClickDelegate holds the item so a tap knows which link it belongs
            // to.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 120);
            imageView.setLayoutParams(params);
            imageView.setPadding(10, 5, 10, 5);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(item.iconResId);
            imageView.setOnClickListener(new ClickDelegate(this, 0, item));
            iconContainer.addView(imageView);
        }

        // The holder is created lazily and kept in a static field, so a recreated screen reuses
        // the same holder and its bound state.
        if (ServiceHolder.instance == null) {
            ServiceHolder.instance = new ServiceHolder(0);
        }
        serviceHolder = ServiceHolder.instance;

        // A pending auto play runs DelayedMainTask one second after creation.
        if (AutoPlay.pending) {
            new Handler().postDelayed(new DelayedMainTask(this, 1), 1000L);
        }
        // When the service is already playing, for example after the screen was recreated, its
        // player is asked to refresh so the new views catch up.
        if (isServicePlaying()) {
            ServiceHolder.service.player.refresh();
        }
        this.getBackDispatcher().addCallback(this, new ExitDialogCallback(this));
    }

    @Override
    public final void onDestroy() {
        if (!isServicePlaying()) {
            serviceHolder.unbind(this);
        }
        ServiceHolder holder = serviceHolder;
        if (holder != null) {
            holder.unbind(this);
        }
        // Clears the shared last title as the screen goes away.
        RadioService.lastTitle = "";
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Controls are redrawn before binding, from whatever service reference ServiceHolder holds
        // right now.
        refreshControls();

        if (!serviceHolder.bound) {
            // startService comes before bindService so the service is started and not only bound,
            // and by Android's rules it keeps running after this screen unbinds until it is
            // stopped.
            Intent intent = new Intent(this, RadioService.class);
            startService(intent);
            this.bindService(intent, serviceHolder.connection, BIND_AUTO_CREATE);
            // Binding is asynchronous, so the service may still be null here on a first bind; the
            // cover is only shown when an older service reference exists.
            RadioService service = ServiceHolder.service;
            if (service != null) {
                StartedScreens.showCover(service.coverUrl);
            }
        }

        isResumed = true;

        if (!updatesPaused) {
            // A new updater is built on each resume and posted to run at once on the main thread.
            updateTask = new ProgressUpdater(this, 20);
            handler.post(updateTask);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The shared list is created on the first start and this screen joins it; onStop takes it
        // out again.
        if (StartedScreens.screens == null) {
            StartedScreens.screens = new ArrayList<>();
        }
        StartedScreens.screens.add(this);
    }

    @Override
    public final void onStop() {
        StartedScreens.screens.remove(this);
        super.onStop();
    }

    /**
     * False whenever the holder or the service is missing, so callers never touch a null service
     * through it.
     */
    public final boolean isServicePlaying() {
        return serviceHolder != null &&
                ServiceHolder.service != null &&
                ServiceHolder.service.isPlaying();
    }

    public final void openUrl(String rawUrl) {
        String url = Uri.parse(rawUrl).toString();
        if (!TextUtils.isEmpty(url) && !url.contains("://")) {
            url = "http://" + url;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        if (!(this instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Playing counts as playing our stream when the service's URL equals streamUrl; a different
     * URL gets the same button image as stopped.
     */
    public final void refreshControls() {
        if (isServicePlaying()) {
            RadioService service = ServiceHolder.service;
            if (service != null) {
                String currentUrl = this.streamUrl;
                if (currentUrl != null && !currentUrl.equals(service.streamUrl)) {
                    playButton.setImageDrawable(CompatResources.getDrawable(this, 2131230882));
                } else {
                    loadingBar.setVisibility(View.VISIBLE);
                    playButton.setImageDrawable(CompatResources.getDrawable(this, 2131230880));
                }
            } else {
                loadingBar.setVisibility(View.VISIBLE);
                playButton.setImageDrawable(CompatResources.getDrawable(this, 2131230880));
            }
        } else {
            playButton.setImageDrawable(CompatResources.getDrawable(this, 2131230882));
        }

        // Equalizer: animate the bars while playing, collapse them otherwise
        if (isServicePlaying()) {
            EqualizerView view = equalizerView;
            view.p = Boolean.TRUE;
            // In power save mode no animator sets are built or resumed; only the view's x flag
            // decides whether its y member is run on a new thread.
            if (((PowerManager) view.getContext().getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()) {
                if (view.x) {
                    new Thread(view.y).start();
                }
            } else {
                // The play set is built once and reused; on later calls a paused set is resumed
                // and a running one is left alone.
                AnimatorSet playAnimation = view.n;
                if (playAnimation == null) {
                    ArrayList bars = view.l;
                    ArrayList animators = view.m;
                    animators.clear();
                    for (int i = 0; i < bars.size(); i++) {
                        // Random scale keyframes for each bar
                        Random random = new Random();
                        // Each bar gets 30 keyframes in the range 0 to 1, so with 5 bars the set
                        // plays 5 animators of 30 random scales each, repeating forever and
                        // reversing at each end.
                        float[] values = new float[30];
                        for (int j = 0; j < 30; j++) {
                            values[j] = random.nextFloat();
                        }
                        ValueAnimator animator = ObjectAnimator.ofFloat(bars.get(i), "scaleY", values);
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        animator.setRepeatMode(ValueAnimator.REVERSE);
                        animators.add(animator);
                    }
                    view.n = new AnimatorSet();
                    view.n.playTogether(animators);
                    // The set's duration comes from the view's s field, and a linear interpolator
                    // keeps the steps between keyframes even.
                    view.n.setDuration(view.s);
                    view.n.setInterpolator(new LinearInterpolator());
                    view.n.start();
                } else if (playAnimation.isPaused()) {
                    view.n.resume();
                }
            }
            // Hidden once playback is confirmed and the equalizer is running.
            loadingBar.setVisibility(View.INVISIBLE);
        } else {
            EqualizerView view = equalizerView;
            view.p = Boolean.FALSE;
            if (!((PowerManager) view.getContext().getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()) {
                AnimatorSet playAnimation = view.n;
                // Pausing, not cancelling, keeps the play set so the next playing state can resume
                // it where it stopped.
                if (playAnimation != null && playAnimation.isRunning() && view.n.isStarted()) {
                    view.n.pause();
                }
                AnimatorSet stopAnimation = view.o;
                if (stopAnimation == null) {
                    // Reuses the shared animator list. Each set clears it before filling it, so
                    // neither set takes the other's animators.
                    ArrayList animators = view.m;
                    animators.clear();
                    ArrayList bars = view.l;
                    for (int i = 0; i < bars.size(); i++) {
                        animators.add(ObjectAnimator.ofFloat(bars.get(i), "scaleY", 0.1F));
                    }
                    view.o = new AnimatorSet();
                    view.o.playTogether(animators);
                    // The stop set shrinks every bar to 10 percent of its height over 200 ms;
                    // after it is built it is only started again when it is not already started.
                    view.o.setDuration(200L);
                    view.o.start();
                } else if (!stopAnimation.isStarted()) {
                    view.o.start();
                }
            } else if (view.x) {
                view.b();
                view.a();
            }
        }
    }
}
