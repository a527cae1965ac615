/*
 * Stand-in for the Combo mediation ad SDK (see Combo): an interstitial. It loads a placeholder
 * creative when the SDK is initialised and a network is up, reports itself ready, and shows a
 * plain full-screen ad over the activity in front; the user closes it with its Close button.
 * Listener order: availability true on load; on show availability false, showed; then clicked
 * (when tapped) and closed. Showing fails when no ad is ready or the app has no activity in front.
 */
package com.combomediation.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.combomediation.sdk.Combo;
import com.combomediation.sdk.utils.error.Error;
import com.combomediation.sdk.utils.model.Scene;

public class ComboInterstitialAd {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private String placement = "";
    private boolean loading;
    private boolean ready;

    public ComboInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        if (ready || loading) return;
        String blocker = Combo.loadBlocker(adUnitId);
        if (blocker != null) {
            Combo.log("interstitial " + adUnitId + " load failed: " + blocker);
            return;
        }
        loading = true;
        Combo.mainHandler().post(() -> {
            loading = false;
            ready = true;
            if (listener != null) listener.onInterstitialAdAvailabilityChanged(true);
        });
    }

    public void logToShow(String placement) {
        Combo.log("interstitial " + adUnitId + " to show at " + placement + ", ready=" + ready);
    }

    public void showAd() {
        Scene scene = new Scene(placement);
        Activity activity = Combo.resumedActivity();
        if (!ready) {
            showFailed(scene, 1, "ad is not ready");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            showFailed(scene, 2, "no activity in front to show the ad on");
            return;
        }
        ready = false;
        if (listener != null) listener.onInterstitialAdAvailabilityChanged(false);

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        TextView label = new TextView(activity);
        label.setText("Ad\n" + adUnitId);
        label.setTextColor(Color.WHITE);
        label.setTextSize(28);
        label.setGravity(Gravity.CENTER);
        content.addView(label);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        content.addView(close);
        content.setOnClickListener(v -> {
            if (listener != null) listener.onInterstitialAdClicked(scene);
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onInterstitialAdClosed(scene);
            if (Combo.isAutoLoadAfterClose()) loadAd();
        });
        dialog.show();
        if (listener != null) listener.onInterstitialAdShowed(scene);
    }

    private void showFailed(Scene scene, int code, String message) {
        Combo.log("interstitial " + adUnitId + " show failed: " + message);
        if (listener != null) listener.onInterstitialAdShowFailed(scene, new Error(code, message));
    }
}
