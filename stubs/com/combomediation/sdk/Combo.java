/*
 * Stand-in for the Combo mediation ad SDK (com.combomediation.sdk), an ad service that no
 * registry serves. Only the members the app calls. Init succeeds; ads are plain placeholders
 * (see ComboInterstitialAd, ComboBannerAd); nothing is fetched from an ad network.
 */
package com.combomediation.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class Combo {
    public enum AD_TYPE { INTERSTITIAL, REWARDED_VIDEO }

    static final String TAG = "Combo";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static InitConfiguration sConfiguration;
    private static boolean sAutoLoadAfterClose;
    private static Application sApplication;
    private static Activity sResumedActivity;

    private Combo() {}

    public static void init(InitConfiguration configuration, InitCallback callback) {
        sConfiguration = configuration;
        // The SDK is handed no Context: like a real SDK it takes the running application and
        // follows its activities, so a full-screen ad can be shown over the one in front.
        Application application = android.app.ActivityThread.currentApplication();
        if (sApplication != application) {
            sApplication = application;
            sResumedActivity = null;
            sApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityResumed(Activity activity) { onResume(activity); }
                @Override public void onActivityPaused(Activity activity) { onPause(activity); }
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
                @Override public void onActivityStarted(Activity activity) {}
                @Override public void onActivityStopped(Activity activity) {}
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                @Override public void onActivityDestroyed(Activity activity) {}
            });
        }
        log("init appKey=" + configuration.getAppKey() + " proxy=" + configuration.isProxy());
        if (callback != null) sMainHandler.post(callback::onSuccess);
    }

    public static void setAutoLoadAfterClose(boolean autoLoad) {
        sAutoLoadAfterClose = autoLoad;
    }

    public static void onResume(Activity activity) {
        sResumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (sResumedActivity == activity) sResumedActivity = null;
    }

    // Used by the stand-in's ad classes only.
    public static boolean isAutoLoadAfterClose() { return sAutoLoadAfterClose; }

    public static Handler mainHandler() { return sMainHandler; }

    /** The activity in front, or null while the app is in the background. */
    public static Activity resumedActivity() { return sResumedActivity; }

    public static Context context() { return sApplication; }

    /** Loading needs the SDK initialised and a network. */
    @SuppressWarnings("deprecation")
    public static String loadBlocker(String adUnitId) {
        if (sApplication == null) return "SDK not initialised";
        if (adUnitId == null || adUnitId.isEmpty()) return "empty ad unit id";
        ConnectivityManager cm = (ConnectivityManager) sApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "no network";
        return null;
    }

    public static void log(String msg) {
        if (sConfiguration == null || sConfiguration.isLogEnable()) Log.i(TAG, msg);
    }
}
