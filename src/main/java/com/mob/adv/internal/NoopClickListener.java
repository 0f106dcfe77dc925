/*
 * Click listener that does nothing, so clicks are consumed without any action.
 */
package com.mob.adv.internal;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
