package com.zalnenix.gulf.ui.page;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.zalnenix.gulf.di.Injector;
import com.zalnenix.gulf.ui.base.BaseFragment;

/**
 * Base that Hilt would generate for {@link GulfWebViewFragment}. Hilt's processor does not run in this build, so
 * the fields are injected through the app's AppComponent when the fragment attaches, before its
 * view is created. Its view models come from the component's factory.
 */
public abstract class Hilt_GulfWebViewFragment extends BaseFragment {
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  /**
   * onAttach can run again after a detach. The flag keeps the fields from being set a second time
   * on the same instance.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      Injector.getInjector(requireContext()).inject((GulfWebViewFragment) this);
    }
  }

  /**
   * Every default view model of this fragment comes from the record factory. requireContext throws
   * before attach, so view models can be asked for only once attached.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Injector.getInjector(requireContext()).gulfRecordViewModelFactory();
  }
}
