/*
 * Assigns the browser activity's three injected fields directly, one static method per field, so
 * each field must be non-private and reachable from this package. Each method only stores the
 * value and checks nothing, so a null argument leaves the field null.
 */
package com.zalnenix.gulf.ui.page;

import com.zalnenix.gulf.repository.GulfCollectionRepository;
import com.zalnenix.gulf.search.SearchEngineProvider;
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
public final class GulfBrowserActivity_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.GulfBrowserActivity.manager")
  public static void injectManager(GulfBrowserActivity instance, GulfWebViewManager manager) {
    // DaggerAppComponent passes the shared manager here but a new repository to
    // injectGulfCollectionRepository, so only the manager is the same object the web fragment and
    // title view hold.
    instance.manager = manager;
  }

  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.GulfBrowserActivity.searchEngineProvider")
  public static void injectSearchEngineProvider(GulfBrowserActivity instance,
      SearchEngineProvider searchEngineProvider) {
    instance.searchEngineProvider = searchEngineProvider;
  }

  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.GulfBrowserActivity.gulfCollectionRepository")
  public static void injectGulfCollectionRepository(GulfBrowserActivity instance,
      GulfCollectionRepository gulfCollectionRepository) {
    instance.gulfCollectionRepository = gulfCollectionRepository;
  }
}
