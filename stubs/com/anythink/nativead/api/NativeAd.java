// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// a loaded native ad. renderAdContainer puts its plain ad view in the container (a tap is a click, its "Close"
// label a dislike close); prepare reports the impression once the container is attached to a window.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

public class NativeAd {

    private final ATAdInfo info = new ATAdInfo(0);
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd() {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** selfRenderView (a host's own layout) is not supported here: the plain ad view is used. */
    public void renderAdContainer(ATNativeView container, View selfRenderView) {
        container.removeAllViews();
        container.addView(StandIn.adView(container.getContext(), "Close", v -> eventListener.onAdClicked(container, info),
                () -> dislikeListener.onAdCloseButtonClick(container, info)));
    }

    public void prepare(ATNativeView container, ATNativePrepareExInfo exInfo) {
        if (container.isAttachedToWindow()) {
            eventListener.onAdImpressed(container, info);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                eventListener.onAdImpressed(container, info);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
