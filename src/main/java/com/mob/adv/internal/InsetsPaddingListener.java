/*
 * Window-insets callback that pads a view's top by the status bar height, never less than a fixed
 * floor, and sets the view's minimum height to that top plus a fixed extra. The insets are
 * returned as received and are not consumed.
 */
package com.mob.adv.internal;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    /**
     * Lower bound, in pixels, applied to the top padding.
     */
    public final int minTopInset;
    public final int extraHeight;

    public InsetsPaddingListener(int minTopInset, int extraHeight) {
        this.minTopInset = minTopInset;
        this.extraHeight = extraHeight;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        AdSlotUtil.checkNotNullParameter(v, "v");
        AdSlotUtil.checkNotNullParameter(insets, "insets");
        int top;
        // On API 30 and later the top covers the status bar and display cutout taken together;
        // older releases use the system window top inset instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            top = insets.getInsets(WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout()).top;
        } else {
            top = insets.getSystemWindowInsetTop();
        }
        int minTop = this.minTopInset;
        // Example: with minTopInset 24 and a reported top of 0, the padding becomes 24 and the
        // minimum height 24 plus extraHeight.
        if (top < minTop) {
            top = minTop;
        }
        // Only the top padding changes; left, right and bottom are read back and kept.
        v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
        v.setMinimumHeight(top + extraHeight);
        return insets;
    }
}
