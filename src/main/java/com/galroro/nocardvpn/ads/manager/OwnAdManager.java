/*
 * Runs interstitial ads through the Combo mediation SDK from one process-wide instance. initCombo
 * starts the SDK and, on success, loads a main and a backup interstitial and notifies queued init
 * callbacks. show plays whichever of the two is ready, preferring the main one, and keeps the
 * caller's close listener in a shared field that the ad listeners call and then clear when an ad
 * closes or fails to show. When neither ad is ready, show reports the miss through AdTracker and
 * starts loading again, so a later isReady can turn true.
 */
package com.galroro.nocardvpn.ads.manager;

import android.app.Activity;
import android.content.Context;

import com.combomediation.sdk.Combo;
import com.combomediation.sdk.InitCallback;
import com.combomediation.sdk.InitConfiguration;
import com.combomediation.sdk.interstitial.ComboInterstitialAd;
import com.combomediation.sdk.interstitial.InterstitialAdListener;
import com.combomediation.sdk.utils.model.Scene;
import com.galroro.nocardvpn.ads.listener.IOwnAdCloseListener;
import com.galroro.nocardvpn.ads.track.AdTracker;
import com.galroro.nocardvpn.core.manager.CoreServiceManager;
import com.galroro.nocardvpn.util.LogUtils;
import com.zalmevio.ad.AdPlatform;

import java.util.concurrent.ConcurrentLinkedQueue;

public class OwnAdManager {

    /**
     * Keys passed to the SDK; the main unit key is also the one reported when nothing can be
     * shown.
     */
    private static final String COMBO_APP_KEY = "YOUR_COMBO_APP_KEY";
    private static final String COMBO_AD_KEY_INTERSTITIAL = "YOUR_COMBO_INTERSTITIAL_AD_UNIT_ID";
    private static final String COMBO_AD_KEY_INTERSTITIAL_BACKUP = "YOUR_COMBO_INTERSTITIAL_BACKUP_AD_UNIT_ID";

    /**
     * Application context, kept for the lifetime of the single instance.
     */
    private Context mAppContext;

    private static OwnAdManager ownAdManager;
    /**
     * Callbacks waiting for an init result; a concurrent queue, so iterating it while another
     * thread adds does not throw ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<InitCallback> mInitCallbacks =  new ConcurrentLinkedQueue();

    /**
     * Created once in load and then reused; later load calls only ask the same objects to load
     * again.
     */
    private ComboInterstitialAd loadedInterstitialAd;
    private ComboInterstitialAd loadedInterstitialAdBackup;


    /**
     * Set by show and cleared after the first close or show failure from either ad; a second show
     * before that replaces the first listener, which then is not called.
     */
    private IOwnAdCloseListener preBuildAdCloseListener;

    private OwnAdManager(Context mAppContext) {
        this.mAppContext = mAppContext;
    }

    /**
     * synchronized so two first calls cannot create two instances; only the application context is
     * stored, so passing an Activity does not keep that Activity alive.
     */
    public static synchronized OwnAdManager getInstance(Context context) {
        if (ownAdManager == null) {
            ownAdManager = new OwnAdManager(context.getApplicationContext());
        }
        return ownAdManager;
    }

    /**
     * Starts the SDK with a callback that ignores both results; the ads still load on success.
     */
    public void init() {
        initCombo(new InitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(com.combomediation.sdk.utils.error.Error error) {

            }
        });
    }


    public void init(InitCallback initCallback) {
        initCombo(initCallback);
    }

    /**
     * isProxy is read on each call, so the SDK is told whether the core service is connected at
     * that moment. A null callback is not queued.
     */
    public void initCombo(InitCallback initCallback) {
        InitConfiguration initConfiguration = new InitConfiguration.Builder()
                .appKey(COMBO_APP_KEY)
                .preloadAdTypes(Combo.AD_TYPE.INTERSTITIAL, Combo.AD_TYPE.REWARDED_VIDEO)
                .isProxy(CoreServiceManager.INSTANCE.isCoreServiceConnected()).logEnable(false)
                .build();
        if (initCallback != null) {
            mInitCallbacks.add(initCallback);
        }
        Combo.init(initConfiguration, new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i("test_", "initCombo onSuccess");
                load();
                // Each callback is taken off the queue as it is called, so one added meanwhile is
                // either called here or kept for the next success.
                for (InitCallback listener: mInitCallbacks) {
                    if (listener == null) continue;
                    mInitCallbacks.remove(listener);
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(com.combomediation.sdk.utils.error.Error error) {
                LogUtils.i("test_", "initCombo onError");
                // Unlike success, errors leave each callback in the queue, so a later successful
                // init still calls its onSuccess after its onError.
                for (InitCallback listener: mInitCallbacks) {
                    if (listener == null) continue;
                    listener.onError(error);
                }
            }
        });
    }


    /**
     * Creates each ad and its listener only the first time, then asks both to load; runs after
     * each successful init and after each show that found nothing ready.
     */
    private void load() {
        if (loadedInterstitialAd == null) {
            loadedInterstitialAd = new ComboInterstitialAd(COMBO_AD_KEY_INTERSTITIAL);
            loadedInterstitialAd.setAdListener(new InterstitialListener("main"));
        }
        if (loadedInterstitialAdBackup == null) {
            loadedInterstitialAdBackup = new ComboInterstitialAd(COMBO_AD_KEY_INTERSTITIAL_BACKUP);
            loadedInterstitialAdBackup.setAdListener(new InterstitialListener("backup"));
        }

        loadedInterstitialAd.loadAd();
        loadedInterstitialAdBackup.loadAd();
    }


    /**
     * True when either ad can be shown now; false before the first successful init, because both
     * fields are still null.
     */
    public boolean isReady() {
        if (loadedInterstitialAd != null && loadedInterstitialAd.isReady()) return true;
        if (loadedInterstitialAdBackup != null && loadedInterstitialAdBackup.isReady()) return true;
        return false;
    }



    /**
     * placement is set on whichever ad is shown; seq is used only in the not-shown report.
     */
    public void show(String placement, String seq,IOwnAdCloseListener closeListener) {
        preBuildAdCloseListener = closeListener;
        if (loadedInterstitialAd != null && loadedInterstitialAd.isReady()) {
            loadedInterstitialAd.setPlacement(placement);
            loadedInterstitialAd.showAd();
        } else if (loadedInterstitialAdBackup != null && loadedInterstitialAdBackup.isReady()) {
            loadedInterstitialAdBackup.setPlacement(placement);
            loadedInterstitialAdBackup.showAd();
        } else {
            // Reports the main unit key with count 1 and the reason text, then reloads; the close
            // listener is not called on this path and stays stored.
            AdTracker.reportNotShow(mAppContext,placement,1, AdPlatform.LOVINJOYADS.getValue(),COMBO_AD_KEY_INTERSTITIAL,seq,"InterstitialAd is null");
            load();
        }
    }




    /**
     * One instance per ad, named main or backup for the logs; both share the manager's close
     * listener field.
     */
    private class InterstitialListener implements InterstitialAdListener {
        private String adName;

        private InterstitialListener(String adName) {
            this.adName = adName;
        }

        @Override
        public void onInterstitialAdAvailabilityChanged(boolean isAvailable) {
            LogUtils.i("test_", "onInterstitialAdAvailabilityChanged," + adName);
        }

        @Override
        public void onInterstitialAdShowed(Scene scene) {
            LogUtils.i("test_", "Interstitial did shown," + adName);
        }

        @Override
        public void onInterstitialAdShowFailed(Scene scene, com.combomediation.sdk.utils.error.Error error) {
            LogUtils.i("test_", "Interstitial  show failed: " + error.toString());
            if (preBuildAdCloseListener!=null) {
                preBuildAdCloseListener.preBuildAdClosed();
            }
            // Cleared after the call so a later close or failure from the other ad does not call
            // the same listener again.
            preBuildAdCloseListener=null;

        }

        @Override
        public void onInterstitialAdClosed(Scene scene) {
            LogUtils.i("test_", "Interstitial ad closed");
            if (preBuildAdCloseListener!=null) {
                preBuildAdCloseListener.preBuildAdClosed();
            }
            preBuildAdCloseListener=null;

        }

        @Override
        public void onInterstitialAdClicked(Scene scene) {
            LogUtils.i("test_", "Interstitial ad click");
        }
    }


    /**
     * Pass an Activity's resume and pause on to the SDK.
     */
    public void onResume(Activity activity){
        Combo.onResume(activity);
    }
    public void onPause(Activity activity){
        Combo.onPause(activity);
    }


}
