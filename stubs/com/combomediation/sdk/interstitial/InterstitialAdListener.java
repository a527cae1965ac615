/* Stand-in for the Combo mediation ad SDK (see Combo): interstitial callbacks. */
package com.combomediation.sdk.interstitial;

import com.combomediation.sdk.utils.error.Error;
import com.combomediation.sdk.utils.model.Scene;

public interface InterstitialAdListener {
    void onInterstitialAdAvailabilityChanged(boolean isAvailable);

    void onInterstitialAdShowed(Scene scene);

    void onInterstitialAdShowFailed(Scene scene, Error error);

    void onInterstitialAdClosed(Scene scene);

    void onInterstitialAdClicked(Scene scene);
}
