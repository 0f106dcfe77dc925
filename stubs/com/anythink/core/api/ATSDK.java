// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// SDK init. Ads load only after init.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {

    static volatile boolean inited;

    private ATSDK() {
    }

    /**
     * Ignores all three arguments and only raises the flag; the SDK initializes with this app id
     * and key.
     */
    public static void init(Context context, String appId, String appKey) {
        inited = true;
    }
}
