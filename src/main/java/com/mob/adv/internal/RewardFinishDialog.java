package com.mob.adv.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Reward completion dialog. initViews must run before setListeners, because btnSure is assigned
 * there.
 */
public final class RewardFinishDialog extends BaseDialog {
    public final Context context;
    public TextView btnSure;
    public AdDoneCallback onPrimaryAction;
    public AdDoneCallback onSecondaryAction;
    public AdvertBean rewardInfo = new AdvertBean();

    public RewardFinishDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void initViews() {
        Window window;
        View decorView;
        Activity activity = context instanceof Activity ? (Activity) context : null;

        // The same status bar style goes on the host activity's window, when the context is an
        // activity, and on this dialog's own window.
        if (activity != null && (window = activity.getWindow()) != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(9472);
                window.setStatusBarColor(0);
            } else {
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(1280);
                window.setStatusBarColor(-16777216);


            }
        }
        Window window2 = this.getWindow();
        View decorView2;
        if (window2 != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                decorView2 = window2.getDecorView();
                decorView2.setSystemUiVisibility(9472);
                window2.setStatusBarColor(0);
            } else {
                decorView2 = window2.getDecorView();
                decorView2.setSystemUiVisibility(1280);
                window2.setStatusBarColor(-16777216);
            }
        }
        ((ViewGroup) this.findViewById(ViewIds.layout_status)).addView(new StatusBarAwareLayout(this.context));
        ((TextView) this.findViewById(ViewIds.tv_desc)).setText(this.rewardInfo.description.length() == 0 ? this.rewardInfo.appName : this.rewardInfo.description);
        this.btnSure = (TextView) this.findViewById(ViewIds.btn_sure);
        this.setOnKeyListener(new BackKeyBlocker());

        TextView textView = this.btnSure;
        if (textView == null) {
            // Neither branch returns if btnSure was not found.
            AdSlotUtil.throwUninitialized("btnSure");
            throw null;
        } else {
            // A non-empty rewardInfo.downloadUrl gives "download now"; otherwise the label is "view
            // details".
            textView.setText(rewardInfo.downloadUrl.length() > 0 ? "立即下载" : "查看详情");
            View v = findViewById(ViewIds.iv_finger);
            v.post(new BackgroundRunnable(6, v));
            return;
        }
    }

    @Override
    public final int getLayoutResId() {
        return LayoutIds.dialog_finish_reward;
    }

    @Override
    public final void setListeners() {
        ((ImageView) this.findViewById(ViewIds.btn_close)).setOnClickListener(new DialogClickListener(this, 0));
        View view = this.btnSure;
        if (view == null) {
            AdSlotUtil.throwUninitialized("btnSure");
            throw null;
        } else {
            view.setOnClickListener(new DialogClickListener(this, 1));

        }
    }
}
