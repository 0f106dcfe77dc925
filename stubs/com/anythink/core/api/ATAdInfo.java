// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// what an ad event tells about the ad. The eCPM is read from the system property "mob.taku.ecpm" (default 0).
package com.anythink.core.api;

public class ATAdInfo {

    private final double ecpm;
    private final int dismissType;

    public ATAdInfo(int dismissType) {
        this.ecpm = Double.parseDouble(System.getProperty("mob.taku.ecpm", "0"));
        this.dismissType = dismissType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getDismissType() {
        return dismissType;
    }
}
