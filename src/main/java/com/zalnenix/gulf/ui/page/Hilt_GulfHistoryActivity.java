package com.zalnenix.gulf.ui.page;

import androidx.lifecycle.ViewModelProvider;

import com.zalnenix.gulf.di.Injector;
import com.zalnenix.gulf.ui.base.BaseActivity;

/**
 * Base that Hilt would generate for {@link GulfHistoryActivity}. Hilt's processor does not run in this build, so
 * the fields are injected through the app's AppComponent, as soon as the context is available,
 * before the body of onCreate runs. Its view models come from the component's factory.
 */
public abstract class Hilt_GulfHistoryActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_GulfHistoryActivity() {
    super();
    // Injection happens before any field use in the subclass's onCreate.
    addOnContextAvailableListener(context -> inject());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      Injector.getInjector(this).inject((GulfHistoryActivity) this);
    }
  }

  /**
   * Every ViewModelProvider built with this activity's default factory gets the component's record
   * factory. View models needing another factory must pass it explicitly.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Injector.getInjector(this).gulfRecordViewModelFactory();
  }
}
