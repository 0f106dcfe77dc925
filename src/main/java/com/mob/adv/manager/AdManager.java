/*
 * Holds process-wide ad configuration (app id, plugin version, optional Resources and an init
 * flag) in static fields reached through the single INSTANCE, so every caller reads and writes the
 * same values. It also builds a cache file path for a download URL and starts the system installer
 * for a downloaded APK. Neither file method reads the stored configuration; getContext is the only
 * method whose result depends on it.
 */
package com.mob.adv.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.mob.adv.internal.ThemeContextWrapper;
import com.mob.adv.util.LogUtil;

import java.io.File;

public final class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    private static String appId = "";
    private static String pluginVersion = "";
    private static boolean isInit;
    private static Resources resources = null;
    /**
     * Appended to the package name to form the FileProvider authority in installApk; for example,
     * package com.example.app gives com.example.app.DcProvider.
     */
    private static String providerName = "DcProvider";


    private AdManager() {
    }

    private static final void init(Context context, String appId, String pluginVersion, Resources resources) {

        // Only the first call stores its arguments; later calls return at once unless
        // setInit(false) has cleared the flag.
        if (isInit) return;
        isInit = true;
        AdManager.INSTANCE.setAppId(appId);
        AdManager.INSTANCE.setPluginVersion(pluginVersion);
        AdManager.INSTANCE.setResources(resources);

    }


    public final String getAppId() {
        return appId;
    }

    public final Context getContext(Context context) {

        // Once resources are set, the caller's context is wrapped in ThemeContextWrapper;
        // otherwise the same context is returned unchanged.
        return resources != null ? new ThemeContextWrapper(context, resources) : context;
    }


    public final String getPathByUrl(Context context, String downUrl) {

        String filePath = "";
        String sdcardState = "";
        File cacheRoot = null;
        // If reading the state throws NullPointerException, sdcardState stays empty, the mounted
        // check fails and the internal cache fallbacks are used.
        try {
            sdcardState = Environment.getExternalStorageState();
        } catch (NullPointerException npe) {
        }
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            File sdcard = Environment.getExternalStorageDirectory();
            File androidDir = new File(sdcard, "Android");
            File dataDir = new File(androidDir, "data");
            File packageDir = new File(dataDir, context.getPackageName());
            File cacheDir = new File(packageDir, "cache");
            // The external cache directory is chosen only if it already exists or mkdirs succeeds;
            // otherwise cacheRoot stays null for the fallbacks below.
            if (!cacheDir.exists()) {
                if (cacheDir.mkdirs()) {
                    cacheRoot = cacheDir;
                }
            } else {
                cacheRoot = cacheDir;
            }
        }

        // sd卡中无法获取
        if (cacheRoot == null)
            cacheRoot = context.getCacheDir();

        // 上下文中无法获取
        if (cacheRoot == null)
            cacheRoot = new File("/data/data/" + context.getPackageName() + "/cache/");

        File download = new File(cacheRoot, "dc_download");
        if (!download.exists()) {
            download.mkdirs();
        }
        String fileName;
        try {
            if (downUrl.indexOf("?") != -1)
                downUrl = downUrl.substring(0, downUrl.indexOf("?"));
            fileName = downUrl.substring(downUrl.lastIndexOf("/", downUrl.length() - 1) + 1);

            // Longer names keep only their last 30 characters, so the extension survives the cut.
            if (fileName.length() > 30)
                fileName = fileName.substring(fileName.length() - 30);

            filePath = download.getAbsolutePath() + "/" + fileName;

            filePath = new File(filePath).getAbsolutePath();

        } catch (Exception e) {
            LogUtil.INSTANCE.printException(e);
        }

        LogUtil.INSTANCE.warn("filePath = " + filePath);
        return filePath;
    }

    /**
     * 装apk,进行安装
     *
     * @param context         安装的上下文
     * @param downloadApkPath 安装包的下载路径
     */

    public final void installApk(Context context, String downloadApkPath) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(downloadApkPath);
            LogUtil.INSTANCE.info("安装路径==" + downloadApkPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + "." + providerName, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.INSTANCE.printException(e);
        }
    }

    public final String getPluginVersion() {
        return pluginVersion;
    }

    public final Resources getResources() {
        return resources;
    }

    public final boolean isInit() {
        return isInit;
    }

    public final void setAppId(String appId) {

        AdManager.appId = appId;
    }

    public final void setInit(boolean isInit) {
        AdManager.isInit = isInit;
    }

    public final void setPluginVersion(String pluginVersion) {
        AdManager.pluginVersion = pluginVersion;
    }

    public final void setResources(Resources resources) {
        AdManager.resources = resources;
    }
}
