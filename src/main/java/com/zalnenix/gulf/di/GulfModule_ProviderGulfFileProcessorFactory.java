/*
 * Asks the module for the file processor built from the Application and rejects a null result with
 * a NullPointerException; the component caches the result and shares it with the web view manager,
 * history activity and favorites adapter.
 */
package com.zalnenix.gulf.di;

import android.app.Application;

import com.zalnenix.gulf.storage.GulfFileProcessor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GulfModule_ProviderGulfFileProcessorFactory {
  public static GulfFileProcessor providerGulfFileProcessor(GulfModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providerGulfFileProcessor(application));
  }
}
