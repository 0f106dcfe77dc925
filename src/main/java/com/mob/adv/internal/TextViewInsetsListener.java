/*
 * Window-insets callback that ignores the view it is attached to. On each insets pass it asks
 * AdSlotUtil.adjustTopMarginForStatusBar to update the stored TextView with the stored int, then
 * returns the insets unchanged.
 */
package com.mob.adv.internal;

import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

public final class TextViewInsetsListener implements View.OnApplyWindowInsetsListener {
    public final TextView textView;
    public final int maxLines;

    public TextViewInsetsListener(TextView textView, int maxLines) {
        this.textView = textView;
        this.maxLines = maxLines;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        AdSlotUtil.checkNotNullParameter(view, "<unused var>");
        AdSlotUtil.checkNotNullParameter(insets, "insets");
        AdSlotUtil.adjustTopMarginForStatusBar(textView, maxLines);
        return insets;
    }
}
