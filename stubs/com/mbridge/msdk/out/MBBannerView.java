// Stand-in for Mintegral's SDK: a banner view that loads from the stand-in AdNetwork,
// reports a click on it and, once loaded, its first appearance on screen as the impression.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.AdNetwork;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(view -> listener.onClick(ids));
    }

    public void init(BannerSize bannerSize, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetwork.request(ids.unitId, () -> {
            loaded = true;
            listener.onLoadSuccessed(ids);
        }, reason -> listener.onLoadFailed(ids, reason));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressionLogged && isShown()) {
            impressionLogged = true;
            listener.onLogImpression(ids);
        }
    }
}
