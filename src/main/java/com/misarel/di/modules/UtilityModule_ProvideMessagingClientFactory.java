/*
 * Supplies the MessagingClient by resolving the Application from its provider and passing it to
 * UtilityModule.provideMessagingClient. The Application is resolved and the module method is
 * called again on every get(), so this factory never reuses a client.
 */
package com.misarel.di.modules;

import android.app.Application;

import com.misarel.chat.MessagingClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilityModule_ProvideMessagingClientFactory implements Factory<MessagingClient> {
  private final UtilityModule module;

  private final Provider<Application> applicationProvider;

  public UtilityModule_ProvideMessagingClientFactory(UtilityModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MessagingClient get() {
    // The Application provider is asked before the module method runs. If that provider throws, no
    // client is built.
    return provideMessagingClient(module, applicationProvider.get());
  }

  public static UtilityModule_ProvideMessagingClientFactory create(UtilityModule module,
      Provider<Application> applicationProvider) {
    return new UtilityModule_ProvideMessagingClientFactory(module, applicationProvider);
  }

  public static MessagingClient provideMessagingClient(UtilityModule instance,
      Application application) {
    // Callers already holding an Application can build the client directly. A null result from the
    // module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMessagingClient(application));
  }
}
