/*
 * Wraps one AdMob native ad unit. The constructor builds an AdLoader whose native-ad callback and
 * AdListener feed private handlers, and loadAd starts a request. Each handler updates local state,
 * then forwards the event to up to two NCAdListener slots. The loaded NativeAd is kept until a
 * later successful load replaces it or destroy releases it, and isLoaded treats it as usable for a
 * fixed span after loading. Only platform 0 is handled: every platform-dependent member, the
 * constructor included, throws RuntimeException for any other value.
 */
package com.galroro.nocardvpn.ads.adtype

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ads.listener.NCAdListener
import com.galroro.nocardvpn.util.BuildConfigUtils
import com.galroro.nocardvpn.util.LogUtils

/**
 * platform must be 0, or construction throws in init before any method can be called.
 */
class NCNativeAd(context: Context, location: String, val platform: Int, val adId: String) {
    private val mAppContext: Context
    /**
     * Built once in init for platform 0 and never reassigned, so the !! uses below depend on
     * platform being 0.
     */
    private var mAdLoaderForAdMob: AdLoader? = null
    /**
     * Holds the most recently loaded ad. Each successful load replaces it after destroying the
     * previous one, and destroy sets it to null.
     */
    private var mNativeAdForAdMob: NativeAd? = null
    private var mLoading = false
    /**
     * Holds the elapsedRealtime of the last successful load, or 0 before any load. isLoaded
     * measures the ad's age from it.
     */
    private var mLastLoadedTs: Long = 0
    /**
     * There are two independent listener slots. Every event goes to slot 1 and then slot 2, and an
     * empty slot is skipped.
     */
    private var mNCAdListener1: NCAdListener? = null
    private var mNCAdListener2: NCAdListener? = null
    /**
     * This counter is stored for callers. No method here decrements it, and both init and
     * resetRetryTimes set it back to 3.
     */
    private var retryTimes = 3
    /**
     * This is the log prefix, platform then "@" then the id. It uses the constructor's adId, so in
     * debug builds it still shows that id rather than the test unit actually requested.
     */
    val adInfo: String
        get() = "$platform@$adId"

    fun loadAd() {
        when (platform) {
            0 -> {
                // If the loader already has a request in flight, the call returns without starting
                // another and without notifying listeners.
                if (isLoading) {
                    return
                }
                mAdLoaderForAdMob!!.loadAd(AdRequest.Builder().build())
                // Listeners hear onAdLoad right after the request is issued. The result arrives
                // later through the AdLoader callbacks set up in init.
                onAdLoad()
                return
            }
            else -> throw RuntimeException()
        }
    }

    // A loaded ad counts as usable for 3,000,000 ms (50 minutes) after loading.
    val isLoaded: Boolean
        get() {
            // Example: an ad loaded at 1,000,000 ms is 2,500,000 ms old at 3,500,000 and counts.
            // At 4,000,001 it is 3,000,001 ms old and does not. After destroy the ad is null, so
            // this returns false whatever the timestamp.
            when (platform) {
                0 -> return (mNativeAdForAdMob != null
                        && SystemClock.elapsedRealtime() - mLastLoadedTs <= 3000000)
                else -> throw RuntimeException()
            }
        }
    val isLoading: Boolean
        get() {
            when (platform) {
                // Asks the AdLoader itself whether a request is pending.
                0 -> return mAdLoaderForAdMob!!.isLoading()
                else -> throw RuntimeException()
            }
        }

    fun setVadListener1(ncAdListener: NCAdListener?) {
        mNCAdListener1 = ncAdListener
    }

    fun setVadListener2(ncAdListener: NCAdListener?) {
        mNCAdListener2 = ncAdListener
    }

    /**
     * Returns the stored ad without the age check that isLoaded applies. It returns null before
     * the first load and after destroy.
     */
    fun getNativeAd(): NativeAd? {
        when (platform) {
            0 -> return mNativeAdForAdMob
            else -> throw RuntimeException()
        }
    }

    private fun onAdLoad() {
        LogUtils.i(TAG, "$adInfo: loadAd")
        mLoading = true
        if (mNCAdListener1 != null) {
            mNCAdListener1!!.onAdLoad()
        }
        if (mNCAdListener2 != null) {
            mNCAdListener2!!.onAdLoad()
        }
    }

    private fun onAdLoaded(nativeAd: NativeAd) {
        LogUtils.i(TAG, "$adInfo: onAdLoaded")
        mLoading = false
        // The timestamp is set when this callback runs, so isLoaded counts the ad's age from
        // delivery rather than from the request.
        mLastLoadedTs = SystemClock.elapsedRealtime()
        when (platform) {
            0 -> {
                if (mAdLoaderForAdMob != null) {
                    // The previous ad is destroyed before the reference is overwritten, so at most
                    // one NativeAd is held at a time.
                    if (mNativeAdForAdMob != null) {
                        mNativeAdForAdMob!!.destroy()
                    }
                    mNativeAdForAdMob = nativeAd
                }
            }
            else -> throw RuntimeException()
        }
        // Listeners run after the new ad is stored, so calling getNativeAd from their onAdLoaded
        // returns this ad.
        if (mNCAdListener1 != null) {
            mNCAdListener1!!.onAdLoaded()
        }
        if (mNCAdListener2 != null) {
            mNCAdListener2!!.onAdLoaded()
        }
    }

    /**
     * errorCode is the LoadAdError code forwarded from the AdMob listener.
     */
    private fun onAdFailedToLoad(errorCode: Int) {
        // Any earlier ad and its timestamp stay untouched, so a failed reload does not clear a
        // still-fresh ad. retryTimes is not changed here.
        LogUtils.i(TAG, "$adInfo: onAdFailedToLoad@$errorCode")
        mLoading = false
        if (mNCAdListener1 != null) {
            mNCAdListener1!!.onAdFailedToLoad(errorCode)
        }
        if (mNCAdListener2 != null) {
            mNCAdListener2!!.onAdFailedToLoad(errorCode)
        }
    }

    /**
     * The close, open, click and impression handlers only log and forward the event. They change
     * no state.
     */
    private fun onAdClosed() {
        LogUtils.i(TAG, "$adInfo: onAdClosed")
        if (mNCAdListener1 != null) {
            mNCAdListener1!!.onAdClosed()
        }
        if (mNCAdListener2 != null) {
            mNCAdListener2!!.onAdClosed()
        }
    }

    private fun onAdOpened() {
        LogUtils.i(TAG, "$adInfo: onAdOpened")
        if (mNCAdListener1 != null) {
            mNCAdListener1!!.onAdOpened()
        }
        if (mNCAdListener2 != null) {
            mNCAdListener2!!.onAdOpened()
        }
    }

    private fun onAdClicked() {
        LogUtils.i(TAG, "$adInfo: onAdClicked")
        if (mNCAdListener1 != null) {
            mNCAdListener1!!.onAdClicked()
        }
        if (mNCAdListener2 != null) {
            mNCAdListener2!!.onAdClicked()
        }
    }

    private fun onAdImpression() {
        LogUtils.i(TAG, "$adInfo: onAdImpression")
        if (mNCAdListener1 != null) {
            mNCAdListener1!!.onAdImpression()
        }
        if (mNCAdListener2 != null) {
            mNCAdListener2!!.onAdImpression()
        }
    }

    fun getRetryTimes(): Int {
        return retryTimes
    }

    /**
     * Any value is stored as given, with no range check, including zero or negative values.
     */
    fun setRetryTimes(retryTimes: Int) {
        this.retryTimes = retryTimes
    }

    fun resetRetryTimes() {
        retryTimes = 3
    }

    /**
     * Releases the held ad, so isLoaded becomes false and getNativeAd returns null. The AdLoader
     * is kept, so loadAd can be called again afterwards.
     */
    fun destroy() {
        when (platform) {
            0 -> {
                if (mAdLoaderForAdMob != null) {
                    if (mNativeAdForAdMob != null) mNativeAdForAdMob!!.destroy()
                    mNativeAdForAdMob = null
                }
                return
            }
            else -> throw RuntimeException()
        }
    }

    companion object {
        private val TAG = NCNativeAd::class.java.simpleName

        /**
         * adView must contain every ad_* id with the matching view type: MediaView, TextView,
         * Button, ImageView or RatingBar. A missing id or a different type fails at the lookup or
         * the cast.
         */
        fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
            val mediaView: MediaView = adView.findViewById(R.id.ad_media)
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            adView.setMediaView(mediaView)
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
            adView.setBodyView(adView.findViewById(R.id.ad_body))
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
            adView.setIconView(adView.findViewById(R.id.ad_app_icon))
            adView.setPriceView(adView.findViewById(R.id.ad_price))
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars))
            adView.setStoreView(adView.findViewById(R.id.ad_store))
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser))
            (adView.getHeadlineView() as TextView).setText(nativeAd.getHeadline())
            // The headline is set unconditionally. Each optional asset below is hidden with GONE
            // when the ad lacks it and made VISIBLE otherwise, so a reused view does not keep the
            // visibility left by an earlier ad.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE)
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE)
                (adView.getBodyView() as TextView).setText(nativeAd.getBody())
            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE)
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE)
                (adView.getCallToActionView() as Button).setText(nativeAd.getCallToAction())
            }
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE)
            } else {
                (adView.getIconView() as ImageView).setImageDrawable(
                    nativeAd.getIcon().getDrawable()
                )
                adView.getIconView().setVisibility(View.VISIBLE)
            }
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE)
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE)
                (adView.getPriceView() as TextView).setText(nativeAd.getPrice())
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE)
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE)
                (adView.getStoreView() as TextView).setText(nativeAd.getStore())
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE)
            } else {
                (adView.getStarRatingView() as RatingBar).setRating(
                    nativeAd.getStarRating()
                        .toFloat()
                )
                adView.getStarRatingView().setVisibility(View.VISIBLE)
            }
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE)
            } else {
                (adView.getAdvertiserView() as TextView).setText(nativeAd.getAdvertiser())
                adView.getAdvertiserView().setVisibility(View.VISIBLE)
            }
            // The ad is registered only after every asset view has been bound and filled.
            adView.setNativeAd(nativeAd)
            // The lifecycle callback only delegates to super, so video end gets no extra handling
            // here.
            val vc: VideoController = nativeAd.getMediaContent().getVideoController()
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                    }
                })
            }
        }
    }

    init {
        retryTimes = 3
        mAppContext = context.applicationContext
        // This local copy shadows the property, so the debug test unit replaces the id only for
        // loading. The adId property and adInfo keep the constructor's value.
        var adId = adId
        when (platform) {
            0 -> {
                // Debug builds use the AdMob test native ad unit.
                if (BuildConfigUtils.getDebug(mAppContext)) {
                    adId = "ca-app-pub-3940256099942544/2247696110"
                }
                // The loader is built with the caller's context, while the debug check uses the
                // application context. This one loader serves every later loadAd call.
                mAdLoaderForAdMob = AdLoader.Builder(context, adId)
                    .forNativeAd { nativeAd -> onAdLoaded(nativeAd) }
                    .withAdListener(object : AdListener() {
                        override fun onAdClosed() {
                            this@NCNativeAd.onAdClosed()
                        }

                        // Only the numeric error code is passed on, and the rest of LoadAdError is
                        // dropped.
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            this@NCNativeAd.onAdFailedToLoad(loadAdError.getCode())
                        }

                        override fun onAdOpened() {
                            this@NCNativeAd.onAdOpened()
                        }

                        override fun onAdClicked() {
                            this@NCNativeAd.onAdClicked()
                        }

                        override fun onAdImpression() {
                            this@NCNativeAd.onAdImpression()
                        }
                    }).build()
            }
            else -> throw RuntimeException()
        }
    }
}
