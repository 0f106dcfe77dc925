/*
 * Watches download progress events for one URL and reacts when that download finishes or fails.
 * accept filters events by code and by the Intent's downUrl extra. At 100 percent it unregisters
 * itself, optionally checks that the saved file parses as a package, and asks AdManager to install
 * it from the best available Activity. A status of 0 before completion counts as a failure: it
 * unregisters, logs and shows a toast.
 */
package com.mob.adv.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mob.adv.manager.AdManager;
import com.mob.adv.util.LogUtil;

import java.io.File;
import java.lang.ref.SoftReference;

public final class DownloadResultListener implements IndexedCallback {
    public final Context context;
    /**
     * When true, the file is installed without first reading its package name.
     */
    public final boolean skipVerify;
    public final String downloadUrl;

    public DownloadResultListener(String downloadUrl, Context context, boolean skipVerify) {
        this.downloadUrl = downloadUrl;
        this.context = context;
        this.skipVerify = skipVerify;
    }

    @Override
    public final void accept(int what, Object data) {
        // Events with any other code are ignored, as are events whose downUrl differs from this
        // listener's URL.
        if (what == DownloadManagerHelper.instanceHash) {
            Intent intent = null;
            if (data instanceof Intent) {
                intent = (Intent) data;
            }
            if (intent != null && AdSlotUtil.areEqual(intent.getStringExtra("downUrl"), this.downloadUrl)) {
                int percent = intent.getIntExtra("percent", 0);
                int status = intent.getIntExtra("status", 0);
                Context targetContext = this.context;
                String url = this.downloadUrl;
                // Completion is checked before status, so a 100 percent event never reaches the
                // failure branch even when its status is 0.
                if (percent == 100) {
                    // Unregisters before installing, so later events for the same URL are not
                    // handled again.
                    AdCallbackRegistry.removeCallBack(this);
                    String apkPath = AdManager.INSTANCE.getPathByUrl(targetContext, url);
                    if (!this.skipVerify) {
                        AdSlotUtil.checkNotNullParameter(targetContext, "context");
                        AdSlotUtil.checkNotNullParameter(apkPath, "apkPath");
                        String packageName = null;
                        try {
                            // The package name stays empty if the file is missing, is not a
                            // readable archive, or the lookup throws, and any of these stops the
                            // install.
                            if (new File(apkPath).exists()) {
                                PackageInfo packageArchiveInfo = targetContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                                if (packageArchiveInfo != null) {
                                    ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                                    if (applicationInfo != null) {
                                        packageName = applicationInfo.packageName;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.INSTANCE.printException(e);
                            packageName = null;
                        }
                        if (packageName == null) {
                            packageName = "";
                        }
                        // Without a package name only a completion toast is shown and no install
                        // is attempted.
                        if (packageName.length() <= 0) {
                            ToastUtil.showToast(targetContext, "下载完成");
                            return;
                        }
                    }
                    ToastUtil.showToast(targetContext, "下载完成，开始安装");
                    // Prefers the given context when it is an Activity that is not finishing, then
                    // the tracked Activity, and otherwise keeps the original context.
                    Activity activity = targetContext instanceof Activity ? (Activity) targetContext : null;
                    if (activity != null && activity.isFinishing()) {
                        activity = null;
                    }
                    if (activity != null) {
                        targetContext = activity;
                    } else {
                        SoftReference<Activity> activityRef = ActivityTracker.activityRef;
                        Activity trackedActivity = activityRef != null ? activityRef.get() : null;
                        if (trackedActivity != null) {
                            targetContext = trackedActivity;
                        }
                    }
                    AdManager.INSTANCE.installApk(targetContext, apkPath);
                } else if (status == 0) {
                    AdCallbackRegistry.removeCallBack(this);
                    LogUtil.INSTANCE.warn("WebFileDownload", "fail url=" + url);
                    ToastUtil.showToast(targetContext, "下载失败");
                }
            }
        }
    }
}
