/*
 * Back-press callback whose handler does nothing, so while it is enabled, back presses are
 * consumed with no action.
 */
package com.mob.adv.internal;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public final void handleOnBackPressed() {
        // no-op
    }
}
