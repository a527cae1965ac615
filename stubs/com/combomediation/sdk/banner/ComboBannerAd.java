/*
 * Stand-in for the Combo mediation ad SDK (see Combo): a banner. loadAd hands a plain placeholder
 * view to the listener when the SDK is initialised and a network is up, and reports the failure
 * otherwise.
 */
package com.combomediation.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.combomediation.sdk.Combo;
import com.combomediation.sdk.utils.error.Error;

public class ComboBannerAd {
    private final String adUnitId;
    private final String placementId;
    private final BannerAdListener listener;
    private TextView bannerView;
    private boolean destroyed;

    public ComboBannerAd(String adUnitId, String placementId, BannerAdListener listener) {
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        String blocker = Combo.loadBlocker(adUnitId);
        Combo.mainHandler().post(() -> {
            if (destroyed) return;
            if (blocker != null) {
                listener.onBannerAdLoadFailed(placementId, new Error(3, blocker));
                return;
            }
            Context context = Combo.context();
            bannerView = new TextView(context);
            bannerView.setText("Ad · " + adUnitId);
            bannerView.setTextColor(Color.BLACK);
            bannerView.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
            bannerView.setGravity(Gravity.CENTER);
            bannerView.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
            bannerView.setOnClickListener(v -> listener.onBannerAdClicked(placementId));
            listener.onBannerAdLoaded(placementId, bannerView);
        });
    }

    public void logToShow() {
        Combo.log("banner " + adUnitId + " to show at " + placementId);
    }

    public void destroy() {
        destroyed = true;
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
