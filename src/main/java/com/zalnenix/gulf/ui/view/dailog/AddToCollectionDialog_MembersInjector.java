/*
 * Writes a GulfCollectionRepository into a dialog's gulfCollectionRepository field through one
 * static method, with no instance of this class needed. The annotation records the field's full
 * name, and the plain assignment requires the field to be visible from this package.
 */
package com.zalnenix.gulf.ui.view.dailog;

import com.zalnenix.gulf.repository.GulfCollectionRepository;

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
public final class AddToCollectionDialog_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.view.dailog.AddToCollectionDialog.gulfCollectionRepository")
  public static void injectGulfCollectionRepository(AddToCollectionDialog instance,
      GulfCollectionRepository gulfCollectionRepository) {
    instance.gulfCollectionRepository = gulfCollectionRepository;
  }
}
