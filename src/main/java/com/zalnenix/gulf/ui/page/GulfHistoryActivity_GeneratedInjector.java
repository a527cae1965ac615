/*
 * Entry point installed in Hilt's activity component, exposing one method that injects a given
 * GulfHistoryActivity's fields from that component.
 */
package com.zalnenix.gulf.ui.page;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GulfHistoryActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface GulfHistoryActivity_GeneratedInjector {
  void injectGulfHistoryActivity(GulfHistoryActivity gulfHistoryActivity);
}
