/*
 * Drives the banner and interstitial adapters end to end and also supplies the listeners and the
 * click-and-close helper that both adapter tests reuse. run parses the serverExtras property into
 * a string map, loads the banner and clicks it if it loaded, then loads the interstitial and
 * shows, clicks and closes it only if it loaded. Each step idles the main looper, since load
 * answers and dialog dismissal arrive as messages there. The listeners write each callback as one
 * line to a Consumer, which is System.out::println here and a list in the tests.
 */
package com.mopub.mobileads;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.goodproductssoft.flexpool.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Plays MoPub's part, the host that creates custom events by class name, for an ad unit whose
 * custom event data is the JSON in the system property serverExtras; prints each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MoPubHostExample {
    @Test
    public void run() throws Exception {
        Map<String, String> serverExtras = new HashMap<>();
        // Without the property the JSON is "{}", which gives an empty map, so both adapters run
        // with no ids at all.
        JSONObject json = new JSONObject(System.getProperty("serverExtras", "{}"));
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            serverExtras.put(key, json.getString(key));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // BannerListener.onBannerLoaded adds the view to R.id.AdBannerView; in a layout without
        // that id, findViewById gives null and addView throws NullPointerException.
        activity.setContentView(R.layout.activity_main);

        BannerListener bannerListener = new BannerListener(activity, System.out::println);
        // Loading by name needs a public class with a no-argument constructor; a missing class or
        // constructor surfaces as an exception from run.
        CustomEventBanner banner = (CustomEventBanner) Class.forName("com.mopub.mobileads.MintegralCustomEventBanner")
                .getDeclaredConstructor().newInstance();
        banner.loadBanner(activity, bannerListener, new HashMap<>(), serverExtras);
        shadowOf(getMainLooper()).idle();
        // bannerView is set only in onBannerLoaded, so it stays null after a failed load.
        if (bannerListener.bannerView != null) {
            bannerListener.bannerView.performClick();
        }

        InterstitialListener interstitialListener = new InterstitialListener(System.out::println);
        CustomEventInterstitial interstitial = (CustomEventInterstitial) Class.forName("com.mopub.mobileads.MintegralCustomEventInterstitial")
                .getDeclaredConstructor().newInstance();
        interstitial.loadInterstitial(activity, interstitialListener, new HashMap<>(), serverExtras);
        shadowOf(getMainLooper()).idle();
        // loaded is set only by onInterstitialLoaded, so a failed load skips showing.
        if (interstitialListener.loaded) {
            interstitial.showInterstitial();
            clickAdAndClose();
        }
    }

    /** Clicks the view of the interstitial ad on screen and closes its dialog, as a user would. */
    static void clickAdAndClose() {
        // Only valid after showInterstitial opened a dialog; otherwise the latest dialog is absent
        // or an older one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Dialog delivers its dismiss listener through a message, so the looper is idled to run it
        // and report the close.
        dialog.dismiss();
        shadowOf(getMainLooper()).idle();
    }

    /** Reports each callback; shows a loaded banner in the app's R.id.AdBannerView, as MoPub's banner view does. */
    static class BannerListener implements CustomEventBanner.CustomEventBannerListener {
        private final Activity activity;
        private final Consumer<String> out;
        /**
         * Package-private so tests can read the loaded view; null until onBannerLoaded.
         */
        View bannerView;

        BannerListener(Activity activity, Consumer<String> out) {
            this.activity = activity;
            this.out = out;
        }

        @Override
        public void onBannerLoaded(View bannerView) {
            // The simple class name gives lines such as "onBannerLoaded MBBannerView", which the
            // tests compare exactly.
            out.accept("onBannerLoaded " + bannerView.getClass().getSimpleName());
            this.bannerView = bannerView;
            ((ViewGroup) activity.findViewById(R.id.AdBannerView)).addView(bannerView);
        }

        @Override
        public void onBannerFailed(MoPubErrorCode errorCode) {
            // Enum constants print their name, giving for example "onBannerFailed NO_FILL".
            out.accept("onBannerFailed " + errorCode);
        }

        @Override
        public void onBannerImpression() {
            out.accept("onBannerImpression");
        }

        @Override
        public void onBannerClicked() {
            out.accept("onBannerClicked");
        }
    }

    /** Reports each callback. */
    static class InterstitialListener implements CustomEventInterstitial.CustomEventInterstitialListener {
        private final Consumer<String> out;
        /**
         * Never reset, so once a load succeeds it stays true for this listener.
         */
        boolean loaded;

        InterstitialListener(Consumer<String> out) {
            this.out = out;
        }

        @Override
        public void onInterstitialLoaded() {
            out.accept("onInterstitialLoaded");
            loaded = true;
        }

        @Override
        public void onInterstitialFailed(MoPubErrorCode errorCode) {
            out.accept("onInterstitialFailed " + errorCode);
        }

        @Override
        public void onInterstitialShown() {
            out.accept("onInterstitialShown");
        }

        @Override
        public void onInterstitialClicked() {
            out.accept("onInterstitialClicked");
        }

        @Override
        public void onInterstitialDismissed() {
            out.accept("onInterstitialDismissed");
        }
    }
}
