/*
 * Supplies FirebaseUtils by calling UtilityModule.provideFirebaseUtils each time get() is invoked.
 * The module is the factory's only field.
 */
package com.misarel.di.modules;

import com.misarel.utils.FirebaseUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilityModule_ProvideFirebaseUtilsFactory implements Factory<FirebaseUtils> {
  private final UtilityModule module;

  public UtilityModule_ProvideFirebaseUtilsFactory(UtilityModule module) {
    this.module = module;
  }

  @Override
  public FirebaseUtils get() {
    return provideFirebaseUtils(module);
  }

  public static UtilityModule_ProvideFirebaseUtilsFactory create(UtilityModule module) {
    return new UtilityModule_ProvideFirebaseUtilsFactory(module);
  }

  public static FirebaseUtils provideFirebaseUtils(UtilityModule instance) {
    // A null FirebaseUtils from the module is reported as a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseUtils());
  }
}
