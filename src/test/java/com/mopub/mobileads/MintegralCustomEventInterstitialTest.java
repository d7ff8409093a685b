/*
 * Tests MintegralCustomEventInterstitial, which, as these tests show, loads a skippable and a
 * non-skippable handler from server extras and reports a single load or failure for the pair. load
 * turns alternating keys and values into server extras, calls loadInterstitial on the shared
 * instance and idles the main looper so posted load answers run before assertions. Callbacks are
 * recorded in calls in order. AdNetwork.UNITS_WITHOUT_FILL is a static set, so refillUnits empties
 * it after each test to keep one test's no-fill units from reaching the next.
 */
package com.mopub.mobileads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.AdNetwork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MintegralCustomEventInterstitialTest {
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit creates a new test-class instance for each test method, so each test starts with a
     * fresh interstitial, while loads within one test reuse it.
     */
    private final MintegralCustomEventInterstitial interstitial = new MintegralCustomEventInterstitial();

    @After
    public void refillUnits() {
        AdNetwork.UNITS_WITHOUT_FILL.clear();
    }

    /**
     * keysAndValues needs an even length; an odd one throws ArrayIndexOutOfBoundsException at i +
     * 1. For ("unitID", "1180001", "placementID", "290001") the loop puts unitID at i = 0 and
     * placementID at i = 2.
     */
    private void load(Context context, String... keysAndValues) {
        Map<String, String> serverExtras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            serverExtras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        interstitial.loadInterstitial(context, new MoPubHostExample.InterstitialListener(calls::add), new HashMap<>(), serverExtras);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loadsShowsAndReportsClickAndDismiss() {
        // Both handlers get ids, yet only one onInterstitialLoaded is expected.
        load(activity, "skipPlacementID", "290001", "skipUnitID", "1180001", "nonskipPlacementID", "290002", "nonskipUnitID", "1180002");
        assertEquals(List.of("onInterstitialLoaded"), calls);

        interstitial.showInterstitial();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // show sets ready to false on the handler it shows, so the non-skippable handler still
        // being ready proves the skippable one was shown.
        assertTrue(interstitial.mInterstitalNonSkippableVideoHandler.isReady());
        // The click gives onInterstitialClicked and closing the dialog gives
        // onInterstitialDismissed through onAdClose.
        MoPubHostExample.clickAdAndClose();
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialShown", "onInterstitialClicked", "onInterstitialDismissed"), calls);
    }

    @Test
    public void rulesOfTheTwoHandlers() {
        // The skippable unit without fill, the non-skippable with: loaded, and the non-skippable ad shows.
        AdNetwork.UNITS_WITHOUT_FILL.add("1180001");
        load(activity, "placementID", "290001", "unitID", "1180001", "nonskipPlacementID", "290002", "nonskipUnitID", "1180002");
        interstitial.showInterstitial();
        // Only one onInterstitialShown is expected, and it comes from the non-skippable handler
        // because the skippable one never became ready.
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialShown"), calls);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Both units without fill: one failure, no load.
        calls.clear();
        // 1180001 is still in the set from the step above, so now neither unit fills.
        AdNetwork.UNITS_WITHOUT_FILL.add("1180002");
        load(activity, "placementID", "290001", "unitID", "1180001", "nonskipPlacementID", "290002", "nonskipUnitID", "1180002");
        assertEquals(List.of("onInterstitialFailed NETWORK_NO_FILL"), calls);

        // The skip ids override placementID and unitID.
        calls.clear();
        // 1180003 fills, and the unfilled 1180001 under unitID is ignored, so one load succeeds
        // with no non-skippable ids given at all.
        load(activity, "placementID", "290001", "unitID", "1180001", "skipPlacementID", "290003", "skipUnitID", "1180003");
        assertEquals(List.of("onInterstitialLoaded"), calls);
    }

    @Test
    public void contextThatIsNoActivityIsAConfigurationError() {
        load(RuntimeEnvironment.getApplication(), "placementID", "290001", "unitID", "1180001");
        assertEquals(List.of("onInterstitialFailed ADAPTER_CONFIGURATION_ERROR"), calls);
    }
}
