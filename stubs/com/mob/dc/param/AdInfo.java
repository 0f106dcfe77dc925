// Stand-in for the host shell SDK's AdInfo (com.mob.dc, the program that loads this plug-in):
// what a loader tells its host listener about the ad (request id, eCPM, slot code, the ad's view).
package com.mob.dc.param;

import android.view.View;

public final class AdInfo {

    private String requestId = "";
    private int ecpm;
    private String adCode = "";
    private View view;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
