// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// what its ad objects share: answers on the main looper, the load check, and the plain ad view
// (a tap on it is a click; its corner label removes it and closes).
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {

    private StandIn() {
    }

    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Null when a load gets an ad, else why not. */
    public static AdError loadError(String placementId) {
        if (!ATSDK.inited) {
            return new AdError("1", "SDK not initialized");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("2", "placement id empty");
        }
        return null;
    }

    public static FrameLayout adView(Context context, String closeText, View.OnClickListener click, Runnable close) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(click);
        TextView closeView = new TextView(context);
        closeView.setText(closeText);
        closeView.setContentDescription(closeText);
        closeView.setOnClickListener(v -> {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            close.run();
        });
        view.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }
}
