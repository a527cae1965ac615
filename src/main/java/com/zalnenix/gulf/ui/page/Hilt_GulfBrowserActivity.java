package com.zalnenix.gulf.ui.page;

import com.zalnenix.gulf.di.Injector;
import com.zalnenix.gulf.ui.base.BaseActivity;

/**
 * Base that Hilt would generate for {@link GulfBrowserActivity}. Hilt's processor does not run in this build, so
 * the fields are injected through the app's AppComponent, as soon as the context is available,
 * before the body of onCreate runs.
 */
public abstract class Hilt_GulfBrowserActivity extends BaseActivity {
  /**
   * Guards against a second injection into the same instance.
   */
  private boolean injected = false;

  Hilt_GulfBrowserActivity() {
    super();
    // The listener fires within onCreate, before the subclass body.
    addOnContextAvailableListener(context -> inject());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      Injector.getInjector(this).inject((GulfBrowserActivity) this);
    }
  }
}
