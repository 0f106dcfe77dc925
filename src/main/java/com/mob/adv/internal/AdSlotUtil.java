/*
 * Collects static helpers used across the ad code: argument and index checks, slot-to-source
 * routing for fills, URL opening and downloading, and bitmap and layout adjustments. It is also
 * the abstract base of the player callbacks, whose four hooks do nothing unless overridden.
 * requestFill is the one path that reads the slot config from Api and passes the request to a
 * registered source.
 */
package com.mob.adv.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mob.adv.net.Api;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the player callbacks and the shared static helpers.
 */
public abstract class AdSlotUtil {
    public void onSurfaceReady() {
    }

    public void onPlaybackStarted() {
    }

    public void onCompletion() {
    }

    public void onPlaybackError() {
    }

    /**
     * Throws NullPointerException naming the null parameter; the next two checks do the same with
     * an expression message and with no message.
     */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Checks a sublist range. fromIndex 2 and toIndex 5 with size 4 throws
     * IndexOutOfBoundsException. 3 and 2 with size 4 passes the first test and throws
     * IllegalArgumentException.
     */
    public static void checkIndexOutOfBounds(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        if (fromIndex > toIndex) throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
    }

    /** The image NetRequest cached in filesDir under the MD5 hex of the URL, or null. */
    public static Bitmap loadCachedBitmap(Context context, String url) {
        // A null or empty URL returns null without touching the disk.
        if (TextUtils.isEmpty(url)) return null;
        // The name comes from the URL's UTF-8 bytes alone, so the same URL always maps to the same
        // file.
        File file = context.getFileStreamPath(Md5Kt.md5Hex(url.getBytes(CharsetConstants.UTF_8)));
        // decodeFile itself returns null when the file cannot be decoded.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static FillResult requestFill(Activity activity, String slotKey, String userId, String extra) {
        // The slot's config names its source; a Taku answer of null sends the slot to own ads.
        JSONObject config = Api.slotConfig();
        JSONArray slots = config != null ? config.optJSONArray("slots") : null;
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            // The first slot whose slot_key equals slotKey wins; optString gives an empty string
            // for a missing key, so such a slot never matches a non-empty slotKey.
            if (slot == null || !slotKey.equals(slot.optString("slot_key"))) continue;
            // A missing source reads as an empty name.
            String name = slot.optString("source");
            // Taku is put into SOURCES on every call that routes to it; other names rely on
            // entries already registered.
            if (name.equals("taku")) SourceRegistry.SOURCES.put(name, AdSourceAdapter.TAKU_INSTANCE);
            JSONObject sources = config.optJSONObject("sources");
            JSONObject source = sources != null ? sources.optJSONObject(name) : null;
            // Passes the source's own config section, or an empty object when there is none, so
            // the request never carries null there.
            FillRequest request = new FillRequest(activity, slotKey, userId, extra, source != null ? source : new JSONObject(), slot.optString("placement_id"), slot);
            // A name with no entry in SOURCES goes to OWN_INSTANCE.
            FillResult result = SourceRegistry.SOURCES.getOrDefault(name, AdSourceAdapter.OWN_INSTANCE).fill(request);
            // When the chosen source returns null, the same request is sent to the own source.
            return result != null ? result : AdSourceAdapter.OWN_INSTANCE.fill(request);
        }
        // Reached when the config, its slots array or a matching slot_key is missing.
        return new FillResult("own", null, "UNKNOWN_SLOT", null, "", 0L, false, false);
    }

    /** An installable file is downloaded; anything else opens in the in-app browser. */
    public static void openUrlOrDownload(Activity activity, String url) {
        // Files with an installable suffix are downloaded; an APK gets the package-archive MIME
        // type and any other file an empty type.
        if (FileDownloadUtil.hasInstallableSuffix(url)) {
            String fileName = FileDownloadUtil.getFileName(url, "");
            FileDownloadUtil.download(activity, url, FileDownloadUtil.isApkFile(url, "", fileName) ? "application/vnd.android.package-archive" : "", "");
        } else {
            // The open runs on the UI thread whichever thread calls this.
            activity.runOnUiThread(new ProtocolOpenTask(activity, url, 0));
        }
    }

    /** Opens a deep link or intent: URI; when nothing handles it, returns its browser fallback. */
    public static ExternalOpenResult openExternalUrl(Activity activity, String url) {
        // Stays empty unless the intent carries browser_fallback_url.
        String fallback = "";
        try {
            // An intent: URI is parsed with its extras and target; anything else becomes a plain
            // VIEW intent.
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            String extra = intent.getStringExtra("browser_fallback_url");
            if (extra != null) fallback = extra;
            // startActivity throws when nothing handles the intent, but the fallback was read
            // first, so it is still returned.
            activity.startActivity(intent);
            return new ExternalOpenResult(true, fallback);
        } catch (Exception e) {
            // A parse error also lands here, with an empty fallback.
            return new ExternalOpenResult(false, fallback);
        }
    }

    public static boolean isHttpUrl(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static void showFragment(AppCompatActivity activity, Fragment fragment) {
        // replace drops any fragment already in the content view. commitAllowingStateLoss does not
        // throw after the activity has saved its state, though the change can be lost on restore.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /** The blurred cover: shrinks to 48 px wide, then scales back up. */
    public static Bitmap scaleToThumbnail(Bitmap bitmap) {
        // Floors of 1 keep the division and both scales valid for a zero-sized bitmap.
        int width = Math.max(bitmap.getWidth(), 1);
        int height = Math.max(bitmap.getHeight(), 1);
        // The height keeps the aspect ratio. 1080 x 1920 shrinks to 48 x 85 (92160 / 1080,
        // truncated), then grows back to 1080 x 1920, so the lost detail shows as blur.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 48, Math.max(height * 48 / width, 1), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    /** Top margin = status bar inset + gap. */
    public static void adjustTopMarginForStatusBar(View view, int gap) {
        WindowInsets insets = view.getRootWindowInsets();
        // Insets are null while the view is detached, and the margin is then the gap alone.
        int top = insets != null ? insets.getSystemWindowInsetTop() : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layout params without margins leave the view unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = top + gap;
            view.setLayoutParams(params);
        }
    }
}
