/*
 * Stand-in for Kochava's attribution tracker (com.kochava.base.Tracker), which no registry here
 * serves. Only the members the app calls. configure gives the device a Kochava id, made once and
 * kept in the app's preferences; nothing is sent anywhere.
 */
package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class Tracker {
    private static String sDeviceId = "";

    private Tracker() {}

    public static synchronized void configure(Configuration configuration) {
        SharedPreferences prefs = configuration.context.getSharedPreferences("kochava_tracker", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = "KA" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        sDeviceId = id;
    }

    /** The Kochava device id, or "" before configure. */
    public static synchronized String getDeviceId() {
        return sDeviceId;
    }

    public static class Configuration {
        final Context context;

        public Configuration(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Nothing is sent anywhere, so the app GUID is not kept. */
        public Configuration setAppGuid(String appGuid) {
            return this;
        }
    }
}
