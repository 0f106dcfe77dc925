// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// OnAdListener, the base of the host's ad listeners.
package com.mob.dc.listener;

public interface OnAdListener {

    void onError(String message);
}
