/*
 * Base for full-screen, transparent dialogs whose subclasses supply a layout id and wire up their
 * own views. onCreate inflates the layout into baseView and makes the window fill the screen with
 * no dim. It then calls initViews and setListeners in that order, so subclasses can look views up
 * first and attach handlers afterwards. The dialog's DialogEventCallback is added to
 * AdCallbackRegistry on each creation.
 */
package com.mob.adv.internal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    /**
     * Set only in onCreate, and findViewById throws until then.
     */
    public View baseView;
    public final Context context;
    public final DialogEventCallback callback;

    public abstract int getLayoutResId();

    public abstract void initViews();

    public abstract void setListeners();

    /**
     * Looks views up in the inflated layout rather than in the window, and throws if called before
     * onCreate has set baseView.
     */
    @Override
    public final View findViewById(int id) {
        View view = this.baseView;
        if (view != null) {
            return view.findViewById(id);
        }
        AdSlotUtil.throwUninitialized("baseView");
        throw null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this.context).inflate(getLayoutResId(), null, false);
        AdSlotUtil.checkNotNullExpressionValue(contentView, "inflate(...)");
        this.baseView = contentView;
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // A transparent background and zero dim let the layout draw its own backdrop across
            // the whole screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.0f);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.horizontalMargin = 0.0f;
            // The short-edges cutout mode exists only from API 28, hence the version check before
            // letting content extend into display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutoutHelper.enableShortEdgesCutout(attributes);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setCanceledOnTouchOutside(false);
        // initViews must run before setListeners, because subclasses such as ToastDialog assign
        // button fields in initViews that setListeners then dereferences.
        initViews();
        setListeners();
        setOnDismissListener(new DialogDismissListener(this));
        DialogEventCallback dialogEventCallback = this.callback;
        AdSlotUtil.checkNotNullParameter(dialogEventCallback, "callBack");
        // The same callback is added to the shared registry list each time onCreate runs.
        AdCallbackRegistry.callBacks.add(dialogEventCallback);
    }

    public BaseDialog(Context context) {
        super(context, 0);
        this.context = context;
        // One callback is created per dialog instance, with kind 0, and reused for every
        // registration.
        this.callback = new DialogEventCallback(this, 0);
    }
}
