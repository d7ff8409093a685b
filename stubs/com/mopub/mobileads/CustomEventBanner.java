// Stand-in for MoPub's SDK: the base class of a banner custom event, which MoPub creates by class name.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
    protected abstract void loadBanner(Context context,
                                       CustomEventBannerListener customEventBannerListener,
                                       Map<String, Object> localExtras,
                                       Map<String, String> serverExtras);

    protected abstract void onInvalidate();

    /**
     * MoPub's own listener has more callbacks, such as onLeaveApplication; this stub keeps four.
     */
    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(MoPubErrorCode errorCode);

        void onBannerImpression();

        void onBannerClicked();
    }
}
