/*
 * Supplies the backup base URL string, computed by NetworkModule from a Context obtained through
 * its provider, with a null result rejected.
 */
package com.misarel.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesBaseUrlForBackupFactory implements Factory<String> {
  private final NetworkModule module;

  /**
   * Not read when the factory is built; get asks it for a Context each time.
   */
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvidesBaseUrlForBackupFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call re-runs the module method with a freshly provided Context and stores nothing.
   */
  @Override
  public String get() {
    return providesBaseUrlForBackup(module, contextProvider.get());
  }

  public static NetworkModule_ProvidesBaseUrlForBackupFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvidesBaseUrlForBackupFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException when the module returns null, so consumers never receive a null
   * backup URL.
   */
  public static String providesBaseUrlForBackup(NetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesBaseUrlForBackup(context));
  }
}
