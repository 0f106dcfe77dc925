/*
 * Runs one of a RewardFinishDialog's two DataCallBack actions, chosen by kind, then dismisses the
 * dialog.
 */
package com.mob.adv.internal;

import android.view.View;

import com.mob.dc.DataCallBack;

/**
 * Kind 0 is the close button (primary action), any other kind the sure button (secondary action).
 */
public final class DialogClickListener implements View.OnClickListener {
    public final RewardFinishDialog dialog;
    public final int kind;

    public DialogClickListener(RewardFinishDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RewardFinishDialog dialog = this.dialog;
        DataCallBack action = this.kind == 0 ? dialog.onPrimaryAction : dialog.onSecondaryAction;
        // A null action is skipped, but the dialog still closes.
        if (action != null) {
            action.setDone(Boolean.TRUE);
        }
        dialog.dismiss();
    }
}
