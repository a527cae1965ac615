package com.zalnenix.gulf.ui.page;

import android.content.Context;

import com.zalnenix.gulf.di.Injector;
import com.zalnenix.gulf.ui.base.BaseFragment;

/**
 * Base that Hilt would generate for {@link BrowserHomeFragment}. Hilt's processor does not run in this build, so
 * the fields are injected through the app's AppComponent when the fragment attaches, before its
 * view is created.
 */
public abstract class Hilt_BrowserHomeFragment extends BaseFragment {
  /**
   * Keeps injection to once per instance even if the fragment attaches again.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      // Runs after super.onAttach, so requireContext has a context to return.
      Injector.getInjector(requireContext()).inject((BrowserHomeFragment) this);
    }
  }
}
