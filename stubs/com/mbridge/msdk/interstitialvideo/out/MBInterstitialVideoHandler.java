// Stand-in for Mintegral's SDK: an interstitial ad that loads from the stand-in AdNetwork
// and shows as a dialog holding one view, on the Activity it was made for.
package com.mbridge.msdk.interstitialvideo.out;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mbridge.msdk.AdNetwork;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler {
    private final Context context;
    private final MBridgeIds ids;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    /**
     * On fill this calls only onVideoLoadSuccess and never onLoadSuccess, which the Mintegral SDK
     * reports before it.
     */
    public void load() {
        AdNetwork.request(ids.unitId, () -> {
            ready = true;
            listener.onVideoLoadSuccess(ids);
        }, reason -> listener.onVideoLoadFail(ids, reason));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onShowFail(ids, "no ad is ready");
            return;
        }
        ready = false;
        View ad = new View(context);
        ad.setOnClickListener(view -> listener.onVideoAdClicked(ids));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(shown -> listener.onAdClose(ids, new RewardInfo()));
        dialog.show();
        listener.onAdShow(ids);
    }
}
