/*
 * Implements IndexedCallback and holds the index supplied at construction. Its accept method
 * receives an index and an item.
 */
package com.mob.adv.internal;

import android.view.View;

public final class DialogEventCallback implements IndexedCallback {

    public final int index;

    public DialogEventCallback(View.OnCreateContextMenuListener listener, int index) {
        this.index = index;

    }


    @Override
    public void accept(int index, Object item) {
    }

    private void handleInt(int type, Object item) {
    }

    private void handleObject(int type, Object item) {
    }
}
