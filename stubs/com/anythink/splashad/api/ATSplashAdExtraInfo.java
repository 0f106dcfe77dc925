// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// how a splash ad was dismissed (2: skipped).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {

    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }
}
