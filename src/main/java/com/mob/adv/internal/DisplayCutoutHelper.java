package com.mob.adv.internal;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {

    public static void enableShortEdgesCutout(WindowManager.LayoutParams layoutParams) {
        // 1 is the platform's short-edges cutout mode; this field exists only from API 28.
        layoutParams.layoutInDisplayCutoutMode = 1;
    }
}
