/*
 * Lets a window's layout extend into the display cutout along the short screen edges, by setting
 * the mode on its layout params.
 */
package com.mob.adv.internal;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {

    public static void enableShortEdgesCutout(WindowManager.LayoutParams layoutParams) {
        // This field exists only from API 28.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
