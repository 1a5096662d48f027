/*
 * Supplies a Retrofit.Builder by calling NetworkModule.providesRetrofitBuilder each time get()
 * runs. It takes no dependencies beyond the module itself.
 */
package com.misarel.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.norroria.shadow.retrofit2.Retrofit;

public final class NetworkModule_ProvidesRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  public NetworkModule_ProvidesRetrofitBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return providesRetrofitBuilder(module);
  }

  public static NetworkModule_ProvidesRetrofitBuilderFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesRetrofitBuilderFactory(module);
  }

  public static Retrofit.Builder providesRetrofitBuilder(NetworkModule instance) {
    // A null builder from the module is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.providesRetrofitBuilder());
  }
}
