/*
 * Entry point installed in Hilt's activity component, exposing one method that injects a given
 * GulfBrowserActivity's fields from that component.
 */
package com.zalnenix.gulf.ui.page;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = GulfBrowserActivity.class
)
public interface GulfBrowserActivity_GeneratedInjector {
  void injectGulfBrowserActivity(GulfBrowserActivity gulfBrowserActivity);
}
