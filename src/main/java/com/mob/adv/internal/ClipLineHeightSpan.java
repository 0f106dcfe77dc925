/*
 * Line height span that clamps each line's font metrics to bounds: descent and bottom are capped
 * at bounds.bottom, and ascent and top are raised to bounds.top.
 */
package com.mob.adv.internal;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.LineHeightSpan;

public final class ClipLineHeightSpan implements LineHeightSpan {
    public final Rect bounds;


    public ClipLineHeightSpan(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        AdSlotUtil.checkNotNullParameter(text, "text");
        AdSlotUtil.checkNotNullParameter(fm, "fm");

        int oldDesc = fm.descent;
        Rect rect = bounds;
        // For example, descent 12 with bounds.bottom 8 becomes 8.
        if (oldDesc > rect.bottom) {
            fm.descent = rect.bottom;
            fm.bottom = rect.bottom;
        }
        int oldAsc = fm.ascent;
        // Ascent is negative above the baseline, so a smaller value means a taller line; ascent
        // -30 with bounds.top -20 becomes -20.
        if (oldAsc < rect.top) {
            fm.top = rect.top;
            fm.ascent = rect.top;
        }
    }
}
