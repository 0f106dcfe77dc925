/*
 * Checks at runtime whether Taku's classes are on the classpath. isPresent probes the core SDK
 * class, and canLoad maps a slot type to its format's ad class and probes that class.
 */
package com.mob.adv.taku;

import android.app.Activity;
import android.content.Context;

/**
 * Whether the Taku SDK is linked in: present when its classes load, a format loadable when its ad
 * class loads.
 */
public final class TakuAvailability {

    /**
     * context is not used; only the core class is probed.
     */
    public static boolean isPresent(Context context) {
        return loads("com.anythink.core.api.ATSDK");
    }

    public static boolean canLoad(String slotType, Activity activity) {
        // The string switch is case-sensitive, and a null slotType throws NullPointerException.
        switch (slotType) {
            case "splash":
                return loads("com.anythink.splashad.api.ATSplashAd");
            case "banner":
                return loads("com.anythink.banner.api.ATBannerView");
            case "feed":
                return loads("com.anythink.nativead.api.ATNative");
            case "interstitial":
                return loads("com.anythink.interstitial.api.ATInterstitial");
            case "reward":
                return loads("com.anythink.rewardvideo.api.ATRewardVideoAd");
            default:
                return false;
        }
    }

    /**
     * Class.forName also initializes the class; catching Throwable rather than only
     * ClassNotFoundException makes linkage errors and failing static initializers count as absent
     * too.
     */
    private static boolean loads(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
