// Stand-in for Mintegral's ad network, on this machine with no network calls: the fill rule that
// MBBannerView and MBInterstitialVideoHandler share.
package com.mbridge.msdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public final class AdNetwork {
    /** Unit ids that get no ad; empty unless a test adds to it. */
    public static final Set<String> UNITS_WITHOUT_FILL = new HashSet<>();

    private AdNetwork() {
    }

    /** A request gets an ad unless its unit id is empty or without fill; the answer comes later, on the main looper. */
    public static void request(String unitId, Runnable filled, Consumer<String> failed) {
        boolean fill = !TextUtils.isEmpty(unitId) && !UNITS_WITHOUT_FILL.contains(unitId);
        new Handler(Looper.getMainLooper()).post(fill ? filled : () -> failed.accept("no fill for unit '" + unitId + "'"));
    }
}
