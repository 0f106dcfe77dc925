/*
 * LinearLayout whose measured height is forced to the status bar height plus a small margin, while
 * its width is taken straight from the parent's spec.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class StatusBarAwareLayout extends LinearLayout {
    /**
     * Fallback height in pixels, used when the platform status_bar_height dimension is missing or
     * resolves to 0; it is shared by all instances and starts at 0.
     */
    public static int defaultStatusBarHeight;

    public StatusBarAwareLayout(Context myContext) {
        super(myContext);
        AdSlotUtil.checkNotNullParameter(myContext, "myContext");
    }

    private final int getStatusBarHeight() {
        // Looks up the framework's status_bar_height resource by name; getIdentifier returns 0
        // when it is not found, which skips the pixel lookup.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int dimensionPixelSize;
        if (identifier > 0) {
            dimensionPixelSize = getResources().getDimensionPixelSize(identifier);
        } else {
            dimensionPixelSize = 0;
        }
        int resolved = dimensionPixelSize == 0 ? defaultStatusBarHeight : dimensionPixelSize;
        // Example: with density 2.75 and a 66px status bar, 5*2.75+0.5 = 14.25 truncates to 14,
        // giving 80px.
        Context context = getContext();
        AdSlotUtil.checkNotNullExpressionValue(context, "getContext(...)");
        // status bar height plus 5dp converted to pixels
        return (int) (5 * context.getResources().getDisplayMetrics().density + 0.5F) + resolved;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are still measured by super.onMeasure, but the layout's own height ignores
        // heightMeasureSpec and the size of any child.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), getStatusBarHeight());
    }
}
