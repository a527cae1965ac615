/*
 * Calls the module's collection DAO method with the given database and passes the result through
 * checkNotNullFromProvides, so a null from the module fails at once with a NullPointerException
 * instead of later inside GulfCollectionRepository.
 */
package com.zalnenix.gulf.di;

import com.zalnenix.gulf.database.GulfCollectionDao;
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
public final class GulfModule_ProviderGulfCollectionDaoFactory {
  public static GulfCollectionDao providerGulfCollectionDao(GulfModule instance,
      GulfRecordRoomDatabase gulfRecordRoomDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.providerGulfCollectionDao(gulfRecordRoomDatabase));
  }
}
