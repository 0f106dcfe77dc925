/*
 * Static wrappers over window calls from API 30: letting content draw behind the system bars, and
 * switching the status bar to dark icons.
 */
package com.mob.adv.internal;

import android.view.Window;
import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper {
    public static void disableFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void setLightStatusBar(WindowInsetsController controller) {
        // The mask limits the change to the light-status-bar bit, so other appearance flags keep
        // their values.
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
