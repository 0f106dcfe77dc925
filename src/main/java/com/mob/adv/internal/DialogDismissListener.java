package com.mob.adv.internal;

import android.content.DialogInterface;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final BaseDialog owner;

    public DialogDismissListener(BaseDialog baseDialog) {
        this.owner = baseDialog;
    }

    /**
     * Dismissing the dialog unregisters its callback from AdCallbackRegistry.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CopyOnWriteArrayList callBacks = AdCallbackRegistry.callBacks;
        AdCallbackRegistry.removeCallBack(this.owner.callback);
    }
}
