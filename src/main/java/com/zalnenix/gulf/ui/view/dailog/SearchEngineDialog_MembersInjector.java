/*
 * Holds Dagger's field setters for a SearchEngineDialog: each static method writes one dependency
 * straight into the dialog's field, one the search-engine provider and one the user preferences.
 * The two calls touch separate fields, so their order does not matter, but both must run before
 * the dialog reads either field.
 */
package com.zalnenix.gulf.ui.view.dailog;

import com.zalnenix.gulf.preference.UserPreferences;
import com.zalnenix.gulf.search.SearchEngineProvider;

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
public final class SearchEngineDialog_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.view.dailog.SearchEngineDialog.searchEngineProvider")
  public static void injectSearchEngineProvider(SearchEngineDialog instance,
      SearchEngineProvider searchEngineProvider) {
    instance.searchEngineProvider = searchEngineProvider;
  }

  @InjectedFieldSignature("com.zalnenix.gulf.ui.view.dailog.SearchEngineDialog.userPreferences")
  public static void injectUserPreferences(SearchEngineDialog instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
