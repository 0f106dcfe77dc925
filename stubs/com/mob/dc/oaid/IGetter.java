// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// IGetter of its device-id (OAID) service.
package com.mob.dc.oaid;

public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
