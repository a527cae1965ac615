/*
 * Asks the module for the record DAO over the given database and rejects a null result with a
 * NullPointerException; the component calls it only from case 3, whose DoubleCheck wrapper keeps
 * the DAO.
 */
package com.zalnenix.gulf.di;

import com.zalnenix.gulf.database.GulfRecordDao;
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
public final class GulfModule_ProviderGulfRecordDaoFactory {
  public static GulfRecordDao providerGulfRecordDao(GulfModule instance,
      GulfRecordRoomDatabase gulfRecordRoomDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.providerGulfRecordDao(gulfRecordRoomDatabase));
  }
}
