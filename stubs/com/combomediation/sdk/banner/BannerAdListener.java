/* Stand-in for the Combo mediation ad SDK (see Combo): banner callbacks. */
package com.combomediation.sdk.banner;

import android.view.View;

import com.combomediation.sdk.utils.error.Error;

public interface BannerAdListener {
    void onBannerAdLoaded(String placementId, View view);

    void onBannerAdLoadFailed(String placementId, Error error);

    void onBannerAdClicked(String placementId);
}
