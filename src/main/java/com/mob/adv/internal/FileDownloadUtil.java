/*
 * Starts file downloads for web pages. download accepts only http and https URLs and refuses a URL
 * already in DownloadManagerHelper.tasks. It takes the file name from Content-Disposition or else
 * from the URL's last path segment, and decides whether the file is an APK. It then shows a toast
 * and registers a DownloadResultListener in AdCallbackRegistry.callBacks before calling
 * startDownload. The other static helpers test installer suffixes and reject strings made only of
 * zeros and dashes.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.net.Uri;

import com.mob.adv.util.LogUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileDownloadUtil {

    /**
     * 下载工具类
     */
    public FileDownloadUtil() {
    }

    /**
     * Also serves as SynchronizedLazy's marker for a value that is not yet computed.
     */
    public static final FileDownloadUtil INSTANCE = new FileDownloadUtil();

    /**
     * 静态成员：后缀数组
     */
    public static final String[] APK_SUFFIXES = new String[]{
            ".apk", ".aab", ".ipa", ".zip", ".rar", ".7z", ".exe", ".dmg"
    };

    /**
     * getFileName
     *
     * @param url                请求地址
     * @param contentDisposition Content-Disposition 头部
     * @return resultValue 文件名称。
     */
    public static String getFileName(String url, String contentDisposition) {
        // 正则：匹配 filename="" 或 filename*="" 结构
        Pattern pattern = Pattern.compile(
                "filename\\*?=(?:UTF-8'')?\"?([^\";]+)",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE
        );
        // contentDisposition goes straight to the matcher, so a null header throws
        // NullPointerException.
        Matcher matcher = pattern.matcher(contentDisposition);
        String value = null;
        // For attachment; filename="report.pdf" the regex captures report.pdf, because quotes and
        // semicolons are excluded. For filename*=UTF-8''a%20b.apk it captures a%20b.apk. The value
        // at index 1 of the lazily built MatcherGroupList is taken as that captured name.
        PairHolder pairHolder = (matcher.find(0) ? new PairHolder(matcher, contentDisposition) : null);
        if (pairHolder != null) {
            if (pairHolder.value == null) {
                pairHolder.value = new MatcherGroupList(pairHolder);
            }
            value = (String) ((MatcherGroupList) pairHolder.value).get(1);
        }

        // 若匹配到内容，清洗并解码返回
        if (value != null && !TextUtilsKt.isBlank(value)) {
            // Strips any run of '"' from both ends after the whitespace trim. For example, ""x""
            // gives start 2 and end 2, hence x. An all-quote value such as "" leaves start past
            // end and yields an empty name.
            char[] chars = new char[]{'"'};
            String trimmed = TextUtilsKt.trim(value).toString();
            // 去掉首尾的引号字符
            int start = 0;
            int end = trimmed.length() - 1;
            boolean startFound = false;
            while (start <= end) {
                char current = trimmed.charAt(startFound ? end : start);
                boolean isQuote = false;
                for (char c : chars) {
                    if (current == c) {
                        isQuote = true;
                        break;
                    }
                }
                if (!startFound) {
                    if (!isQuote) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!isQuote) {
                        break;
                    }
                    end--;
                }
            }
            // Uri.decode turns percent escapes into characters, so a%20b.apk becomes "a b.apk".
            return Uri.decode(trimmed.subSequence(start, end + 1).toString());
        }

        // 若为空，回退到 URL 末尾段
        String segment = Uri.parse(url).getLastPathSegment();
        return segment != null ? segment : "";
    }

    /**
     * download
     *
     * @param context            上下文
     * @param url                请求地址
     * @param mimeType           文件格式
     * @param contentDisposition Content-Disposition 头部
     */
    public static void download(Context context, String url, String mimeType, String contentDisposition) {
        AdSlotUtil.checkNotNullParameter(context, "context");
        AdSlotUtil.checkNotNullParameter(url, "url");

        // 校验 URL 合法性
        boolean validUrl = (!url.isEmpty()) && (
                StringMatchUtils.startsWith(url, "http://", false)
                        || StringMatchUtils.startsWith(url, "https://", false)
        );
        // Other schemes, such as data: or blob:, and empty URLs are only logged and dropped.
        if (!validUrl) {
            LogUtil.INSTANCE.warn("WebFileDownload", "skip url=" + url);
            return;
        }
        // 已存在下载任务：提示并返回
        // One task per URL: asking again for a URL already in tasks only shows a toast.
        if (DownloadManagerHelper.tasks.containsKey(url)) {
            ToastUtil.showToast(context, "已经在下载了");
            return;
        }

        String fileName = getFileName(url, contentDisposition);
        boolean isApk = isApkFile(url, mimeType, fileName);
        LogUtil.INSTANCE.info("WebFileDownload", "start apk=" + isApk + " mime=" + mimeType + " name=" + fileName + " url=" + url);
        // 提示用户开始下载
        ToastUtil.showToast(context, (isApk ? "开始下载应用" : "开始下载"));

        // The listener is added to callBacks before startDownload runs, carrying the url, the
        // context and the APK flag.
        DownloadResultListener listener = new DownloadResultListener(url, context, isApk);
        AdCallbackRegistry.callBacks.add(listener);

        DownloadManagerHelper.startDownload(context, url);
    }

    /**
     * 判断字符串非空且不只由 0 和 - 组成。
     *
     * @param value 待检查的字符串
     * @return 是否有效
     */
    public static final boolean isValidValue(String value) {
        // Null or empty input returns false. matches() needs the whole string to fit the pattern,
        // so "000", "0-0" and "---" are invalid while "00a" is valid.
        if (value != null && value.length() != 0) {
            Pattern pattern = Pattern.compile("[0-]+|[-]+");
            return !pattern.matcher(value).matches();
        }
        return false;
    }

    /**
     * isApkFile
     *
     * @return 是否apk文件
     */
    public static boolean isApkFile(
            String url,
            String mimeType,
            String fileName) {
        // mimeType and fileName must be non-null, since both are lowercased here. For example,
        // mime application/octet-stream with name game.APK gives true through the .apk check.
        String mime = mimeType.toLowerCase(Locale.ROOT);
        String name = fileName.toLowerCase(Locale.ROOT);
        String path = Uri.parse(url).getPath();
        String lowerPath = path != null ? path.toLowerCase(Locale.ROOT) : null;
        if (lowerPath == null) lowerPath = "";

        return TextUtilsKt.contains(mime, "package-archive")
                || TextUtilsKt.contains(mime, "vnd.android.package")
                || name.endsWith(".apk")
                || lowerPath.endsWith(".apk");
    }

    /**
     * hasInstallableSuffix
     *
     * @return 是否是安装文件后缀。
     */
    public static boolean hasInstallableSuffix(String url) {
        AdSlotUtil.checkNotNullParameter(url, "url");

        // 小写化 path
        String path = Uri.parse(url).getPath();
        String lowerPath = path != null ? path.toLowerCase(Locale.ROOT) : null;
        if (lowerPath == null) lowerPath = "";

        // 小写化 fileName
        String fileName = getFileName(url, "").toLowerCase(Locale.ROOT);

        // 匹配后缀
        for (int i = 0; i < APK_SUFFIXES.length; i++) {
            String suffix = APK_SUFFIXES[i];
            if (lowerPath.endsWith(suffix) || fileName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
