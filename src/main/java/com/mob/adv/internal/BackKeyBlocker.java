/*
 * Swallows the back key for the dialog it is attached to.
 */
package com.mob.adv.internal;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key, so the dialog cannot be dismissed with it.
 */
public final class BackKeyBlocker implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true to consume back; every other key returns false and keeps its default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
