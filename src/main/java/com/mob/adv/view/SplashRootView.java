/*
 * Makes a splash container fill its parent. On attach it sets its own layout params to match
 * parent and, if the parent is already sized, measures and lays itself out at once. After
 * inflation it makes its first child match parent, and each measure pass swaps the incoming specs
 * for exact sizes.
 */
package com.mob.adv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;

/**
 * FrameLayout that always fills its parent (or the screen as fallback) and
 * forces its first child to match parent.
 */
public final class SplashRootView extends FrameLayout {

    public SplashRootView(@NotNull Context context) {
        this(context, null, 0);
    }

    public SplashRootView(@NotNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashRootView(@NotNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        View parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        // When the parent is not a ViewGroup, the params and layout are left as they are.
        if (parent == null) return;

        ViewGroup.LayoutParams lp = getLayoutParams();
        // A fresh params object starts at 0 x 0, so the check below replaces it and calls
        // setLayoutParams.
        if (lp == null) lp = new ViewGroup.LayoutParams(0, 0);

        if (lp.width != LayoutParams.MATCH_PARENT || lp.height != LayoutParams.MATCH_PARENT) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            // setLayoutParams is only called when a value changes, which avoids a needless layout
            // request.
            setLayoutParams(lp);
        }

        // Measuring and laying out now gives the view its full size before the next layout pass;
        // this is skipped while the parent is unsized.
        if (parent.getWidth() > 0 && parent.getHeight() > 0) {
            int wSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
            int hSpec = MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.EXACTLY);
            measure(wSpec, hSpec);
            layout(0, 0, parent.getWidth(), parent.getHeight());
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View splash = getChildAt(0);
        if (splash != null) {
            ViewGroup.LayoutParams lp = splash.getLayoutParams();
            // Params created here are FrameLayout params, so a child that had none gets that type.
            if (lp == null) lp = new LayoutParams(0, 0);
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            splash.setLayoutParams(lp);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        View parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Width comes from the parent's laid-out width, then the spec size, then the screen width;
        // e.g. parent 0 and AT_MOST 1080 gives EXACTLY 1080.
        int w = parent != null && parent.getWidth() > 0
                ? parent.getWidth()
                : MeasureSpec.getSize(widthMeasureSpec) > 0
                ? MeasureSpec.getSize(widthMeasureSpec)
                : displayMetrics.widthPixels;

        int h = parent != null && parent.getHeight() > 0
                ? parent.getHeight()
                : MeasureSpec.getSize(heightMeasureSpec) > 0
                ? MeasureSpec.getSize(heightMeasureSpec)
                : displayMetrics.heightPixels;

        int wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

        super.onMeasure(wSpec, hSpec);
    }
}
