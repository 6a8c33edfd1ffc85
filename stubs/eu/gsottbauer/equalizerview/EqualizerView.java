package eu.gsottbauer.equalizerview;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * Stand-in for EqualizerView: a row of bars that its owner animates. l: the bars; m: the
 * animators being built; n: the play set; o: the collapse set; p: whether it should animate;
 * s: the play duration in ms; x: no power-save thread is running; y: the power-save thread's
 * loop, which scales the bars at random about 30 times per duration until p is no longer true.
 */
public class EqualizerView extends LinearLayout {
    public final ArrayList<View> l = new ArrayList<>();
    public final ArrayList m = new ArrayList();
    public AnimatorSet n;
    public AnimatorSet o;
    public Boolean p = Boolean.FALSE;
    public long s = 3000;
    public volatile boolean x = true;
    public final Runnable y = this::runPowerSave;
    private final Runnable frame = this::scaleBarsAtRandom;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 3; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(Color.rgb(255, 140 + 40 * i, 0));
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(4, 0, 4, 0);
            addView(bar, params);
            l.add(bar);
        }
    }

    public void setAnimationDuration(int duration) {
        s = duration;
    }

    /** Collapses the bars. */
    public void a() {
        for (View bar : l) {
            bar.setScaleY(0.1f);
        }
    }

    /** Drops the power-save frames still waiting to be drawn. */
    public void b() {
        removeCallbacks(frame);
    }

    private void runPowerSave() {
        x = false;
        try {
            while (Boolean.TRUE.equals(p)) {
                post(frame);
                Thread.sleep(Math.max(1, s / 30));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            x = true;
        }
    }

    private void scaleBarsAtRandom() {
        Random random = new Random();
        for (View bar : l) {
            bar.setScaleY(random.nextFloat());
        }
    }
}
