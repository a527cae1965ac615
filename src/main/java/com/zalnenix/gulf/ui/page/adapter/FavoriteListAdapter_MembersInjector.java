/*
 * Writes a GulfFileProcessor into an adapter's gulfFileProcessor field through one static method,
 * so no instance of this class is needed. The direct assignment requires that field to be visible
 * from this package.
 */
package com.zalnenix.gulf.ui.page.adapter;

import com.zalnenix.gulf.storage.GulfFileProcessor;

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
public final class FavoriteListAdapter_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.adapter.FavoriteListAdapter.gulfFileProcessor")
  public static void injectGulfFileProcessor(FavoriteListAdapter instance,
      GulfFileProcessor gulfFileProcessor) {
    // No null check; whatever is passed is stored as is.
    instance.gulfFileProcessor = gulfFileProcessor;
  }
}
