// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// StubPortraitActivity, the portrait stub activity the host declares (reward video, in-app browser).
package com.mob.dc.activity;

public class StubPortraitActivity extends ProxyActivity {
}
