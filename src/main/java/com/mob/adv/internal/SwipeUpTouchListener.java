/*
 * Detects an upward swipe. Down records the raw Y in owner.lastY, moves are consumed once the
 * finger has risen more than 24 px, and an up more than 56 px above the start calls onInteract.
 */
package com.mob.adv.internal;

import android.view.MotionEvent;
import android.view.View;

public final class SwipeUpTouchListener implements View.OnTouchListener {
    public final ShakeDetector owner;

    public SwipeUpTouchListener(ShakeDetector owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean triggered = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                owner.lastY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Screen Y grows downward, so lastY minus the current Y is the upward distance;
                // going from 400 to 350 gives 50, which is consumed but is not yet a swipe.
                return owner.lastY - event.getRawY() > 24f;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float delta = owner.lastY - event.getRawY();
                // A cancel never triggers, even past the threshold.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && delta > 56f) {
                    owner.onInteract.apply("上滑成功，正在跳转…");
                    triggered = true;
                }
                return triggered;
            }
            default:
                return false;
        }
    }
}
