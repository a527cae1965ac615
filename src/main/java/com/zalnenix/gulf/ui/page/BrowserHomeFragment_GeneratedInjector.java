/*
 * Entry point installed in Hilt's fragment component, exposing one method that injects a given
 * BrowserHomeFragment's fields from that component.
 */
package com.zalnenix.gulf.ui.page;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BrowserHomeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BrowserHomeFragment_GeneratedInjector {
  void injectBrowserHomeFragment(BrowserHomeFragment browserHomeFragment);
}
