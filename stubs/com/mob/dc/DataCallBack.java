// Stand-in for the host shell SDK's DataCallBack (com.mob.dc, the program that loads this plug-in):
// a result callback; setDone/setError deliver to onDone/onError.
package com.mob.dc;

import android.util.Log;

public class DataCallBack {

    public DataCallBack() {
    }

    /** owner: what the host ties the callback to (an activity, a fragment); this stand-in has no use for it. */
    public DataCallBack(Object owner) {
    }

    public void onDone(Object data) {
    }

    public void onError(String message) {
        Log.w("DataCallBack", String.valueOf(message));
    }

    public void setDone(Object data) {
        onDone(data);
    }

    public void setError(String message) {
        onError(message);
    }
}
