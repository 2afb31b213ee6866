/*
 * Tests rewarded video at two levels, starting each test in a reset process. Through the manager
 * it shows on each of nine channels, falls back past a channel with no key, rotates after a
 * finished play, and fails when no channel can show or video is off; the callback records "shown",
 * "clicked", "closed finished" and "failed n". Below the manager it drives single adapters,
 * reaching their private SDK objects and listeners by reflection to raise the SDK's own events,
 * and Recorder lists what each adapter reports back.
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

import com.adcolony.sdk.AdColonyInterstitialListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.drateno.TestSupport;
import com.drateno.advert.adapter2.AdapterFactory;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.advert.video.channel.AdvertAdapterAdColony;
import com.drateno.advert.video.channel.AdvertAdapterApplovin;
import com.drateno.advert.video.channel.AdvertAdapterMobvista;
import com.mobvista.msdk.out.RewardVideoListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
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
        // Shows are tested only after a load, so start blocks until the manager reports a video
        // loaded.
        await(() -> manager().isVideoLoaded(activity));
        return activity;
    }

    private void show(Activity activity) throws Exception {
        // show clears calls itself, so each assertion sees only the current show's events.
        calls.clear();
        manager().showVideoAd(activity, callback);
        // The wait ends when the last event is a close or a failure, the two ways a show ends.
        await(() -> !calls.isEmpty() && (calls.get(calls.size() - 1).startsWith("closed") || calls.get(calls.size() - 1).startsWith("failed")));
        idle();
    }

    @Test
    public void showsAndFinishesThroughEveryChannel() throws Exception {
        for (String code : new String[]{"Unityads", "Applovin", "AdColony", "Vungle", "Mobvista", "Tapjoy",
                "Supersonic", "Chartboost", "FaceBook"}) {
            TestSupport.resetProcess();
            JSONObject config = exampleConfig();
            // Each channel is tested alone at share 1, so the broadcasts must name that channel.
            playlist(config, PLATFORM, code, 1);
            Activity activity = start(config);
            List<String> broadcasts = recordAdvertBroadcasts(activity);
            show(activity);
            assertEquals(code, "shown", calls.get(0));
            // "closed true" means the video was watched to the end, and the matching last
            // broadcast is "Finish" rather than a close.
            assertEquals(code, "closed true", calls.get(calls.size() - 1));
            assertEquals(code, "DisPlay " + code, broadcasts.get(0));
            assertEquals(code, "Finish " + code, broadcasts.get(broadcasts.size() - 1));
        }
    }

    @Test
    public void fallsBackAndRotatesOnCompletion() throws Exception {
        JSONObject config = exampleConfig();
        // The shares are 1, 3 and 1 out of 5, and Vungle's key is emptied so it always fails to
        // show.
        playlist(config, PLATFORM, "Vungle", 1, "Unityads", 3, "Mobvista", 1);
        set(config, PLATFORM, "config/Vungle/key", new JSONObject());
        Activity activity = start(config);
        List<String> broadcasts = recordAdvertBroadcasts(activity);

        show(activity);
        assertEquals(Arrays.asList("shown", "closed true"), calls);
        // The fallback from Vungle to Unityads happens within one show call, and the caller only
        // sees success.
        assertEquals(Arrays.asList("ShowFailed Vungle", "DisPlay Unityads", "Finish Unityads"), broadcasts);

        // Unityads (share 0.6) has played 1 of 1 and goes to the tail: Vungle fails, Mobvista plays
        await(() -> manager().isVideoLoaded(activity));
        // Clearing the list means the next assertion covers only the second show.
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
        // With both keys empty, no video loads.
        assertFalse(manager().isVideoLoaded(activity));
        show(activity);
        // Exactly one callback arrives, a failure, with no "shown" before it.
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("failed"));

        TestSupport.resetProcess();
        JSONObject off = exampleConfig();
        set(off, PLATFORM, "active", "off");
        Activity offActivity = startWithConfig(off, "");
        assertFalse(manager().isVideoLoaded(offActivity));
        // A switched-off platform reports nothing loaded, and a show request returns false.
        assertFalse(manager().showVideoAd(offActivity, callback));
    }

    /** Records what an adapter reports: "status code", "error status code" and "load status code". */
    private static final class Recorder implements VideoCallback2, ReloadCallback {
        final List<String> events = new ArrayList<>();

        public void onAdvertStatus(int status, String platform) {
            events.add(status + " " + platform);
        }

        public void onAdvertStatusWithMessage(int status, String message, String platform) {
            events.add("error " + status + " " + platform);
        }

        /**
         * Reload starts are not recorded, so only results appear, as "load status code".
         */
        public void onReloadStart(int status, String advertCode) {
        }

        public void onReloadResult(int status, String advertCode) {
            events.add("load " + status + " " + advertCode);
        }
    }

    /** A private field: an SDK object or listener that an adapter holds, to deliver the SDK's own events. */
    private static Object privateField(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared there
        // and not on a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void applovinBeforeAReloadOnAFailedLoadAndOnASkippedVideo() throws Exception {
        Activity activity = TestSupport.activity();
        Recorder recorder = new Recorder();
        AdvertAdapterApplovin adapter = new AdvertAdapterApplovin();
        // No reload has run, so the adapter is not loaded and the show must report error 2.
        assertFalse(adapter.videoAdvertIsLoaded(activity));
        adapter.showVideoAdvert(activity, recorder);
        // Destroying the adapter must add no event after the show error.
        adapter.onDestroy(activity);
        assertEquals(Arrays.asList("error 2 Applovin"), recorder.events);

        recorder.events.clear();
        // After this reload, the failed load and the skipped playback together must yield just one
        // "load 2" event and no status event.
        adapter.reloadVideoAdvert(activity, recorder);
        ((AppLovinAdLoadListener) privateField(adapter, "adLoadListener")).failedToReceiveAd(204);
        // the player skips the video: it ends without being fully watched
        ((AppLovinAdVideoPlaybackListener) privateField(adapter, "adVideoPlaybackListener")).videoPlaybackEnded(null, 40, false);
        assertEquals(Arrays.asList("load 2 Applovin"), recorder.events);
    }

    @Test
    public void adColonyReportsItsLoadAndDropsAnExpiredAd() throws Exception {
        Activity activity = startWithConfig(exampleConfig(), "");
        Recorder recorder = new Recorder();
        AdvertAdapterAdColony adapter = new AdvertAdapterAdColony();
        adapter.onCreate(activity);
        adapter.reloadVideoAdvert(activity, recorder);
        idle();
        // Status 1 is the load result once the main looper has run.
        assertEquals(Arrays.asList("load 1 AdColony"), recorder.events);

        ((AdColonyInterstitialListener) privateField(adapter, "listener")).onExpiring(null);
        // After onExpiring the adapter stops counting as loaded, so the show that follows is
        // reported as the second event, error 2.
        assertFalse(adapter.videoAdvertIsLoaded(activity));
        adapter.showVideoAdvert(activity, recorder);
        idle();
        assertEquals("error 2 AdColony", recorder.events.get(1));
    }

    @Test
    public void mobvistaShowFailureReachesTheCaller() throws Exception {
        JSONObject config = exampleConfig();
        playlist(config, PLATFORM, "Mobvista", 1);
        Activity activity = start(config);
        // Takes the Mobvista adapter the factory registered and then its handler, whose private
        // listener the test calls to fake an SDK show failure.
        Object handler = privateField(AdapterFactory.getInstance().getAdapters(AdapterFactory.AdType.Video).get("Mobvista"),
                "mMvRewardVideoHandler");
        calls.clear();
        manager().showVideoAd(activity, callback);
        ((RewardVideoListener) privateField(handler, "listener")).onShowFail("no video");
        // The SDK's show failure reaches the manager's caller as "failed 2" without idling.
        assertEquals(Arrays.asList("failed 2"), calls);
    }

    @Test
    public void tapjoyShowsWhenCalledOffTheUiThread() throws Exception {
        JSONObject config = exampleConfig();
        playlist(config, PLATFORM, "Tapjoy", 1);
        final Activity activity = start(config);
        final VideoAdvert adapter = (VideoAdvert) AdapterFactory.getInstance().getAdapters(AdapterFactory.AdType.Video).get("Tapjoy");
        final Recorder recorder = new Recorder();
        // The show is called from a plain thread and joined, so the call has returned before the
        // wait starts.
        Thread game = new Thread(() -> adapter.showVideoAdvert(activity, recorder));
        game.start();
        game.join();
        // The wait ends on status 0 or on an error as the first event; the assertion then requires
        // status 4 to have been reported first.
        await(() -> recorder.events.contains("0 Tapjoy") || !recorder.events.isEmpty() && recorder.events.get(0).startsWith("error"));
        assertEquals("4 Tapjoy", recorder.events.get(0));
    }
}
