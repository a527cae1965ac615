/*
 * Asks the module for the SharedPreferences behind user preferences, built from the Application,
 * and rejects a null result with a NullPointerException before UserPreferences is built on it.
 */
package com.zalnenix.gulf.di;

import android.app.Application;
import android.content.SharedPreferences;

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
public final class GulfModule_ProviderUserPreferencesFactory {
  public static SharedPreferences providerUserPreferences(GulfModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providerUserPreferences(application));
  }
}
