/*
 * End-to-end tests for the banner and native loaders against a Fixture serving three own slots.
 * The fixture helper writes the image, inits and returns. The banner helper loads a slot with a
 * listener that logs events into a list and stores the AdInfo in a one-element array, then waits
 * for the first answer. Tests attach the returned view to the activity's content and check
 * impression tracking, click, close and the visibility threshold. The native test registers shadow
 * media data for the downloaded video's path before loading, then hands the TextureView surface to
 * its listener by hand.
 */
package com.mob.adv.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mob.adv.Fixture;
import com.mob.adv.internal.TextureSurfaceListener;
import com.mob.adv.internal.ViewIds;
import com.mob.adv.manager.AdManager;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnBannerAdListener;
import com.mob.dc.listener.OnNativeAdListener;
import com.mob.dc.param.AdInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BannerNativeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * bn1 and bn2 are image banners; nv1 is a feed slot carrying a video.
     */
    private static final String CONFIG = "{\"slots\":[{\"slot_key\":\"bn1\",\"slot_type\":\"banner\",\"source\":\"own\"},"
            + "{\"slot_key\":\"bn2\",\"slot_type\":\"banner\",\"source\":\"own\"},{\"slot_key\":\"nv1\",\"slot_type\":\"feed\",\"source\":\"own\"}]}";
    /**
     * Only bn1 has a landing URL and an eCPM string, "12.6", which the first test expects to read
     * back from getEcpm as 13.
     */
    private static final String ADS = "{\"bn1\":{\"media_type\":\"image\",\"media\":\"a.png\",\"title\":\"App\",\"landing_url\":\"https://example.com/l\",\"ecpm\":\"12.6\"},"
            + "\"bn2\":{\"media_type\":\"image\",\"media\":\"a.png\",\"title\":\"App\"},\"nv1\":{\"media_type\":\"video\",\"media\":\"v.mp4\",\"title\":\"Vid\"}}";

    /**
     * A new test instance per test method means both holders start empty in every test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * A one-element array lets the anonymous listener store the loaded AdInfo for the test to
     * read.
     */
    private final AdInfo[] loaded = new AdInfo[1];

    private Fixture fixture() throws Exception {
        Fixture f = new Fixture(tmp.getRoot(), CONFIG, ADS);
        // Served under media/, matching the "a.png" media names in ADS.
        f.write("media/a.png", Fixture.png());
        f.activity(Activity.class);
        assertNull(f.init());
        return f;
    }

    private BannerAdLoader banner(Fixture f, String slot) {
        BannerAdLoader loader = new BannerAdLoader(f.activity);
        loader.setAdSlot(new AdSlot.Builder().setAdCode(slot).build());
        loader.setAdListener(new OnBannerAdListener() {
            @Override public void onAdLoad(AdInfo info) { loaded[0] = info; }
            @Override public void onAdShow(AdInfo info) { events.add("show " + info.getAdCode()); }
            @Override public void onAdClick() { events.add("click"); }
            // Records whether the ad view had already been removed from its parent when onAdClose
            // ran; the tests expect true.
            @Override public void onAdClose() { events.add("close detached=" + (loaded[0].getView().getParent() == null)); }
            @Override public void onError(String error) { events.add(error); }
        });
        loader.loadAd();
        // Returns on onAdLoad or on any other callback, so an error cannot leave the wait hanging;
        // callers then assert which one arrived.
        Fixture.await(() -> loaded[0] != null || !events.isEmpty());
        return loader;
    }

    private static ViewGroup content(Fixture f) {
        // The activity's content frame, where the tests attach ad views so they are laid out.
        return f.activity.findViewById(android.R.id.content);
    }

    @Test
    public void bannerImageLoadsShowsOnceClicksAndCloses() throws Exception {
        Fixture f = fixture();
        BannerAdLoader loader = banner(f, "bn1");
        assertTrue(loader.isReady());
        assertEquals("bn1", loaded[0].getAdCode());
        assertEquals(13, loaded[0].getEcpm());
        View view = loaded[0].getView();
        content(f).addView(view);
        // Attaching the view triggers the impression, and the order_id it sends must equal the
        // AdInfo's request id.
        Fixture.await(() -> f.received("/api/v1/track/imp").size() == 1);
        assertEquals(loaded[0].getRequestId(), f.received("/api/v1/track/imp").get(0).getString("order_id"));
        // A second layout pass after the show; the later count of exactly one impression shows
        // that it is not reported again.
        view.requestLayout();
        view.performClick();
        Fixture.await(() -> f.received("/api/v1/track/click").size() == 1);
        // The click starts an activity with the landing URL in the "webUrl" extra.
        assertEquals("https://example.com/l", shadowOf(f.activity).getNextStartedActivity().getStringExtra("webUrl"));
        view.findViewById(ViewIds.iv_close).performClick();
        // Show, click and close each arrive exactly once and in that order, and the view is
        // already detached by close time.
        assertEquals(List.of("show bn1", "click", "close detached=true"), events);
        assertEquals(1, f.received("/api/v1/track/imp").size());
        f.stop();
    }

    @Test
    public void underEightyPercentVisibleGivesNoShow() throws Exception {
        Fixture f = fixture();
        banner(f, "bn2");
        View view = loaded[0].getView();
        FrameLayout box = new FrameLayout(f.activity);
        // The parent is 79 px tall and the banner 100 px, so at most 79 of its 100 px can be
        // visible, just under the 80 percent that the test name sets.
        content(f).addView(box, new FrameLayout.LayoutParams(-1, 79));
        box.addView(view, new FrameLayout.LayoutParams(-1, 100));
        // Waiting for the laid-out height proves that layout has run, so the empty event list is
        // not just early timing.
        Fixture.await(() -> view.getHeight() == 100);
        assertEquals(List.of(), events);
        assertEquals(0, f.received("/api/v1/track/imp").size());
        f.stop();
    }

    @Test
    public void nativeVideoPlaysInTextureOverBlurredCover() throws Exception {
        Fixture f = fixture();
        f.write("media/v.mp4", new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        // BaseAdLoader.loadContent downloads the video to this path before checkLoadStatus.
        String path = AdManager.INSTANCE.getPathByUrl(f.activity, f.server.baseUrl() + "/media/v.mp4");
        // MediaInfo(1000, 0) gives the shadow player a 1000 ms duration and no preparation delay
        // for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Gives the metadata retriever a 16x9 frame at time 0 for the path; the test later waits
        // for the iv_blur cover to receive a drawable.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 0, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        NativeAdLoader loader = new NativeAdLoader(f.activity);
        loader.setAdSlot(new AdSlot.Builder().setAdCode("nv1").build());
        loader.setAdListener(new OnNativeAdListener() {
            @Override public void onAdLoad(AdInfo info) { loaded[0] = info; }
            @Override public void onAdShow(AdInfo info) { events.add("show"); }
            @Override public void onAdClick(View v) { events.add("click"); }
            @Override public void onAdClose(View v) { events.add("close detached=" + (v.getParent() == null)); }
            @Override public void onError(String error) { events.add(error); }
        });
        loader.loadAd();
        Fixture.await(() -> loaded[0] != null || !events.isEmpty());
        assertTrue(loader.isReady());
        View view = loaded[0].getView();
        content(f).addView(view);
        TextureView texture = view.findViewById(ViewIds.texture_view);
        // A video ad shows the TextureView and hides the image view.
        assertEquals(View.VISIBLE, texture.getVisibility());
        assertEquals(View.GONE, view.findViewById(ViewIds.iv).getVisibility());
        ImageView cover = view.findViewById(ViewIds.iv_blur);
        // The show callback and the cover image both arrive asynchronously, so the test waits for
        // both before touching the surface.
        Fixture.await(() -> cover.getDrawable() != null && events.contains("show"));
        // Robolectric draws no TextureView, so the surface is handed to its listener here.
        TextureSurfaceListener surface = (TextureSurfaceListener) texture.getSurfaceTextureListener();
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // The player is created and started on the surface's owner after the surface arrives,
        // hence the wait.
        Fixture.await(() -> surface.owner.player != null && surface.owner.player.isPlaying());
        // The player plays the downloaded file at the path registered above, not the remote URL.
        assertEquals(DataSource.toDataSource(path), shadowOf(surface.owner.player).getDataSource());
        // A path set again while playing builds a new player on the same surface, which plays and
        // pauses.
        MediaPlayer first = surface.owner.player;
        surface.owner.setFilePath(path);
        Fixture.await(() -> surface.owner.player != first && surface.owner.player.isPlaying());
        // Pausing acts on the replacement player, which stops playing.
        surface.owner.pause();
        assertFalse(surface.owner.player.isPlaying());
        view.findViewById(ViewIds.iv_close).performClick();
        // Closing releases the player and clears the owner's field.
        assertNull(surface.owner.player);
        assertEquals(List.of("show", "close detached=true"), events);
        f.stop();
    }
}
