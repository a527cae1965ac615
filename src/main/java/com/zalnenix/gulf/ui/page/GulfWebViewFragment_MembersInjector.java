/*
 * Stores the web view manager in the fragment's field without checks; DaggerAppComponent passes
 * its cached manager, the same object the browser activity, search activity and title view
 * receive.
 */
package com.zalnenix.gulf.ui.page;

import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GulfWebViewFragment_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.GulfWebViewFragment.manager")
  public static void injectManager(GulfWebViewFragment instance, GulfWebViewManager manager) {
    instance.manager = manager;
  }
}
