/*
 * Asks the module for the record database built from the Application and rejects a null result
 * with a NullPointerException; the component calls it through case 4 and caches the database it
 * returns.
 */
package com.zalnenix.gulf.di;

import android.app.Application;

import com.zalnenix.gulf.database.GulfRecordRoomDatabase;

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
public final class GulfModule_ProviderGulfRecordRoomDatabaseFactory {
  public static GulfRecordRoomDatabase providerGulfRecordRoomDatabase(GulfModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providerGulfRecordRoomDatabase(application));
  }
}
