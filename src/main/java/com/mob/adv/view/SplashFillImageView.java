/*
 * Measurement never looks at the drawable: width and height are each resolved on their own by
 * measureSize from the spec, the parent's laid-out size and the display metrics.
 */
package com.mob.adv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

/**
 * ImageView that sizes itself to an exact measure spec, else to its parent,
 * else to the screen, and center-crops its drawable.
 */
public final class SplashFillImageView extends ImageView {

    public SplashFillImageView(@NotNull Context context) {
        this(context, null, 0);
    }

    public SplashFillImageView(@NotNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashFillImageView(@NotNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAdjustViewBounds(false);

        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Before the parent has been laid out its width and height are 0, which measureSize treats
        // as unknown.
        View parent = getParent() instanceof View ? (View) getParent() : null;
        int parentW = parent != null ? parent.getWidth() : 0;
        int parentH = parent != null ? parent.getHeight() : 0;

        int measuredW = measureSize(widthMeasureSpec, parentW, displayMetrics.widthPixels);
        int measuredH = measureSize(heightMeasureSpec, parentH, displayMetrics.heightPixels);

        setMeasuredDimension(measuredW, measuredH);
    }

    private int measureSize(int spec, int parentDimension, int screenFallback) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        int result;
        // An exact spec wins only with a positive size, so EXACTLY 0 falls through to the parent's
        // size.
        if (mode == MeasureSpec.EXACTLY && size > 0) {
            result = size;
        } else if (parentDimension > 0) {
            result = parentDimension;
        } else if (size > 0) {
            result = size;
        } else {
            // max keeps the result at least 1 pixel even if the display metrics report 0.
            result = Math.max(1, screenFallback);
        }
        return result;
    }
}
