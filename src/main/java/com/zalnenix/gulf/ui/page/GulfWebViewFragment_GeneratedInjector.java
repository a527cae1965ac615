/*
 * Entry point installed in Hilt's fragment component, exposing one method that injects a given
 * GulfWebViewFragment's fields from that component.
 */
package com.zalnenix.gulf.ui.page;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GulfWebViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GulfWebViewFragment_GeneratedInjector {
  void injectGulfWebViewFragment(GulfWebViewFragment gulfWebViewFragment);
}
