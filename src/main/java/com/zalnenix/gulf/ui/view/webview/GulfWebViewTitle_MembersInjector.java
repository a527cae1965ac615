/*
 * Gives Dagger one static setter that writes a GulfWebViewManager straight into the title view's
 * manager field, which stays unset until something calls it with the view.
 */
package com.zalnenix.gulf.ui.view.webview;

import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GulfWebViewTitle_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.view.webview.GulfWebViewTitle.manager")
  public static void injectManager(GulfWebViewTitle instance, GulfWebViewManager manager) {
    instance.manager = manager;
  }
}
