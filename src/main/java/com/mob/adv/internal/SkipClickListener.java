package com.mob.adv.internal;

import android.view.View;

public final class SkipClickListener implements View.OnClickListener {
    public final ShakeDetector owner;
    public final int action;

    public SkipClickListener(ShakeDetector owner, int action) {
        this.action = action;
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        // Actions 0, 1 and any unknown value send the "redirecting to download" message. Only
        // action 2 sends TRUE to onFinish.
        switch (action) {
            case 0:
                owner.onInteract.apply("正在跳转下载…");
                break;
            case 1:
                owner.onInteract.apply("正在跳转下载…");
                break;
            case 2:
                owner.onFinish.apply(Boolean.TRUE);
                break;
            default:
                owner.onInteract.apply("正在跳转下载…");
                break;
        }
    }
}
