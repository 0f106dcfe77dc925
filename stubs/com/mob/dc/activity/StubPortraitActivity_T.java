// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// StubPortraitActivity_T, the stub activity the host declares for interstitials (named by string).
package com.mob.dc.activity;

public class StubPortraitActivity_T extends ProxyActivity {
}
