package com.mob.adv.internal;

import android.view.View;

import com.mob.dc.DataCallBack;

public final class DialogButtonListener implements View.OnClickListener {
    public final int buttonIndex;
    public final ToastDialog dialog;

    public DialogButtonListener(ToastDialog dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.buttonIndex) {
            case 0:
                ToastDialog dialogVar = this.dialog;
                DataCallBack oneCallback = dialogVar.oneCallback;
                if (oneCallback != null) {
                    oneCallback.setDone(Boolean.TRUE);
                }
                dialogVar.dismiss();
                return;
            default:
                ToastDialog dialogVar2 = this.dialog;
                DataCallBack twoCallback = dialogVar2.twoCallback;
                if (twoCallback != null) {
                    twoCallback.setDone(Boolean.TRUE);
                }
                dialogVar2.dismiss();
                return;
        }
    }
}
