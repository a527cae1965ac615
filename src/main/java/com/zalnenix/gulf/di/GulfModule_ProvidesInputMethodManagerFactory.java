/*
 * Asks the module for an InputMethodManager from the Application and rejects a null result with a
 * NullPointerException; the component calls it afresh for each search-activity injection and
 * caches nothing.
 */
package com.zalnenix.gulf.di;

import android.app.Application;
import android.view.inputmethod.InputMethodManager;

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
public final class GulfModule_ProvidesInputMethodManagerFactory {
  public static InputMethodManager providesInputMethodManager(GulfModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesInputMethodManager(application));
  }
}
