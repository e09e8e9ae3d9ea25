// Stand-in for the PushDownAnim library, which no reachable registry serves: only the members this app calls.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PushDownAnim {

    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View[] views;
    private float scale = 2f;
    private long durationPush = 50, durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR, interpolatorRelease = DEFAULT_INTERPOLATOR;

    private PushDownAnim(View[] views) {
        this.views = views;
        for (View v : views) {
            v.setOnTouchListener(this::onTouch);
        }
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    // The callers pass mode 1 with a shrink distance in dp.
    public PushDownAnim setScale(int mode, float scale) {
        // The mode is ignored and scale is always read as a shrink distance in dp, whereas the
        // library's scale mode takes a factor.
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        interpolatorRelease = interpolator;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View v : views) {
            v.setOnClickListener(listener);
        }
        return this;
    }

    private boolean onTouch(View v, MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float d = scale * v.getResources().getDisplayMetrics().density;
            float f = 1f - d / Math.max(v.getWidth(), 2 * d);
            v.animate().scaleX(f).scaleY(f).setDuration(durationPush).setInterpolator(interpolatorPush);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(durationRelease).setInterpolator(interpolatorRelease);
        }
        return false;
    }
}
