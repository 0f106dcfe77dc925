/*
 * When the dialog is dismissed, this passes the owner's callback to
 * AdCallbackRegistry.removeCallBack, tying that callback's registration to the dialog's lifetime.
 */
package com.mob.adv.internal;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final BaseDialog owner;

    public DialogDismissListener(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AdCallbackRegistry.removeCallBack(this.owner.callback);
    }
}
