/*
 * Runnable that acts on a string in one of two ways, chosen by kind. Kind 0 treats the string as a
 * URL and opens it in an in-app browser screen, launched from an activity found in the context or
 * else from the last tracked activity. Any other kind shows the string as a short toast that
 * replaces any toast still on screen.
 */
package com.mob.adv.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.Toast;

import com.mob.adv.util.LogUtil;
import com.mob.dc.activity.StubPortraitActivity;

import java.lang.ref.SoftReference;

public final class ProtocolOpenTask implements Runnable {
    public final int kind;

    public final Context context;
    public final String text;

    public ProtocolOpenTask(Context context, String text, int kind) {
        this.kind = kind;
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        String msg = text;
        switch (kind) {
            case 0:
                Activity activity = null;
                Context ctx = context;
                // Unwraps ContextWrapper layers until an Activity is found; reaching a context
                // that is not a wrapper ends the loop with no activity.
                while (ctx instanceof ContextWrapper) {
                    if (ctx instanceof Activity) {
                        activity = (Activity) ctx;
                        break;
                    }
                    ctx = ((ContextWrapper) ctx).getBaseContext();
                }
                if (activity == null) {
                    // Falls back to the tracked activity, which may already have been collected
                    // because the reference is soft.
                    SoftReference<Activity> ref = ActivityTracker.activityRef;
                    activity = ref != null ? ref.get() : null;
                }

                if (activity != null && !activity.isFinishing()) {
                    // The browser launcher is registered with the activity tracker before the stub
                    // activity is started.
                    ActivityTracker.register(WebBrowserLauncher.INSTANCE);
                    Intent launchIntent = new Intent(activity, StubPortraitActivity.class);
                    launchIntent.putExtra("webBrowser", true);
                    launchIntent.putExtra("webUrl", msg);
                    activity.startActivity(launchIntent);
                    LogUtil.INSTANCE.info("gotoProtocol", "in-app browser: " + msg);
                } else {
                    LogUtil.INSTANCE.warn("gotoProtocol", "no activity for in-app browser");
                }
                break;
            default:
                // Cancelling the stored toast first stops rapid calls from queuing messages one
                // behind another.
                Toast previous = ToastUtil.currentToast;
                if (previous != null) {
                    previous.cancel();
                }
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                ToastUtil.currentToast = toast;
                toast.show();
                break;
        }
    }
}
