/*
 * Drives the SDK end to end under Robolectric as a game would. It starts the config and log
 * server, starts the SDK through the Unity bridge and waits for the online config and both
 * full-screen adverts. Then it shows an interstitial, a rewarded video and a banner, and tears the
 * lifecycle down. Each show is followed by an await on a flag that only its close or failure
 * callback sets, so the shows run one after another. Results are printed, not asserted; the run
 * fails only when an await passes ten seconds or a call throws.
 */
package com.drateno.example;

import static com.drateno.TestSupport.await;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.drateno.TestSupport;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.manager.AdvertManager;
import com.drateno.advert.unity.UnityYodo1SDK;
import com.drateno.onlineconfig.OnlineConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ConfigServer;

/**
 * The host's part, as a game does it: start the SDK through the Unity bridge with the example's
 * app key, forward the lifecycle, then ask for an interstitial, a rewarded video and a banner.
 * Robolectric plays the device and stubserver.ConfigServer the servers. Run it with
 * `mvn -q test -Pexample`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Set by the interstitial callback on close or show failure and polled by the await after
     * showInterstitialAd.
     */
    private boolean interstitialClosed;
    /**
     * Same role for the rewarded video.
     */
    private boolean videoClosed;

    @Test
    public void play() throws Exception {
        // Port 0 lets the server pick a free port. startServer also sets the drateno.server
        // property that points the SDK at it, so it must run before initSDK.
        ConfigServer server = TestSupport.startServer();
        System.out.println("server replacement at " + server.baseUrl());

        final Activity activity = TestSupport.activity();
        // Registered before initSDK so that every advert broadcast, with its event and advertCode
        // extras, is printed.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast: " + intent.getStringExtra("event") + " " + intent.getStringExtra("advertCode"));
            }
        }, new IntentFilter("com.drateno.advert.broadcast"));

        // This key must be the one whose config the server serves.
        UnityYodo1SDK.initSDK(activity, "example-app-key");
        UnityYodo1SDK.onStart();
        UnityYodo1SDK.onResume();
        final AdvertManager adverts = AdvertManager.getInstance();
        // Waits until the online config has arrived and both the interstitial and the video report
        // loaded. await idles the main looper between checks so that posted results can land.
        await(() -> OnlineConfig.getInstance().hasConfig() && adverts.isInterstitialLoaded(activity) && adverts.isVideoLoaded(activity));
        System.out.println("online config received, interstitial and video loaded");

        adverts.showInterstitialAd(activity, new InterstitialCallback() {
            public void onInterstitialShowSucceeded() {
                System.out.println("interstitial shown");
            }

            public void onInterstitialClicked() {
                System.out.println("interstitial clicked");
            }

            public void onInterstitialClosed() {
                System.out.println("interstitial closed");
                interstitialClosed = true;
            }

            public void onInterstitialShowFailed(int errorCode) {
                System.out.println("interstitial failed " + errorCode);
                // A failed show also ends the wait; otherwise the await below would time out.
                interstitialClosed = true;
            }
        });
        await(() -> interstitialClosed);

        adverts.showVideoAd(activity, new VideoCallback() {
            public void onVideoShow() {
                System.out.println("video shown");
            }

            public void onVideoClicked() {
                System.out.println("video clicked");
            }

            public void onVideoClosed(boolean finished) {
                System.out.println("video closed, finished = " + finished);
                // Forwards the reward result to a Unity object named Advert; the
                // UnityPlayer.messages loop at the end prints it.
                UnityYodo1SDK.unitySendMessage("Advert", "onVideoClosed", String.valueOf(finished));
                videoClosed = true;
            }

            public void onVideoShowFailed(int errorCode) {
                System.out.println("video failed " + errorCode);
                videoClosed = true;
            }
        });
        await(() -> videoClosed);

        adverts.showBannerAd(activity, new BannerCallback() {
            public void onBannerShowFailed(int errorCode) {
                System.out.println("banner failed " + errorCode);
            }
        });
        adverts.setBannerAlign(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Lets the posted view work settle before the content's children are listed.
        TestSupport.idle();
        // The AdMob adapter adds its banner view to this android.R.id.content container.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            System.out.println("banner on the activity: " + child.getClass().getSimpleName()
                    + (child.getVisibility() == View.VISIBLE ? " (visible)" : " (hidden)"));
        }

        // The lifecycle goes down in the reverse of the order it came up; the idle after it runs
        // what these calls post.
        UnityYodo1SDK.onPause();
        UnityYodo1SDK.onStop();
        UnityYodo1SDK.onDestroy();
        TestSupport.idle();

        for (String[] message : UnityPlayer.messages) {
            System.out.println("Unity received: " + java.util.Arrays.toString(message));
        }
        // At least one event must arrive, so that get(0) below cannot fail on an empty list.
        await(() -> !server.events().isEmpty());
        System.out.println("log server received " + server.events().size() + " events, first: " + server.events().get(0));
        server.stop();
    }
}
