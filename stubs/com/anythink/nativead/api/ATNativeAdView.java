// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// the view a native ad is shown in, as its listeners receive it.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }
}
