/*
 * Starts the SDK against a stub config server and checks the whole start path and the lifecycle
 * forwarding. initSDK fetches the online config, and the test waits until the config is held and
 * both interstitial and video are loaded before checking adapter counts per type and the values
 * cached on disk. recordLifecycle captures the calls each adapter type receives, and the
 * Yodo1Advert lifecycle methods plus onCreateApplication must each reach all three types once, in
 * order. A second test checks that the FaceBook video adapter reports a reload's start and result.
 */
package com.drateno.advert.open;

import static com.drateno.TestSupport.APP_KEY;
import static com.drateno.TestSupport.activity;
import static com.drateno.TestSupport.await;
import static com.drateno.TestSupport.exampleConfig;
import static com.drateno.TestSupport.idle;
import static com.drateno.TestSupport.manager;
import static com.drateno.TestSupport.recordLifecycle;
import static com.drateno.TestSupport.startWithConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.drateno.TestSupport;
import com.drateno.advert.adapter2.AdapterFactory;
import com.drateno.advert.adapter2.AdapterFactory.AdType;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.channel.AdvertAdapterFaceBook;
import com.drateno.logger.DiskCache;
import com.drateno.onlineconfig.OnlineConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class StartAndLifecycleTest {
    private ConfigServer server;

    @Before
    public void newProcess() throws Exception {
        TestSupport.resetProcess();
        // Each test gets a fresh stub server after the reset, and stopServer shuts it down
        // afterwards.
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initSdkStartsEverythingAndTheLifecycleReachesEveryAdapter() throws Exception {
        final Activity activity = activity();
        Yodo1Advert.initSDK(activity, APP_KEY);
        // Adapter counts and cache entries are checked only after the config is held and both ad
        // types are loaded.
        await(() -> OnlineConfig.getInstance().hasConfig() && manager().isInterstitialLoaded(activity) && manager().isVideoLoaded(activity));
        // The counts match the channels the other tests use: four interstitial, nine video and one
        // banner.
        assertEquals(4, AdapterFactory.getInstance().getAdapters(AdType.Interstitial).size());
        assertEquals(9, AdapterFactory.getInstance().getAdapters(AdType.Video).size());
        assertEquals(1, AdapterFactory.getInstance().getAdapters(AdType.Banner).size());
        DiskCache cache = DiskCache.getInstance(activity);
        // The cache key is spelled as the stored key is spelled.
        assertEquals("1", cache.get("data_identifer"));
        assertNotNull(cache.get("OnlineConfigParams"));

        // Recording starts after startup, so the lists hold only the calls made from here on.
        List<String> interstitial = recordLifecycle(AdType.Interstitial);
        List<String> video = recordLifecycle(AdType.Video);
        List<String> banner = recordLifecycle(AdType.Banner);
        // a later refresh broadcasts again; the adverts started once and are not started anew
        activity.sendBroadcast(new Intent("cn.drateno.broadcastreceiverregister.OnlineConfig"));
        // The refresh broadcast must add no lifecycle call, since the expected lists contain no
        // second start.
        idle();
        Yodo1Advert.onStart(activity);
        Yodo1Advert.onResume(activity);
        idle();
        Yodo1Advert.onPause(activity);
        Yodo1Advert.onStop(activity);
        Yodo1Advert.onDestroy(activity);
        // onCreateApplication is called on the manager directly and must reach each adapter type
        // as the last entry.
        manager().onCreateApplication(RuntimeEnvironment.getApplication());
        List<String> expected = Arrays.asList("start", "resume", "pause", "stop", "destroy", "createApplication");
        assertEquals(expected, interstitial);
        assertEquals(expected, video);
        assertEquals(expected, banner);
        // the analytics saw the resume (a session) and the pause (its duration)
        assertNotNull(cache.get("sessionid"));
        assertNotNull(cache.get("terminaltime"));
        // The launch event reaches the stub server asynchronously, so the test waits for it.
        await(() -> server.events().stream().anyMatch(event -> event.has("launch")));
    }

    @Test
    public void videoAdaptersReloadStatusReachesStartAndResult() throws Exception {
        Activity activity = startWithConfig(exampleConfig(), "");
        final List<String> calls = new ArrayList<>();
        ReloadCallback callback = new ReloadCallback() {
            public void onReloadStart(int status, String advertCode) {
                calls.add("start " + status + " " + advertCode);
            }

            public void onReloadResult(int status, String advertCode) {
                calls.add("result " + status + " " + advertCode);
            }
        };
        AdvertAdapterFaceBook adapter = new AdvertAdapterFaceBook();
        adapter.onCreate(activity);
        adapter.reloadVideoAdvert(activity, callback);
        idle();
        // The reload reports status 0 when it starts and status 1 as its result once the looper
        // has run.
        assertEquals(Arrays.asList("start 0 FaceBook", "result 1 FaceBook"), calls);
        // onReloadStatus is not overridden here, yet it must land in onReloadResult as the third
        // entry.
        callback.onReloadStatus(2, "FaceBook");
        assertEquals("result 2 FaceBook", calls.get(2));
    }
}
