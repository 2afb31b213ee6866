/*
 * Drives the banner through the manager, starting each test in a reset process with an activity
 * that runs on the example config. One test follows a single banner view through showing,
 * alignment, hiding, showing again and removal, checking the activity's content frame; the other
 * empties the AdMob key or switches the platform off and expects failure code 0 with no view
 * added. The callback only records failure codes.
 */
package com.drateno.advert.manager;

import static com.drateno.TestSupport.exampleConfig;
import static com.drateno.TestSupport.idle;
import static com.drateno.TestSupport.manager;
import static com.drateno.TestSupport.set;
import static com.drateno.TestSupport.startWithConfig;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drateno.TestSupport;
import com.drateno.advert.callback.BannerCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private static final String PLATFORM = "Platform_BannerAd";
    private final List<Integer> failures = new ArrayList<>();
    /**
     * BannerCallback is used as a single-method type that receives the failure code.
     */
    private final BannerCallback callback = failures::add;

    @Before
    public void newProcess() throws Exception {
        // The manager state from an earlier test must not leak into the next one.
        TestSupport.resetProcess();
    }

    private static ViewGroup content(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Test
    public void showAlignHideAndRemove() throws Exception {
        Activity activity = startWithConfig(exampleConfig(), "");
        manager().showBannerAd(activity, callback);
        idle();
        // The banner view is added as the sole child of the content frame.
        assertEquals(1, content(activity).getChildCount());
        View banner = content(activity).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        manager().setBannerAlign(activity, Gravity.TOP | Gravity.LEFT);
        idle();
        // Alignment changes the gravity in the existing view's FrameLayout params rather than
        // replacing the view.
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        manager().concealBanner(activity);
        // Hiding takes effect without idling, and the view stays attached.
        assertEquals(View.GONE, banner.getVisibility());
        manager().showBannerAd(activity, callback);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Showing after a hide makes the same view visible again and adds no second child.
        assertEquals(1, content(activity).getChildCount());

        manager().dismissBanner(activity);
        // Dismissing detaches the view at once.
        assertEquals(0, content(activity).getChildCount());
        assertEquals(0, failures.size());
    }

    @Test
    public void missingKeyOrSwitchedOffFails() throws Exception {
        JSONObject config = exampleConfig();
        set(config, PLATFORM, "config/AdMob/key", new JSONObject());
        Activity activity = startWithConfig(config, "");
        manager().showBannerAd(activity, callback);
        idle();
        assertEquals(Arrays.asList(0), failures);
        assertEquals(0, content(activity).getChildCount());

        // The config object is reused, so the process is reset to clear the first case's state.
        TestSupport.resetProcess();
        set(config, PLATFORM, "active", "off");
        manager().showBannerAd(startWithConfig(config, ""), callback);
        // When the platform is switched off, the failure is reported without idling.
        assertEquals(Arrays.asList(0, 0), failures);
    }
}
