/*
 * Checks downloads end to end against the local server. The first test fetches an 11 MB file and
 * checks ranged chunks, one retried chunk, the merged bytes, a second request refused with a
 * toast, and a repeat answered from disk. The second clicks a download ad and follows the APK
 * through a FileProvider install intent and a single app launch on resume. The third pins down how
 * getPathByUrl names files and where it places them.
 */
package com.mob.adv.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.mob.adv.Fixture;
import com.mob.adv.manager.AdManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Over 5 MB: ranged chunks, one failing once is retried, merged byte for byte; a repeat is refused; on disk: 100 at once. */
    @Test
    public void multiChunkDownloadRetriesAndMerges() throws Exception {
        Fixture f = new Fixture(tmp.getRoot(), "{}", "{}");
        Activity a = f.activity(Activity.class);
        // A fixed seed keeps the bytes the same on every run; the merged file is compared against
        // them.
        byte[] data = new byte[11 * 1024 * 1024];
        new Random(7).nextBytes(data);
        f.write("media/big.bin", data);
        String url = f.server.baseUrl() + "/media/big.bin";
        List<String> reports = new ArrayList<>();
        // Records progress reports for this URL as "percent/status", so "100/1" marks a download
        // that finished successfully.
        AdCallbackRegistry.callBacks.add((what, obj) -> {
            Intent i = (Intent) obj;
            if (url.equals(i.getStringExtra("downUrl"))) reports.add(i.getIntExtra("percent", -1) + "/" + i.getIntExtra("status", -1));
        });
        FileDownloadUtil.download(a, url, "", "");
        FileDownloadUtil.download(a, url, "", "");
        // The length probe has arrived; the chunks start when the main looper runs.
        long end = System.currentTimeMillis() + 10_000;
        // A plain sleep instead of await keeps the main looper idle, so the failure can be armed
        // before any chunk request goes out.
        while (f.server.requests().isEmpty()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The next request for this path fails once; the probe is already in, so the failure hits
        // one of the chunks.
        f.server.failNext("/media/big.bin", 1);
        Fixture.await(() -> reports.contains("100/1"));
        // Compared byte for byte with the source, so a wrong range offset or merge order fails
        // here.
        assertArrayEquals(data, Files.readAllBytes(new File(AdManager.INSTANCE.getPathByUrl(a, url)).toPath()));
        List<JSONObject> requests = f.server.requests();
        assertEquals(5, requests.size()); // probe, 3 chunks, 1 retry
        // Exactly one request was failed by the server.
        assertEquals(1, requests.stream().filter(r -> r.optBoolean("failed")).count());
        // The retry repeats a range, so the four ranged requests carry only three distinct ranges.
        assertEquals(3, requests.stream().map(r -> r.optString("range")).filter(r -> !r.isEmpty()).distinct().count());
        assertTrue(ShadowToast.showedToast("已经在下载了"));
        reports.clear();
        // A repeat after completion finds the file on disk and reports 100/1 without new requests,
        // as the unchanged count of 5 shows.
        DownloadManagerHelper.startDownload(a, url);
        Fixture.await(() -> reports.contains("100/1"));
        assertEquals(5, f.server.requests().size());
        f.stop();
    }

    /** A click on an own download ad: APK downloaded, installed through the FileProvider, app launched on the next resume. */
    @Test
    public void downloadAdClickInstallsThroughProvider() throws Exception {
        // Starts with empty ads; ads.json is rewritten next because the download URL needs the
        // server's address, known only after the server has started.
        Fixture f = ClickThroughTest.fixture(tmp.getRoot(), "{\"slots\":[{\"slot_key\":\"dl1\"}]}", "{}");
        f.write("ads.json", ("{\"dl1\":{\"media\":\"a.png\",\"download_url\":\"" + f.server.baseUrl()
                + "/media/game.apk\",\"package_name\":\"com.example.game\"}}").getBytes(StandardCharsets.UTF_8));
        f.write("media/game.apk", new byte[64]);
        // Clears FileProvider's cached roots so this run's new folders are used.
        freshProvider();
        // The activity started by the click is the install intent.
        Intent install = ClickThroughTest.clickBanner(f, "dl1");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI exposes the file under the dc_download root by the URL's last segment,
        // not by its real path.
        assertEquals("content://com.mob.adv.DcProvider/dc_download/game.apk", install.getDataString());
        // The installer needs read permission on the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager pm = shadowOf(f.activity.getPackageManager());
        // Registers a launcher activity for the package so that it looks installed.
        pm.addActivityIfNotPresent(game);
        pm.addIntentFilterForActivity(game, launcher);
        // Two resumes but one launch: the second getNextStartedActivity is null, so the app opens
        // only once.
        new Instrumentation().callActivityOnResume(f.activity);
        new Instrumentation().callActivityOnResume(f.activity);
        assertEquals(game, shadowOf(f.activity).getNextStartedActivity().getComponent());
        assertNull(shadowOf(f.activity).getNextStartedActivity());
        f.stop();
    }

    /** getPathByUrl: query cut, last segment, 30-character tail; the external folder when mounted, shared by the provider. */
    @Test
    public void pathByUrlRules() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager m = AdManager.INSTANCE;
        // Without mounted external storage, files go under the app's cache folder.
        String dir = new File(a.getCacheDir(), "dc_download").getAbsolutePath() + "/";
        // The query is cut before the last path segment is taken, so the slash in next=/x does not
        // count.
        assertEquals(dir + "app.apk", m.getPathByUrl(a, "https://h/dl/app.apk?v=2&next=/x"));
        String name = "0123456789abcdefghijklmnopqrstuvwxyz.apk";
        // name is 40 characters; only the last 30 are kept, so the first 10 are dropped.
        assertEquals(dir + name.substring(10), m.getPathByUrl(a, "https://h/" + name));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String ext = m.getPathByUrl(a, "https://h/app.apk");
        // Once storage is mounted, the app's external cache folder is used instead.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Android/data/com.mob.adv/cache/dc_download/app.apk").getAbsolutePath(), ext);
        freshProvider();
        // An APK at the external path must still come out as a content URI, so the provider shares
        // that folder too.
        m.installApk(a, ext);
        assertEquals("content", shadowOf(a).getNextStartedActivity().getData().getScheme());
    }

    /** FileProvider keeps its folders in a static map; Robolectric gives every test new folders. */
    private static void freshProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
