/*
 * Tests the interstitial flow through the manager: showing on each channel, falling back when a
 * channel cannot show, rotating by playlist share after each close, deriving percentages from the
 * platform's weight list, and the interval and on/off gates. Tests edit the example config with
 * playlist and set, start an activity and mostly wait until an interstitial is loaded. The
 * callback records "shown", "clicked", "closed" and "failed n", and recordAdvertBroadcasts
 * captures advert broadcasts such as "DisPlay AdMob", which are compared in order.
 */
package com.drateno.advert.manager;

import static com.drateno.TestSupport.await;
import static com.drateno.TestSupport.exampleConfig;
import static com.drateno.TestSupport.idle;
import static com.drateno.TestSupport.manager;
import static com.drateno.TestSupport.playlist;
import static com.drateno.TestSupport.recordAdvertBroadcasts;
import static com.drateno.TestSupport.set;
import static com.drateno.TestSupport.startWithConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.TestSupport;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.config.AdvertConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private static final String PLATFORM = "Platform_InterstitialAd";
    private final List<String> calls = new ArrayList<>();
    private final InterstitialCallback callback = new InterstitialCallback() {
        public void onInterstitialShowSucceeded() {
            calls.add("shown");
        }

        public void onInterstitialClicked() {
            calls.add("clicked");
        }

        public void onInterstitialClosed() {
            calls.add("closed");
        }

        public void onInterstitialShowFailed(int errorCode) {
            calls.add("failed " + errorCode);
        }
    };

    @Before
    public void newProcess() throws Exception {
        TestSupport.resetProcess();
    }

    private Activity start(JSONObject config) throws Exception {
        final Activity activity = startWithConfig(config, "");
        // Shows are tested only after a load, so start blocks until the manager reports an
        // interstitial loaded.
        await(() -> manager().isInterstitialLoaded(activity));
        return activity;
    }

    private void show(Activity activity) throws Exception {
        // Recording the size lets the wait ignore events left over from an earlier show.
        int before = calls.size();
        assertTrue(manager().showInterstitialAd(activity, callback));
        // A close or a failure ends a show; the later idle lets broadcasts that follow the
        // callback arrive.
        await(() -> calls.size() > before && (calls.contains("closed") || calls.get(calls.size() - 1).startsWith("failed")));
        idle();
    }

    @Test
    public void showsThroughEveryChannel() throws Exception {
        for (String code : new String[]{"AdMob", "Applovin", "FaceBook", "Supersonic"}) {
            // Each channel runs in its own reset process with a playlist holding only that
            // channel, so the broadcasts must name it.
            TestSupport.resetProcess();
            calls.clear();
            JSONObject config = exampleConfig();
            playlist(config, PLATFORM, code, 1);
            Activity activity = start(config);
            List<String> broadcasts = recordAdvertBroadcasts(activity);
            show(activity);
            assertEquals(code, Arrays.asList("shown", "closed"), calls);
            // The channel code is the assertion message, which identifies the failing channel.
            assertEquals(code, Arrays.asList("DisPlay " + code, "Close " + code), broadcasts);
        }
    }

    @Test
    public void fallsBackToTheNextChannelAndFailsWhenNoneIsLeft() throws Exception {
        JSONObject config = exampleConfig();
        // FaceBook comes first but has an empty key, so it fails to show and AdMob takes over
        // within the same show call; the caller only sees success.
        playlist(config, PLATFORM, "FaceBook", 1, "AdMob", 1);
        set(config, PLATFORM, "config/FaceBook/key", new JSONObject());
        Activity activity = start(config);
        List<String> broadcasts = recordAdvertBroadcasts(activity);

        show(activity);
        assertEquals(Arrays.asList("shown", "closed"), calls);
        assertEquals(Arrays.asList("ShowFailed FaceBook", "DisPlay AdMob", "Close AdMob"), broadcasts);

        // with no keys at all every channel fails
        TestSupport.resetProcess();
        calls.clear();
        set(config, PLATFORM, "config/AdMob/key", new JSONObject());
        Activity none = startWithConfig(config, "");
        // With no key, nothing loads, and the return value is not asserted; the callback alone
        // reports the outcome.
        manager().showInterstitialAd(none, callback);
        idle();
        // Error 2 is what the caller gets once every channel has failed.
        assertEquals(Arrays.asList("failed 2"), calls);
    }

    @Test
    public void rotatesByPercentageAfterEachClose() throws Exception {
        JSONObject config = exampleConfig();
        playlist(config, PLATFORM, "AdMob", 0.75, "FaceBook", 0.25);
        Activity activity = start(config);
        List<String> broadcasts = recordAdvertBroadcasts(activity);

        show(activity);
        // Another interstitial must load after the first close before the second show can run.
        await(() -> manager().isInterstitialLoaded(activity));
        calls.clear();
        show(activity);
        // shares 0.75 and 0.25: after AdMob's first close the playlist is [FaceBook, AdMob]
        assertEquals(Arrays.asList("DisPlay AdMob", "Close AdMob", "DisPlay FaceBook", "Close FaceBook"), broadcasts);
    }

    @Test
    public void percentagesFollowOnlyThisPlatformsWeights() throws Exception {
        JSONObject config = exampleConfig();
        playlist(config, PLATFORM, "AdMob", 3, "Unityads", 5, "FaceBook", 1);
        set(config, PLATFORM, "weight", new JSONArray().put("AdMob").put("FaceBook"));
        startWithConfig(config, "");
        // Unityads is weighted under video only
        assertEquals("3,1", AdvertConfig.getPercentageConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd));
    }

    @Test
    public void aShownAdIsNoLongerLoaded() throws Exception {
        JSONObject config = exampleConfig();
        playlist(config, PLATFORM, "Applovin", 1);
        final Activity activity = start(config);
        manager().showInterstitialAd(activity, new InterstitialCallback() {
            public void onInterstitialShowSucceeded() {
            }

            public void onInterstitialClicked() {
            }

            public void onInterstitialClosed() {
                // The loaded state is read inside the close callback, so it reflects the moment of
                // closing, before any reload.
                calls.add("closed, loaded " + manager().isInterstitialLoaded(activity));
            }

            public void onInterstitialShowFailed(int errorCode) {
            }
        });
        await(() -> !calls.isEmpty());
        // False means the ad that was just shown no longer counts as loaded.
        assertEquals(Arrays.asList("closed, loaded false"), calls);
    }

    @Test
    public void intervalGateAndSwitch() throws Exception {
        JSONObject config = exampleConfig();
        playlist(config, PLATFORM, "AdMob", 1);
        set(config, PLATFORM, "interval", "60");
        Activity activity = start(config);
        show(activity);
        // A fresh ad is already loaded, so the false result comes from the 60-second interval and
        // not from missing content.
        await(() -> manager().isInterstitialLoaded(activity));
        assertFalse("a second show within 60 s", manager().showInterstitialAd(activity, callback));

        TestSupport.resetProcess();
        set(config, PLATFORM, "active", "off");
        Activity off = startWithConfig(config, "");
        // A switched-off platform never loads, and a show request returns false.
        assertFalse(manager().isInterstitialLoaded(off));
        assertFalse(manager().showInterstitialAd(off, callback));
    }
}
