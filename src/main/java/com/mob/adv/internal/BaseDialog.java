package com.mob.adv.internal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseDialog extends Dialog {
    public View baseView;
    public final Context context;
    public final DialogEventCallback callback;

    public abstract int getLayoutResId();

    public abstract void initViews();

    public abstract void setListeners();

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
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = LayoutInflater.from(this.context).inflate(getLayoutResId(), null, false);
        AdSlotUtil.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.baseView = inflate;
        setContentView(inflate);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = -1;
            attributes.height = -1;
            attributes.horizontalMargin = 0.0f;
            if (Build.VERSION.SDK_INT >= 28) {
                DisplayCutoutHelper.enableShortEdgesCutout(attributes);
            }
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.addFlags(Integer.MIN_VALUE);
        }
        setCanceledOnTouchOutside(false);
        initViews();
        setListeners();
        setOnDismissListener(new DialogDismissListener(this));
        CopyOnWriteArrayList copyOnWriteArrayList = AdCallbackRegistry.callBacks;
        DialogEventCallback dialogEventCallback = this.callback;
        AdSlotUtil.checkNotNullParameter(dialogEventCallback, "callBack");
        AdCallbackRegistry.callBacks.add(dialogEventCallback);
    }

    public BaseDialog(Context context) {
        super(context, 0);
        this.context = context;
        this.callback = new DialogEventCallback(this, 0);
    }
}
