/*
 * Click handler for an interstitial dialog fragment, with its behaviour chosen by kind. Kind 0
 * finishes the host activity with a fade-out, and any other kind marks the fragment's dialog
 * callback done with TRUE when a callback is set.
 */
package com.mob.adv.internal;

import android.view.View;

import com.mob.dc.DataCallBack;

public final class ClickActionListener implements View.OnClickListener {

    public final int kind;
    public final InterstitialDialogFragment owner;

    public ClickActionListener(InterstitialDialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ProxyFragment fragment = owner;
                fragment.finishActivity();
                // An enter animation of 0 means none, so only the outgoing screen fades.
                fragment.getProxyActivity()
                        .overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                DataCallBack callback = owner.dialogCallback;
                if (callback != null) {
                    callback.setDone(Boolean.TRUE);
                }
                break;
        }
    }
}
