/*
 * Checks the Unity-facing SDK class. Its init brings up the online config and the video adapters,
 * its lifecycle calls reach those adapters in call order, and its message call lands in
 * UnityPlayer's static message list; the second test covers the log switch and the JSON list
 * helper.
 */
package com.drateno.advert.unity;

import static com.drateno.TestSupport.APP_KEY;
import static com.drateno.TestSupport.activity;
import static com.drateno.TestSupport.await;
import static com.drateno.TestSupport.idle;
import static com.drateno.TestSupport.recordLifecycle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.drateno.TestSupport;
import com.drateno.advert.adapter2.AdapterFactory;
import com.drateno.advert.adapter2.AdapterFactory.AdType;
import com.drateno.logger.Logger;
import com.drateno.onlineconfig.OnlineConfig;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    @Test
    public void startsTheSdkAndHandsOnLifecycleAndMessages() throws Exception {
        TestSupport.resetProcess();
        ConfigServer server = TestSupport.startServer();
        UnityYodo1SDK.initSDK(activity(), APP_KEY);
        // Init finishes asynchronously, so recording starts only once the config is present and
        // all nine video adapters exist, and no adapter misses a lifecycle call.
        await(() -> OnlineConfig.getInstance().hasConfig() && AdapterFactory.getInstance().getAdapters(AdType.Video).size() == 9);

        List<String> calls = recordLifecycle(AdType.Video);
        UnityYodo1SDK.onStart();
        UnityYodo1SDK.onResume();
        UnityYodo1SDK.onPause();
        UnityYodo1SDK.onStop();
        UnityYodo1SDK.onDestroy();
        // Lets any queued lifecycle work run before the recorded calls are compared.
        idle();
        assertEquals(Arrays.asList("start", "resume", "pause", "stop", "destroy"), calls);

        // The message list is static and outlives each test, so clearing it makes index 0 this
        // call's message.
        UnityPlayer.messages.clear();
        UnityYodo1SDK.unitySendMessage("Advert", "onVideoClosed", "true");
        assertArrayEquals(new String[]{"Advert", "onVideoClosed", "true"}, UnityPlayer.messages.get(0));
        server.stop();
    }

    @Test
    public void logSwitchAndLists() throws Exception {
        ShadowLog.clear();
        UnityYodo1SDK.setLogEnable(false);
        Logger.info("hidden");
        UnityYodo1SDK.setLogEnable(true);
        Logger.info("shown");
        // With the global switch off, the first info call writes nothing, which leaves exactly one
        // entry under the tag.
        assertEquals(1, ShadowLog.getLogsForTag("northwind-sdk").size());
        assertEquals("shown", ShadowLog.getLogsForTag("northwind-sdk").get(0).msg);

        assertEquals(Arrays.asList("a", "b"), UnityYodo1SDK.getList(new JSONArray("[\"a\",\"b\"]")));
        // A null array gives an empty list rather than null.
        assertEquals(Collections.emptyList(), UnityYodo1SDK.getList(null));
    }
}
