/*
 * Full-screen dialog that describes an ad from rewardInfo and offers a close button and an action
 * button. initViews styles both the host activity's window and the dialog's own window. On API 23
 * and later each gets a transparent status bar with dark icons; on earlier releases each gets a
 * black status bar. Clicks go through DialogClickListener, with code 0 for close and code 1 for
 * the action button.
 */
package com.mob.adv.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
    /**
     * initViews calls length() on description and downloadUrl, so these fields must be set and
     * non-null before the views are built.
     */
    public AdvertBean rewardInfo = new AdvertBean();

    public RewardFinishDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void initViews() {
        Window window;
        // A context that is not an Activity skips the host window styling; the dialog window is
        // still styled.
        Activity activity = context instanceof Activity ? (Activity) context : null;

        if (activity != null && (window = activity.getWindow()) != null) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older releases use a
            // black bar without that flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(Color.BLACK);
            }
        }
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                dialogWindow.setStatusBarColor(Color.TRANSPARENT);
            } else {
                dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                dialogWindow.setStatusBarColor(Color.BLACK);
            }
        }
        ((ViewGroup) this.findViewById(ViewIds.layout_status)).addView(new StatusBarAwareLayout(this.context));
        ((TextView) this.findViewById(ViewIds.tv_desc)).setText(this.rewardInfo.description.length() == 0 ? this.rewardInfo.appName : this.rewardInfo.description);
        this.btnSure = (TextView) this.findViewById(ViewIds.btn_sure);
        this.setOnKeyListener(new BackKeyBlocker());

        TextView sureButton = this.btnSure;
        if (sureButton == null) {
            AdSlotUtil.throwUninitialized("btnSure");
            throw null;
        } else {
            // A non-empty rewardInfo.downloadUrl gives "download now"; otherwise the label is "view
            // details".
            sureButton.setText(rewardInfo.downloadUrl.length() > 0 ? "立即下载" : "查看详情");
            View finger = findViewById(ViewIds.iv_finger);
            finger.post(new BackgroundRunnable(6, finger));
            return;
        }
    }

    @Override
    public final int getLayoutResId() {
        return LayoutIds.dialog_finish_reward;
    }

    @Override
    public final void setListeners() {
        // Close uses code 0 and the action button uses code 1; both listeners hold this dialog.
        this.findViewById(ViewIds.btn_close).setOnClickListener(new DialogClickListener(this, 0));
        View sureButton = this.btnSure;
        if (sureButton == null) {
            AdSlotUtil.throwUninitialized("btnSure");
            throw null;
        } else {
            sureButton.setOnClickListener(new DialogClickListener(this, 1));

        }
    }
}
