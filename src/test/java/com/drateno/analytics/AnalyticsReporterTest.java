/*
 * Drives the analytics reporter through LifecycleBridge against a local config server, and checks
 * what the server receives and what stays in the disk cache. Tracked events are kept as a JSON
 * array under one cache key, sent by an upload timer that runs after resume, and dropped from the
 * cache once an upload is accepted. Each test resets the process, starts a new server and gets an
 * activity; the After step pauses that activity before it stops the server.
 */
package com.drateno.analytics;

import static com.drateno.TestSupport.APP_KEY;
import static com.drateno.TestSupport.activity;
import static com.drateno.TestSupport.await;
import static com.drateno.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.TestSupport;
import com.drateno.analytics.lifecycle.LifecycleBridge;
import com.drateno.logger.DiskCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

import stubserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {
    private ConfigServer server;
    private Activity activity;

    @Before
    public void newProcess() throws Exception {
        TestSupport.resetProcess();
        server = TestSupport.startServer();
        activity = activity();
    }

    @After
    public void stop() {
        LifecycleBridge.onPause(activity);
        server.stop();
    }

    /**
     * Returns the inner object of the first received body that has the given key; get() throws if
     * no such body arrived, which fails the test.
     */
    private JSONObject uploaded(String kind) {
        return server.events().stream().filter(event -> event.has(kind)).findFirst().get().optJSONObject(kind);
    }

    @Test
    public void launchAndAdEventsAreUploadedSignedThenTheCacheIsCleared() throws Exception {
        LifecycleBridge.initSDK(activity, APP_KEY);
        LifecycleBridge.onResume(activity);
        // the upload timer's first tick finds nothing to send; the launch event follows in 1 s
        Thread.sleep(200);
        // Running the main looper now lets that empty first tick pass before the ad event is
        // tracked.
        shadowOf(Looper.getMainLooper()).idle();
        LifecycleBridge.onEvent("VideoAdShowResultChannel", "Unityads", "close");
        await(() -> server.events().size() == 2);
        JSONObject launch = uploaded("launch");
        JSONObject event = uploaded("event");
        assertEquals("android", launch.getString("os"));
        assertEquals(launch.getString("device_id"), event.getString("device_id"));
        assertEquals("VideoAdShowResultChannel", event.getString("eventid"));
        assertEquals("Unityads", event.getJSONObject("event_data").getString("AdvertCode"));
        assertEquals("close", event.getJSONObject("event_data").getString("Result"));
        // The cache entry goes only after the server accepts the upload, so this waits rather than
        // asserting at once.
        await(() -> DiskCache.getInstance(activity).get("yodo1cache") == null);
    }

    @Test
    public void aRefusedUploadKeepsTheEvents() throws Exception {
        LifecycleBridge.initSDK(activity, "unknown-app-key");
        LifecycleBridge.onEvent("InterstitialAdShow", "", "");
        LifecycleBridge.onResume(activity);
        // The sleeps and idles cover the first tick and the 1 s launch delay. The unknown key gets
        // the upload refused, so the server counts nothing and the tracked events stay cached.
        Thread.sleep(1000);
        idle();
        Thread.sleep(500);
        idle();
        assertEquals(0, server.events().size());
        assertNotNull(DiskCache.getInstance(activity).get("yodo1cache"));
    }

    @Test
    public void aNewSessionAfterThirtySecondsReportsThePreviousDuration() throws Exception {
        DiskCache cache = DiskCache.getInstance(activity);
        cache.put("sessionid", "old-session");
        cache.put("duration", "4000");
        // A terminal time 60000 ms back is past the 30 s gap, so resume opens a new session and
        // the launch carries the stored 4000 as the previous duration.
        cache.put("terminaltime", String.valueOf(System.currentTimeMillis() - 60000));
        LifecycleBridge.initSDK(activity, APP_KEY);
        LifecycleBridge.onResume(activity);
        await(() -> !server.events().isEmpty());
        JSONObject launch = uploaded("launch");
        assertNotEquals("old-session", launch.getString("sessionid"));
        assertEquals("4000", launch.getJSONObject("terminal").getString("duration"));

        // back within 30 s: the same session goes on, with no new launch
        LifecycleBridge.onPause(activity);
        String session = cache.get("sessionid");
        // Resuming right after the pause is well inside 30 s, so the session id stays and no
        // second launch is sent.
        LifecycleBridge.onResume(activity);
        idle();
        assertEquals(session, cache.get("sessionid"));
        assertEquals(1, server.events().size());
    }

    @Test
    public void aCacheOverTenMegabytesIsCleared() throws Exception {
        DiskCache cache = DiskCache.getInstance(activity);
        cache.put("yodo1cache", "[{\"event\":{}}]");
        try (RandomAccessFile big = new RandomAccessFile(new File(activity.getCacheDir(), "Yodo1Cache/big"), "rw")) {
            // 11 × 1024 × 1024 = 11,534,336 bytes, which is over the 10 MB limit; init clears the
            // event cache before it returns, as the assert right after it shows.
            big.setLength(11 * 1024 * 1024);
        }
        LifecycleBridge.initSDK(activity, APP_KEY);
        assertNull(cache.get("yodo1cache"));
    }

    @Test
    public void aSubfolderCountsInTheTenMegabytes() throws Exception {
        DiskCache cache = DiskCache.getInstance(activity);
        cache.put("yodo1cache", "[{\"event\":{}}]");
        File folder = new File(activity.getCacheDir(), "Yodo1Cache/folder");
        folder.mkdirs();
        try (RandomAccessFile big = new RandomAccessFile(new File(folder, "big"), "rw")) {
            // The file sits one folder down, so the size check has to count subfolders to reach
            // the limit.
            big.setLength(11 * 1024 * 1024);
        }
        LifecycleBridge.initSDK(activity, APP_KEY);
        assertNull(cache.get("yodo1cache"));
    }

    @Test
    public void anEventTrackedWhileTheUploadIsOutIsKept() throws Exception {
        DiskCache cache = DiskCache.getInstance(activity);
        LifecycleBridge.initSDK(activity, APP_KEY);
        LifecycleBridge.onResume(activity);
        idle(); // the launch event is saved and sent
        // Polls for up to 500 × 20 ms = 10 s until the server has the launch; the main looper is
        // not idled, so the upload is still out when the next event is tracked.
        for (int i = 0; i < 500 && server.events().isEmpty(); i++) {
            Thread.sleep(20); // the answer waits for the main looper
        }
        LifecycleBridge.onEvent("InterstitialAdShow", "AdMob", "show");
        // Waits until the accepted upload has removed the launch; the ad event tracked meanwhile
        // has to survive that removal as the first array element.
        await(() -> cache.get("yodo1cache") == null || !cache.get("yodo1cache").contains("launch"));
        assertNotNull("the event waits for the next upload", cache.get("yodo1cache"));
        assertEquals("InterstitialAdShow", new JSONArray(cache.get("yodo1cache")).getJSONObject(0).getJSONObject("event").getString("eventid"));
    }
}
