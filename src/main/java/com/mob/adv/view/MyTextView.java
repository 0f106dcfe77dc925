/*
 * TextView that routes every setText through buildBoundsSpan, wrapping the text in a span built
 * from its measured pixel bounds before the base class sees it.
 */
package com.mob.adv.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mob.adv.internal.ClipLineHeightSpan;
import com.mob.adv.manager.AdManager;

import org.jetbrains.annotations.NotNull;

public class MyTextView extends AppCompatTextView {

    public MyTextView(@NotNull Context context) {
        super(context);
    }

    public MyTextView(@NotNull Context context, AttributeSet attrs) {
        super(AdManager.INSTANCE.getContext(context), attrs);
    }

    private CharSequence buildBoundsSpan(CharSequence text) {
        if (text != null) {
            Rect bounds = new Rect();
            // Bounds are measured with the current paint, so they reflect the text size and
            // typeface set before this call.
            getPaint().getTextBounds(
                    text.toString(),
                    0,
                    text.length(),
                    bounds
            );
            SpannableStringBuilder spannable =
                    new SpannableStringBuilder(text);
            // The span covers the whole text, and exclusive flags keep it from growing over
            // characters inserted at either end.
            spannable.setSpan(
                    new ClipLineHeightSpan(bounds),
                    0,
                    text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            return spannable;
        }
        // Null text stays null rather than becoming an empty spannable.
        return null;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(buildBoundsSpan(text), type);
    }
}
