package com.mob.adv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.mob.adv.manager.AdManager;

import org.jetbrains.annotations.NotNull;

/**
 * ImageView that clips its content to a rounded rectangle. The corner radius
 * is set in dp via setCornerRadius; a radius of zero or less draws unclipped.
 * A software layer is used so that clipPath works on the canvas.
 */
public final class RoundedImageView extends AppCompatImageView {

    private final Path path = new Path();

    private final RectF bounds = new RectF();

    /**
     * Stored in pixels after dp conversion. Zero or less means no clipping.
     */
    private float cornerRadius = 0f;

    public RoundedImageView(@NotNull Context context) {
        this(context, null);
    }

    public RoundedImageView(@NotNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(@NotNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(AdManager.INSTANCE.getContext(context), attrs, defStyleAttr);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        if (cornerRadius <= 0f) {
            super.onDraw(canvas);
            return;
        }
        // The path is rebuilt from the current size on every draw, so size changes need no extra
        // handling.
        path.reset();
        bounds.set(0f, 0f, (float) getWidth(), (float) getHeight());
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        path.close();

        // Save and restore keep the clip from affecting later drawing on this canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }

    public final void setCornerRadius(float radius) {
        float applied = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                radius,
                getResources().getDisplayMetrics()
        );
        // Compared in pixels, so setting the same dp again skips invalidate. Example: 8 dp at
        // density 2.0 becomes 16 px.
        if (cornerRadius == applied) return;
        cornerRadius = applied;
        invalidate();
    }
}
