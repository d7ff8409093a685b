/*
 * Runs MintegralCustomEventBanner under Robolectric against a resumed Activity and records each
 * listener callback as a string in calls, so every test checks the exact order of callbacks. load
 * wires a BannerListener to that list and starts a load, and ids builds the server extras. Load
 * answers arrive as messages on the main looper, so tests idle it before asserting. Configuration
 * errors are checked without idling, so they must be reported during loadBanner itself.
 */
package com.mopub.mobileads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.goodproductssoft.flexpool.R;
import com.mbridge.msdk.out.MBBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MintegralCustomEventBannerTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * setup drives the Activity to resumed, so views added to its content are attached to a
     * window; MBBannerView logs its impression only when it is attached, loaded and shown.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private MoPubHostExample.BannerListener load(Map<String, String> serverExtras) {
        MoPubHostExample.BannerListener listener = new MoPubHostExample.BannerListener(activity, calls::add);
        // Local extras are always empty; every id travels in serverExtras.
        new MintegralCustomEventBanner().loadBanner(activity, listener, new HashMap<>(), serverExtras);
        return listener;
    }

    /**
     * AdNetwork gives no fill to an empty unit id, which noFillRemovesTheBanner relies on by
     * passing "".
     */
    private static Map<String, String> ids(String unitID) {
        Map<String, String> serverExtras = new HashMap<>();
        serverExtras.put("placementID", "290001");
        serverExtras.put("unitID", unitID);
        return serverExtras;
    }

    @Test
    public void loadsShowsAndReportsImpressionAndClick() {
        activity.setContentView(R.layout.activity_main);
        MoPubHostExample.BannerListener listener = load(ids("1180001"));
        shadowOf(getMainLooper()).idle();

        View banner = listener.bannerView;
        assertEquals(MBBannerView.class, banner.getClass());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The impression follows the load because BannerListener adds the view to AdBannerView,
        // which calls MBBannerView.onAttachedToWindow after loaded was set.
        assertEquals(List.of("onBannerLoaded MBBannerView", "onBannerImpression"), calls);
        // performClick runs the click listener MBBannerView sets in its constructor, which reports
        // onClick.
        banner.performClick();
        assertEquals(List.of("onBannerLoaded MBBannerView", "onBannerImpression", "onBannerClicked"), calls);
    }

    @Test
    public void noFillRemovesTheBanner() {
        activity.setContentView(R.layout.activity_main);
        load(ids(""));
        shadowOf(getMainLooper()).idle();

        assertEquals(List.of("onBannerFailed NO_FILL"), calls);
        // A failed load must leave AdBannerView with no child view.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.AdBannerView)).getChildCount());
    }

    @Test
    public void containerAndConfigurationErrors() {
        // An Activity with no content view.
        load(ids("1180001"));
        // The looper is not idled here, so the error must come synchronously from loadBanner.
        assertEquals(List.of("onBannerFailed ADAPTER_CONFIGURATION_ERROR"), calls);

        // A context that is no Activity.
        calls.clear();
        new MintegralCustomEventBanner().loadBanner(RuntimeEnvironment.getApplication(),
                new MoPubHostExample.BannerListener(activity, calls::add), new HashMap<>(), ids("1180001"));
        assertEquals(List.of("onBannerFailed ADAPTER_CONFIGURATION_ERROR"), calls);

        // A screen without AdBannerView gets the banner in the content view's first child.
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        load(ids("1180001"));
        // This is checked before any idling, so the view is placed during loadBanner, not when the
        // load answer arrives.
        assertEquals(MBBannerView.class, screen.getChildAt(0).getClass());
    }
}
