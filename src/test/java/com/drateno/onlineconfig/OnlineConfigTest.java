/*
 * Checks OnlineConfig through the manager against a local config server. On the first start the
 * config is fetched, cached with its identifier and broadcast, and only then are ad adapters
 * built; a later start builds them from the cache at once. The tests also cover the fallback to a
 * static file, the twenty-minute refresh on resume, an unknown key, and reading the config after a
 * refresh. Each test resets the process, starts a server and counts broadcasts of the config
 * action.
 */
package com.drateno.onlineconfig;

import static com.drateno.TestSupport.APP_KEY;
import static com.drateno.TestSupport.activity;
import static com.drateno.TestSupport.await;
import static com.drateno.TestSupport.idle;
import static com.drateno.TestSupport.manager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drateno.TestSupport;
import com.drateno.advert.adapter2.AdapterFactory;
import com.drateno.advert.adapter2.AdapterFactory.AdType;
import com.drateno.logger.DiskCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private ConfigServer server;
    /**
     * JUnit makes a new test instance for each test, so this count starts at 0 each time.
     */
    private int broadcasts;

    @Before
    public void newProcess() throws Exception {
        TestSupport.resetProcess();
        server = TestSupport.startServer();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("cn.drateno.broadcastreceiverregister.OnlineConfig"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static DiskCache cache() {
        return DiskCache.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int interstitialAdapters() {
        return AdapterFactory.getInstance().getAdapters(AdType.Interstitial).size();
    }

    @Test
    public void firstStartFetchesAndCachesNextStartUsesTheCacheAtOnce() throws Exception {
        manager().init(activity(), APP_KEY);
        assertEquals("the ads wait for the broadcast", 0, interstitialAdapters());
        await(() -> broadcasts == 1 && interstitialAdapters() == 4);
        // The identifier the server returned is cached under its own key, next to the config.
        assertEquals("1", cache().get("data_identifer"));
        String fetched = cache().get("OnlineConfigParams");
        assertTrue(new JSONObject(fetched).has("Platform_VideoAd"));

        // a new process: the cached config starts the ads in init; the server answers error_code
        // 10 (the identifier is current) and the cache stays as it is
        TestSupport.resetProcess();
        String cached = new JSONObject(fetched).put("marker", "kept").toString();
        // The marker shows whether a later fetch overwrote the cached config.
        cache().put("OnlineConfigParams", cached);
        manager().init(activity(), APP_KEY);
        // There is no wait here, because the cached config has already built the adapters during
        // init.
        assertEquals(4, interstitialAdapters());
        await(() -> broadcasts == 2);
        assertEquals(cached, cache().get("OnlineConfigParams"));
    }

    @Test
    public void aRefusedSignedRequestFallsBackToTheStaticFile() throws Exception {
        // The local server now refuses signed config requests, so the config comes from the static
        // file, whose identifier is 1.
        server.refuseConfigRequests = true;
        manager().init(activity(), APP_KEY);
        await(() -> broadcasts == 1 && interstitialAdapters() == 4);
        assertEquals("1", cache().get("data_identifer"));

        // a static file that is not newer than the cache leaves the cache as it is
        TestSupport.resetProcess();
        // 5 is above the static file's 1, so the static file's config is not taken.
        cache().put("data_identifer", "5");
        cache().put("OnlineConfigParams", "{\"marker\":\"kept\"}");
        manager().init(activity(), APP_KEY);
        await(() -> broadcasts == 2);
        assertEquals("5", cache().get("data_identifer"));
        assertEquals("{\"marker\":\"kept\"}", cache().get("OnlineConfigParams"));
    }

    @Test
    public void resumeRefreshesOnlyAfterTwentyMinutes() throws Exception {
        Activity activity = activity();
        manager().init(activity, APP_KEY);
        await(() -> broadcasts == 1);
        // with an old identifier, a refresh would bring the server's config again
        cache().put("data_identifer", "0");
        cache().put("OnlineConfigParams", "{\"marker\":\"old\"}");

        manager().onResume(activity);
        // The sleep and idle give a refresh the time to happen; none does, because the last fetch
        // was moments ago.
        Thread.sleep(500);
        idle();
        assertEquals(1, broadcasts);
        assertEquals("{\"marker\":\"old\"}", cache().get("OnlineConfigParams"));

        Field lastFetchTime = OnlineConfig.class.getDeclaredField("lastFetchTime");
        lastFetchTime.setAccessible(true);
        // Puts the last fetch 21 × 60 × 1000 = 1,260,000 ms back, which is past the 1,200,000 ms
        // of twenty minutes, so this resume fetches again.
        lastFetchTime.setLong(null, System.currentTimeMillis() - 21 * 60 * 1000);
        manager().onResume(activity);
        await(() -> broadcasts == 2);
        assertEquals("1", cache().get("data_identifer"));
        assertNotEquals("{\"marker\":\"old\"}", cache().get("OnlineConfigParams"));
        // Ends the resumed state that the test opened.
        manager().onPause(activity);
    }

    @Test
    public void anUnknownAppKeyFailsWithoutACrash() throws Exception {
        // neither server knows the key: the static host's answer has no identifier to compare
        OnlineConfig.getInstance().init(RuntimeEnvironment.getApplication(), "unknown-app-key");
        Field lastFetchTime = OnlineConfig.class.getDeclaredField("lastFetchTime");
        lastFetchTime.setAccessible(true);
        // The wait ends once the static lastFetchTime reads 0; the broadcast count of 0 then shows
        // that no config was announced.
        await(() -> lastFetchTime.getLong(null) == 0);
        assertEquals(0, broadcasts);
    }

    @Test
    public void theConfigReadAfterARefreshIsTheNewOne() throws Exception {
        cache().put("OnlineConfigParams", "{\"marker\":\"old\"}");
        OnlineConfig.getInstance().init(RuntimeEnvironment.getApplication(), APP_KEY);
        // Right after init the cached config is already readable; after the broadcast, getConfig
        // gives the fetched one.
        assertTrue(OnlineConfig.getInstance().getConfig().has("marker"));
        await(() -> broadcasts == 1);
        assertTrue(OnlineConfig.getInstance().getConfig().has("Platform_VideoAd"));
    }
}
