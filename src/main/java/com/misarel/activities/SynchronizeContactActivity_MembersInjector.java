/*
 * Sets SynchronizeContactActivity's callLogsViewModelFactory for Dagger. The injector keeps one
 * provider, and injectMembers asks it for an AppViewModelFactory and passes that to the public
 * static setter. The setter assigns the Kotlin lateinit field directly.
 */
package com.misarel.activities;

import com.misarel.di.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SynchronizeContactActivity_MembersInjector implements MembersInjector<SynchronizeContactActivity> {
  private final Provider<AppViewModelFactory> callLogsViewModelFactoryProvider;

  public SynchronizeContactActivity_MembersInjector(Provider<AppViewModelFactory> callLogsViewModelFactoryProvider) {
    this.callLogsViewModelFactoryProvider = callLogsViewModelFactoryProvider;
  }

  public static MembersInjector<SynchronizeContactActivity> create(Provider<AppViewModelFactory> callLogsViewModelFactoryProvider) {
    return new SynchronizeContactActivity_MembersInjector(callLogsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SynchronizeContactActivity instance) {
    // If get throws, the field stays uninitialised, and a later read of it throws
    // UninitializedPropertyAccessException rather than returning null.
    injectCallLogsViewModelFactory(instance, callLogsViewModelFactoryProvider.get());
  }

  public static void injectCallLogsViewModelFactory(SynchronizeContactActivity instance,
      AppViewModelFactory callLogsViewModelFactory) {
    instance.callLogsViewModelFactory = callLogsViewModelFactory;
  }
}
