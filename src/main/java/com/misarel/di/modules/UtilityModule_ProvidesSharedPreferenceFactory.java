/*
 * Supplies the SharedPreferenceManager by calling UtilityModule.providesSharedPreference on each
 * get(). The module is the only dependency the factory stores.
 */
package com.misarel.di.modules;

import com.misarel.utils.SharedPreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilityModule_ProvidesSharedPreferenceFactory implements Factory<SharedPreferenceManager> {
  private final UtilityModule module;

  public UtilityModule_ProvidesSharedPreferenceFactory(UtilityModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferenceManager get() {
    return providesSharedPreference(module);
  }

  public static UtilityModule_ProvidesSharedPreferenceFactory create(UtilityModule module) {
    return new UtilityModule_ProvidesSharedPreferenceFactory(module);
  }

  public static SharedPreferenceManager providesSharedPreference(UtilityModule instance) {
    // A null manager from the module is turned into a NullPointerException here instead of being
    // handed out.
    return Preconditions.checkNotNullFromProvides(instance.providesSharedPreference());
  }
}
