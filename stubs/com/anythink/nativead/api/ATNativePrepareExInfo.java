// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// extra settings for NativeAd.prepare (none in this stand-in).
package com.anythink.nativead.api;

public class ATNativePrepareExInfo {
}
