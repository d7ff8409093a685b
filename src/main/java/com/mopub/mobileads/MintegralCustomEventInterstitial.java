/*
 * Adapts the network's interstitial video handler to MoPub's interstitial callbacks. It can load
 * two handlers, a skippable one and a non-skippable one, each only when its ids are present in the
 * server extras. Both handlers' listeners share two one-element arrays. isLoaded makes sure
 * onInterstitialLoaded is sent once, for whichever handler succeeds first. loadsNotFailed tracks
 * how many started loads have not failed, so that failure is reported only when none are left.
 * showInterstitial plays the skippable handler if it is ready, otherwise the non-skippable one,
 * and each listener forwards show, close and click events to MoPub.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

public class MintegralCustomEventInterstitial extends CustomEventInterstitial {
    private static final String PLACEMENT_ID_KEY="placementID";
    private static final String UNIT_ID_KEY="unitID";
    /**
     * The skip keys override the generic placementID and unitID keys for the skippable handler;
     * the nonskip keys are used by the second handler alone.
     */
    private static final String SKIP_PLACEMENT_ID_KEY="skipPlacementID";
    private static final String NONSKIP_PLACEMENT_ID_KEY="nonskipPlacementID";

    private static final String SKIP_UNIT_ID_KEY="skipUnitID";
    private static final String NONSKIP_UNIT_ID_KEY="nonskipUnitID";



    private CustomEventInterstitialListener customEventInterstitialListener;
    private Activity activity;

    /**
     * Each handler stays null when its ids are missing or empty, and showInterstitial checks for
     * that.
     */
    MBInterstitialVideoHandler mInterstitalSkippableVideoHandler;
    MBInterstitialVideoHandler mInterstitalNonSkippableVideoHandler;


    @Override
    protected void loadInterstitial(Context context,
                                    final CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {

        if(!(context instanceof Activity)){
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        this.customEventInterstitialListener=customEventInterstitialListener;
        activity=(Activity)context;
        // A one-element array, so the anonymous listeners can change it. Both handlers share it,
        // so only the first successful load is announced.
        final boolean[] isLoaded = {false};


        // Incremented after each load() is started and decremented on each load failure. Failure
        // is reported once it drops below 1. Example: both handlers start, giving 2; the first
        // failure leaves 1 and reports nothing; the second leaves 0 and sends NETWORK_NO_FILL.
        final int[] loadsNotFailed = {0};

        try {

            String placementID = null;
            String unitID = null;

            if(serverExtras.containsKey(PLACEMENT_ID_KEY)) {
                placementID = serverExtras.get(PLACEMENT_ID_KEY);
            }

            if(serverExtras.containsKey(UNIT_ID_KEY)) {
                unitID = serverExtras.get(UNIT_ID_KEY);
            }

            // The skip-specific keys are read after the generic ones, so they win when both are
            // present. Example: placementID "a" plus skipPlacementID "b" gives "b".
            if(serverExtras.containsKey(SKIP_PLACEMENT_ID_KEY)) {
                placementID = serverExtras.get(SKIP_PLACEMENT_ID_KEY);
            }

            if(serverExtras.containsKey(SKIP_UNIT_ID_KEY)) {
                unitID = serverExtras.get(SKIP_UNIT_ID_KEY);
            }


            // Both ids are required. Otherwise no handler is built, the counter stays unchanged,
            // and no callback will ever come from this half.
            if(!TextUtils.isEmpty(placementID) && !TextUtils.isEmpty(unitID)) {
                mInterstitalSkippableVideoHandler = new MBInterstitialVideoHandler(activity, placementID, unitID);
                mInterstitalSkippableVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                    @Override
                    public void onLoadSuccess(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                        try {
                            if (customEventInterstitialListener != null) {
                                // If the other handler already announced a load, this success
                                // stays silent.
                                if (!isLoaded[0]) {
                                    isLoaded[0] = true;
                                    customEventInterstitialListener.onInterstitialLoaded();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
                        try {
                            // Since the counter is shared, one handler failing while the other is
                            // still pending or has loaded reports nothing.
                            loadsNotFailed[0]--;
                            if (customEventInterstitialListener != null) {
                                if (loadsNotFailed[0] < 1) {
                                    customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShowFail(MBridgeIds mBridgeIds, String s) {

                    }

                    @Override
                    public void onAdShow(MBridgeIds mBridgeIds) {
                        try {
                            if (customEventInterstitialListener != null) {
                                customEventInterstitialListener.onInterstitialShown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                        try {
                            if (customEventInterstitialListener != null) {
                                customEventInterstitialListener.onInterstitialDismissed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                        try {
                            if (customEventInterstitialListener != null) {
                                customEventInterstitialListener.onInterstitialClicked();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoComplete(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onEndcardShow(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

                    }
                });
                mInterstitalSkippableVideoHandler.load();
                // The count rises only after load() returns; an exception before this point leaves
                // it unchanged.
                loadsNotFailed[0]++;
            }
        }
        catch (Exception e)
        {
            // Errors in the skippable setup are only logged; the non-skippable block below still
            // runs.
            e.printStackTrace();
        }

        try {

            // The non-skippable handler has no fallback to the generic keys; it reads only its own
            // pair.
            String placementID = serverExtras.get(NONSKIP_PLACEMENT_ID_KEY);
            String unitID = serverExtras.get(NONSKIP_UNIT_ID_KEY);


            // If neither handler is created, loadInterstitial returns without sending any loaded
            // or failed callback.
            if (!TextUtils.isEmpty(placementID) && !TextUtils.isEmpty(unitID)) {
                mInterstitalNonSkippableVideoHandler = new MBInterstitialVideoHandler(activity, placementID, unitID);
                mInterstitalNonSkippableVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                    @Override
                    public void onLoadSuccess(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                        try {
                            if (customEventInterstitialListener != null) {
                                // This is the same shared flag as the skippable listener's, so the
                                // two successes never both reach onInterstitialLoaded.
                                if (!isLoaded[0]) {
                                    isLoaded[0] = true;
                                    customEventInterstitialListener.onInterstitialLoaded();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
                        try {
                            loadsNotFailed[0]--;
                            if (customEventInterstitialListener != null) {
                                // Example: if only this handler started, the counter goes from 1
                                // to 0 here and the failure is reported.
                                if (loadsNotFailed[0] < 1) {
                                    customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShowFail(MBridgeIds mBridgeIds, String s) {

                    }

                    @Override
                    public void onAdShow(MBridgeIds mBridgeIds) {
                        try {
                            if (customEventInterstitialListener != null) {
                                customEventInterstitialListener.onInterstitialShown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                        try {
                            if (customEventInterstitialListener != null) {
                                customEventInterstitialListener.onInterstitialDismissed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                        try {
                            if (customEventInterstitialListener != null) {
                                customEventInterstitialListener.onInterstitialClicked();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoComplete(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onEndcardShow(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

                    }
                });
                mInterstitalNonSkippableVideoHandler.load();
                // The counter rises here as well, so with both handlers started it reaches 2.
                loadsNotFailed[0]++;
            }
        }   catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void showInterstitial() {
        try {
            // The skippable handler is preferred; if neither handler is ready, nothing is shown
            // and no callback is sent.
            if(mInterstitalSkippableVideoHandler!=null && mInterstitalSkippableVideoHandler.isReady()) {
                mInterstitalSkippableVideoHandler.show();
            }
            else if(mInterstitalNonSkippableVideoHandler!=null && mInterstitalNonSkippableVideoHandler.isReady()) {
                mInterstitalNonSkippableVideoHandler.show();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void onInvalidate() {

    }
}
