package com.zalnenix.gulf;

import android.app.Application;

/**
 * Base that Hilt would generate for {@link GulfApplication}. Hilt's processor does not run in this
 * build and the application has no injected fields: GulfApplication builds the app's AppComponent
 * itself in onCreate, and every Hilt_* base injects through that component.
 */
public abstract class Hilt_GulfApplication extends Application {
}
