/*
 * Self-rescheduling one-second tick for the splash countdown. While seconds remain it shows them,
 * such as "3s", with the label neither clickable nor focusable, then decrements curCountDown and
 * posts itself again. At zero it shows the skip label, makes it clickable and focusable, and
 * advances the splash unless it is a video.
 */
package com.mob.adv.internal;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mob.adv.loader.SplashAdLoader;

public final class SplashCountDownTask implements Runnable {
    public final Activity activity;
    public final SplashAdLoader loader;

    public SplashCountDownTask(Activity activity, SplashAdLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public final void run() {
        // Once the activity is finishing the chain stops, because the tick does not post itself
        // again.
        if (activity.isFinishing()) return;

        int remaining = loader.curCountDown;
        // Starting from 3, the label shows 3s, 2s and 1s a second apart, and the fourth run
        // switches to skip.
        if (remaining > 0) {
            if (loader.tvCountDown != null) {
                TextView tv = loader.tvCountDown;
                StringBuilder sb = new StringBuilder();
                sb.append(remaining);
                sb.append('s');
                tv.setText(sb.toString());
            }
            if (loader.tvCountDown != null) {
                loader.tvCountDown.setClickable(false);
            }
            if (loader.tvCountDown != null) {
                loader.tvCountDown.setFocusable(false);
            }
            loader.curCountDown--;
            loader.handler.postDelayed(this, 1000L);
        } else {
            TextView tv = loader.tvCountDown;
            if (tv != null) {
                tv.setText("跳过");
            }
            View clickableView = loader.tvCountDown;
            if (clickableView != null) {
                clickableView.setClickable(true);
            }
            View focusableView = loader.tvCountDown;
            if (focusableView != null) {
                focusableView.setFocusable(true);
            }

            if (!loader.isVideo()) {
                loader.enterSecond();
            }
        }

    }
}
