/*
 * Assigns the history activity's two injected fields directly, so both must be reachable from this
 * package; each method stores its argument without checks, so a null argument leaves the field
 * null.
 */
package com.zalnenix.gulf.ui.page;

import com.zalnenix.gulf.storage.GulfFileProcessor;
import com.zalnenix.gulf.ui.view.popwindow.GulfHistoryEditorPopWindow;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GulfHistoryActivity_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.GulfHistoryActivity.gulfHistoryEditorPopWindow")
  public static void injectGulfHistoryEditorPopWindow(GulfHistoryActivity instance,
      GulfHistoryEditorPopWindow gulfHistoryEditorPopWindow) {
    // DaggerAppComponent builds this popup with the same activity it is injected into, so the
    // popup is never shared between activities.
    instance.gulfHistoryEditorPopWindow = gulfHistoryEditorPopWindow;
  }

  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.GulfHistoryActivity.gulfFileProcessor")
  public static void injectGulfFileProcessor(GulfHistoryActivity instance,
      GulfFileProcessor gulfFileProcessor) {
    instance.gulfFileProcessor = gulfFileProcessor;
  }
}
