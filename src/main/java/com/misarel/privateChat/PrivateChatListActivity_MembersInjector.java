/*
 * Sets PrivateChatListActivity's viewModelFactory: injectMembers takes a factory from the provider
 * each time it runs and passes it to injectViewModelFactory, which assigns the activity's field.
 * Whether each activity gets the same factory depends on the provider's scope.
 */
package com.misarel.privateChat;

import com.misarel.di.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivateChatListActivity_MembersInjector implements MembersInjector<PrivateChatListActivity> {
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public PrivateChatListActivity_MembersInjector(Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PrivateChatListActivity> create(Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new PrivateChatListActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PrivateChatListActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PrivateChatListActivity instance,
      AppViewModelFactory viewModelFactory) {
    // A public lateinit var exposes its field, so this plain assignment sets it.
    instance.viewModelFactory = viewModelFactory;
  }
}
