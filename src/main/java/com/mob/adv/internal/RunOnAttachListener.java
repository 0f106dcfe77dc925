/*
 * One-shot listener that posts the action to the target view's message queue the first time the
 * view is attached to a window.
 */
package com.mob.adv.internal;

import android.view.View;

public final class RunOnAttachListener implements View.OnAttachStateChangeListener {
    public final View target;
    public final AdDispatchTask action;

    public RunOnAttachListener(View target, AdDispatchTask action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        AdSlotUtil.checkNotNullParameter(v, "v");
        // Removing itself first means a later detach and reattach does not post the action again.
        target.removeOnAttachStateChangeListener(this);
        target.post(action);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        AdSlotUtil.checkNotNullParameter(v, "v");
    }
}
