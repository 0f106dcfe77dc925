// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// init listener: success() once the plug-in is ready, fail(message) otherwise.
package com.mob.dc.listener;

public interface OnInitListener {

    void success();

    void fail(String message);
}
