/*
 * One-shot attach listener: once the text view reaches a window, it removes itself, posts a
 * status-bar top-margin adjustment using the stored flags, and asks for window insets to be
 * applied again.
 */
package com.mob.adv.internal;

import android.view.View;
import android.widget.TextView;

public final class AttachInsetListener implements View.OnAttachStateChangeListener {
    public final TextView view;
    public final int flags;

    public AttachInsetListener(TextView view, int flags) {
        this.view = view;
        this.flags = flags;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        view.removeOnAttachStateChangeListener(this);
        view.post(() -> AdSlotUtil.adjustTopMarginForStatusBar(view, flags));
        view.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // no-op
    }
}
