// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// the container a host renders a native ad into.
package com.anythink.nativead.api;

import android.content.Context;

public class ATNativeView extends ATNativeAdView {

    public ATNativeView(Context context) {
        super(context);
    }
}
