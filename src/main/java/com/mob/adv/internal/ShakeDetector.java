/*
 * Watches the accelerometer for strong shakes and posts a reaction to the root view when one is
 * accepted. Helper listeners share its state: SwipeUpTouchListener writes and reads lastY, and the
 * listeners call onInteract and onFinish. startBounceAnimation starts looping bounce-and-fade
 * animators and keeps each one in animators.
 */
package com.mob.adv.internal;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

public final class ShakeDetector implements SensorEventListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<ObjectAnimator> animators = new ArrayList<>();
    public SensorManager sensorManager;
    public boolean isAnimating;
    public int autoCloseSeconds = 5;
    public float lastY;
    /**
     * Time of the last accepted shake in epoch milliseconds; the initial 0 lets the first strong
     * shake through.
     */
    public long lastShakeTime;
    public final CountDownRunnable refresher;

    public final View rootView;
    public final LoaderMapper onInteract;
    public final LoaderMapper onFinish;


    public ShakeDetector(Activity context, View rootView, LoaderMapper onInteract, LoaderMapper onFinish) {
        AdSlotUtil.checkNotNullParameter(context, "context");

        this.rootView = rootView;
        this.onInteract = onInteract;
        this.onFinish = onFinish;
        this.refresher = new CountDownRunnable(1, this);
    }

    public final void startBounceAnimation(View view, long delay, float translation) {
        // A null view starts no animation and adds nothing to animators.
        if (view == null) return;

        // Translation goes from 0 to -translation pixels, which is upward for a positive value,
        // while alpha rises from 0.4 to 1.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -translation),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.4f, 1.0f)
        );

        AdSlotUtil.checkNotNullExpressionValue(animator, "ofPropertyValuesHolder(...)");

        animator.setDuration(900L);
        animator.setStartDelay(delay);
        // Infinite reverse repeats give 900 ms up and 900 ms back, and the animator runs until it
        // is cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        animators.add(animator);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        AdSlotUtil.checkNotNullParameter(event, "event");
        // Only accelerometer readings count; any other sensor delivered here is ignored.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;

        float ax = Math.abs(event.values[0]);
        float ay = Math.abs(event.values[1]);
        float az = Math.abs(event.values[2]);
        // Sum of the absolute axis accelerations in m/s²; gravity alone gives about 9.8 at rest,
        // so passing 28 takes a vigorous shake, for example 12 + 10 + 9 = 31.
        float force = ax + ay + az;

        long now = System.currentTimeMillis();
        // A 1200 ms debounce applies: a second strong reading 500 ms after an accepted one is
        // dropped.
        if (force > 28.0f && now - lastShakeTime > 1200L) {
            lastShakeTime = now;

            // The reaction goes into the root view's message queue rather than running inside the
            // sensor callback.
            rootView.post(new BackgroundRunnable(2, this));
        }
    }
}
