/*
 * Gives Dagger one static setter that writes a GulfRecordRepository straight into a
 * HistoryClearAllDialog's repository field, so that field stays unset until this runs with the
 * dialog.
 */
package com.zalnenix.gulf.ui.view.dailog;

import com.zalnenix.gulf.repository.GulfRecordRepository;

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
public final class HistoryClearAllDialog_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.view.dailog.HistoryClearAllDialog.gulfRepository")
  public static void injectGulfRepository(HistoryClearAllDialog instance,
      GulfRecordRepository gulfRepository) {
    instance.gulfRepository = gulfRepository;
  }
}
