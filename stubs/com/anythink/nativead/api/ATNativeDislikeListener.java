// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// the native ad's close (dislike) listener.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {

    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info);
}
