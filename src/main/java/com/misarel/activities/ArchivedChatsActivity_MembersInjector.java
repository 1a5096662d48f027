/*
 * Dagger members injector that sets ArchivedChatsActivity's viewModelFactory field. The provider
 * is stored at construction, and injectMembers reads it once per call before handing the result to
 * the static setter.
 */
package com.misarel.activities;

import com.misarel.di.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArchivedChatsActivity_MembersInjector implements MembersInjector<ArchivedChatsActivity> {
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public ArchivedChatsActivity_MembersInjector(
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ArchivedChatsActivity> create(
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new ArchivedChatsActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ArchivedChatsActivity instance) {
    // The provider is consulted here rather than in the constructor, so each injection gets
    // whatever the provider returns at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ArchivedChatsActivity instance,
      AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
