/*
 * Adapts a network banner view to MoPub's banner callbacks. loadBanner takes placement and unit
 * ids from the server extras and attaches a hidden MBBannerView to a container in the hosting
 * Activity. It then loads the view and forwards success, failure, impression and click events to
 * the MoPub listener. The viewGroup field remembers that container, so the callbacks can detach
 * the view again. The banner view survives between loads because onInvalidate does nothing.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

public class MintegralCustomEventBanner extends CustomEventBanner {
    private static final String PLACEMENT_ID_KEY="placementID";
    private static final String UNIT_ID_KEY="unitID";

    private MBBannerView bannerView;

    @Override
    protected void loadBanner(Context context,
                              CustomEventBanner.CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {

        // A non-Activity context fails at once with a configuration error, because both the
        // container lookup and the banner view need an Activity.
        if(!(context instanceof Activity)){
            customEventBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        try {
            final Activity activity = (Activity)context;
            String placementID = serverExtras.get(PLACEMENT_ID_KEY);
            String unitID = serverExtras.get(UNIT_ID_KEY);


            // Any exception from looking up the app's own banner container is swallowed, so that
            // the fallback below can still run.
            try {
                viewGroup = activity.findViewById(com.goodproductssoft.flexpool.R.id.AdBannerView);
            }
            catch(Exception e)
            {}
            if(viewGroup==null) {
                // Fallback container: the first child of the window's content frame, which is the
                // root of the Activity's own layout; a cast failure here reaches the outer catch.
                ViewGroup mainContainer = activity.findViewById(android.R.id.content);
                viewGroup = ((ViewGroup)mainContainer.getChildAt(0));
            }


            // The view is created only once per adapter instance; later loads reuse it and
            // re-initialize it with the current ids.
            if(bannerView==null) {
                bannerView = new MBBannerView(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerView.setLayoutParams(layoutParams);
            }
            // Every load re-initializes the view with a fixed 320 by 50 size and the ids read
            // above.
            bannerView.init(new BannerSize(4, 320, 50), placementID, unitID);
            bannerView.setBannerAdListener(new BannerAdListener() {
                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onCloseBanner(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                    try {
                        // On failure the hidden view is taken out of the app layout; a null
                        // viewGroup or other error here is only logged, so the failure is still
                        // reported.
                        viewGroup.removeView(bannerView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try{
                        // Every SDK load failure is reported as NO_FILL, whatever message s
                        // carries.
                        customEventBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                    try {
                        // The view must leave its temporary parent before it is handed over, since
                        // an Android View that still has a parent cannot be added to another
                        // ViewGroup.
                        viewGroup.removeView(bannerView);
                        // It was hidden while loading, so it is made visible before the listener
                        // gets it.
                        bannerView.setVisibility(View.VISIBLE);
                        if(customEventBannerListener!=null) {
                            customEventBannerListener.onBannerLoaded(bannerView);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {
                    try{
                        customEventBannerListener.onBannerImpression();
                    }   catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                    try {
                        customEventBannerListener.onBannerClicked();
                    } catch (Exception e) {e.printStackTrace();}
                }

            });
            // The view is attached hidden before load() is called; the success and failure
            // callbacks above detach it again.
            viewGroup.addView(bannerView);
            bannerView.setVisibility(View.INVISIBLE);
            bannerView.load();
        }
        catch (Exception e)
        {
            try {
                // Setup errors also try to detach the view, since it may already have been added;
                // if viewGroup is null this just throws and is logged.
                viewGroup.removeView(bannerView);
            } catch (Exception eb){eb.printStackTrace();}
            e.printStackTrace();
            customEventBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    ViewGroup viewGroup;

    @Override
    protected void onInvalidate() {

    }
}
