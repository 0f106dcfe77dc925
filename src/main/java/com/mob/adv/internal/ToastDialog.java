/*
 * Two-button dialog built on BaseDialog. initViews binds the message view and both buttons from
 * dialog_toast and copies any non-empty texts into them. setListeners then attaches
 * DialogButtonListener with indices 0 and 1. message, oneText and twoText must be set before the
 * dialog is created, because initViews reads their length. oneCallback and twoCallback are
 * optional and read only on click.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class ToastDialog extends BaseDialog {
    public String message;
    public String oneText;
    public String twoText;
    public TextView messageView;
    public TextView oneButton;
    public TextView twoButton;
    public AdDoneCallback oneCallback;
    public AdDoneCallback twoCallback;
    public static final int DEFAULT_STYLE = 0;

    public final void initViews() {
        TextView titleView = (TextView) findViewById(ViewIds.tv_title);
        this.messageView = (TextView) findViewById(ViewIds.tv_msg);
        this.oneButton = (TextView) findViewById(ViewIds.btn_one);
        this.twoButton = (TextView) findViewById(ViewIds.btn_two);
        // Empty strings leave the layout's own text in place instead of blanking it.
        if (this.message.length() > 0) {
            TextView msgView = this.messageView;
            if (msgView != null) {
                msgView.setText(this.message);
            } else {
                AdSlotUtil.throwUninitialized("tvMsg");
                throw null;
            }
        }
        if (this.oneText.length() > 0) {
            TextView oneView = this.oneButton;
            if (oneView != null) {
                oneView.setText(this.oneText);
            } else {
                AdSlotUtil.throwUninitialized("btnOne");
                throw null;
            }
        }
        if (this.twoText.length() > 0) {
            TextView twoView = this.twoButton;
            if (twoView != null) {
                twoView.setText(this.twoText);
            } else {
                AdSlotUtil.throwUninitialized("btnTwo");
                throw null;
            }
        }
    }

    public final int getLayoutResId() {
        return LayoutIds.dialog_toast;
    }

    public final void setListeners() {
        // Both button fields are assigned only in initViews, which BaseDialog.onCreate runs before
        // this method.
        View oneView = this.oneButton;
        if (oneView != null) {
            oneView.setOnClickListener(new DialogButtonListener(this, 0));
            View twoView = this.twoButton;
            if (twoView != null) {
                twoView.setOnClickListener(new DialogButtonListener(this, 1));
            } else {
                AdSlotUtil.throwUninitialized("btnTwo");
                throw null;
            }
        } else {
            AdSlotUtil.throwUninitialized("btnOne");
            throw null;
        }
    }

    public ToastDialog(Context context) {
        super(context);
    }
}
