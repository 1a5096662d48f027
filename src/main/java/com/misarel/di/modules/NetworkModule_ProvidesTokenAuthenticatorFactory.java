/*
 * Supplies the token authenticator by calling NetworkModule.providesTokenAuthenticator on each
 * get(). Because it needs no other dependency, the module is its only stored state.
 */
package com.misarel.di.modules;

import com.misarel.network.UikitTokenAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesTokenAuthenticatorFactory implements Factory<UikitTokenAuthenticator> {
  private final NetworkModule module;

  public NetworkModule_ProvidesTokenAuthenticatorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public UikitTokenAuthenticator get() {
    return providesTokenAuthenticator(module);
  }

  public static NetworkModule_ProvidesTokenAuthenticatorFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesTokenAuthenticatorFactory(module);
  }

  public static UikitTokenAuthenticator providesTokenAuthenticator(NetworkModule instance) {
    // Throws a NullPointerException instead of returning null when the module method yields no
    // authenticator.
    return Preconditions.checkNotNullFromProvides(instance.providesTokenAuthenticator());
  }
}
