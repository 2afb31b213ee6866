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
import com.drateno.advert.callback.VideoCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static final String PLATFORM = "Platform_VideoAd";
    private final List<String> calls = new ArrayList<>();
    private final VideoCallback callback = new VideoCallback() {
        public void onVideoShow() {
            calls.add("shown");
        }

        public void onVideoClicked() {
            calls.add("clicked");
        }

        public void onVideoClosed(boolean finished) {
            calls.add("closed " + finished);
        }

        public void onVideoShowFailed(int errorCode) {
            calls.add("failed " + errorCode);
        }
    };

    @Before
    public void newProcess() throws Exception {
        TestSupport.resetProcess();
    }

    private Activity start(JSONObject config) throws Exception {
        final Activity activity = startWithConfig(config, "");
        await(() -> manager().isVideoLoaded(activity));
        return activity;
    }

    private void show(Activity activity) throws Exception {
        calls.clear();
        manager().showVideoAd(activity, callback);
        await(() -> !calls.isEmpty() && (calls.get(calls.size() - 1).startsWith("closed") || calls.get(calls.size() - 1).startsWith("failed")));
        idle();
    }

    @Test
    public void showsAndFinishesThroughEveryChannel() throws Exception {
        for (String code : new String[]{"Unityads", "Applovin", "AdColony", "Vungle", "Mobvista", "Tapjoy",
                "Supersonic", "Chartboost", "FaceBook"}) {
            TestSupport.resetProcess();
            JSONObject config = exampleConfig();
            playlist(config, PLATFORM, code, 1);
            Activity activity = start(config);
            List<String> broadcasts = recordAdvertBroadcasts(activity);
            show(activity);
            assertEquals(code, "shown", calls.get(0));
            assertEquals(code, "closed true", calls.get(calls.size() - 1));
            assertEquals(code, "DisPlay " + code, broadcasts.get(0));
            assertEquals(code, "Finish " + code, broadcasts.get(broadcasts.size() - 1));
        }
    }

    @Test
    public void fallsBackAndRotatesOnCompletion() throws Exception {
        JSONObject config = exampleConfig();
        playlist(config, PLATFORM, "Vungle", 1, "Unityads", 3, "Mobvista", 1);
        set(config, PLATFORM, "config/Vungle/key", new JSONObject());
        Activity activity = start(config);
        List<String> broadcasts = recordAdvertBroadcasts(activity);

        show(activity);
        assertEquals(Arrays.asList("shown", "closed true"), calls);
        assertEquals(Arrays.asList("ShowFailed Vungle", "DisPlay Unityads", "Finish Unityads"), broadcasts);

        // Unityads (share 0.6) has played 1 of 1 and goes to the tail: Vungle fails, Mobvista plays
        await(() -> manager().isVideoLoaded(activity));
        broadcasts.clear();
        show(activity);
        assertEquals(Arrays.asList("ShowFailed Vungle", "DisPlay Mobvista", "Finish Mobvista"), broadcasts);
    }

    @Test
    public void failsWhenNoChannelCanShowOrVideoIsOff() throws Exception {
        JSONObject config = exampleConfig();
        playlist(config, PLATFORM, "Vungle", 1, "FaceBook", 1);
        set(config, PLATFORM, "config/Vungle/key", new JSONObject());
        set(config, PLATFORM, "config/FaceBook/key", new JSONObject());
        Activity activity = startWithConfig(config, "");
        assertFalse(manager().isVideoLoaded(activity));
        show(activity);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("failed"));

        TestSupport.resetProcess();
        JSONObject off = exampleConfig();
        set(off, PLATFORM, "active", "off");
        Activity offActivity = startWithConfig(off, "");
        assertFalse(manager().isVideoLoaded(offActivity));
        assertFalse(manager().showVideoAd(offActivity, callback));
    }
}
