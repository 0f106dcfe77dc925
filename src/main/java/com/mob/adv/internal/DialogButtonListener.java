/*
 * Handles clicks on ToastDialog's two buttons. Index 0 completes the dialog's oneCallback and any
 * other index completes twoCallback, each with Boolean.TRUE. The dialog is dismissed afterwards
 * whether or not a callback was set.
 */
package com.mob.adv.internal;

import android.view.View;

import com.mob.dc.DataCallBack;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * 0 means the first button, and every other value is treated as the second.
     */
    public final int buttonIndex;
    public final ToastDialog dialog;

    public DialogButtonListener(ToastDialog dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.buttonIndex) {
            case 0: {
                ToastDialog dialog = this.dialog;
                DataCallBack oneCallback = dialog.oneCallback;
                if (oneCallback != null) {
                    oneCallback.setDone(Boolean.TRUE);
                }
                dialog.dismiss();
                return;
            }
            default: {
                ToastDialog dialog = this.dialog;
                DataCallBack twoCallback = dialog.twoCallback;
                if (twoCallback != null) {
                    twoCallback.setDone(Boolean.TRUE);
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
