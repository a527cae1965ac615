package com.zalnenix.gulf.ui.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalnenix.gulf.di.Injector;

/**
 * Base that Hilt would generate for {@link GulfWebViewTitle}. Hilt's processor does not run in
 * this build, so the view is injected through the app's AppComponent in its constructor.
 */
public abstract class Hilt_GulfWebViewTitle extends LinearLayout {
  private boolean injected = false;

  Hilt_GulfWebViewTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // inject runs before the subclass constructor body, so that body can already use the injected
    // manager.
    inject();
  }

  /**
   * The flag stops a later call from injecting a second time.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      Injector.getInjector(getContext()).inject((GulfWebViewTitle) this);
    }
  }
}
