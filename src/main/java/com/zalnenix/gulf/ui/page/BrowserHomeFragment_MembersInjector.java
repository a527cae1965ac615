/*
 * Writes a collection repository straight into the fragment's field, which must therefore be
 * reachable from this package; DaggerAppComponent passes a new repository object on each
 * injection, so fragments never share one.
 */
package com.zalnenix.gulf.ui.page;

import com.zalnenix.gulf.repository.GulfCollectionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrowserHomeFragment_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.BrowserHomeFragment.gulfCollectionRepository")
  public static void injectGulfCollectionRepository(BrowserHomeFragment instance,
      GulfCollectionRepository gulfCollectionRepository) {
    instance.gulfCollectionRepository = gulfCollectionRepository;
  }
}
