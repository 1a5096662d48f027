/*
 * Sets ContactSelectionActivity's messagingClient for Dagger. The injector stores one provider,
 * and each injectMembers call turns that provider into a value for the public static setter.
 */
package com.misarel.activities;

import com.misarel.chat.MessagingClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactSelectionActivity_MembersInjector implements MembersInjector<ContactSelectionActivity> {
  private final Provider<MessagingClient> messagingClientProvider;

  public ContactSelectionActivity_MembersInjector(Provider<MessagingClient> messagingClientProvider) {
    this.messagingClientProvider = messagingClientProvider;
  }

  public static MembersInjector<ContactSelectionActivity> create(Provider<MessagingClient> messagingClientProvider) {
    return new ContactSelectionActivity_MembersInjector(messagingClientProvider);
  }

  @Override
  public void injectMembers(ContactSelectionActivity instance) {
    // The provider is asked again at each injection and nothing is cached here. An injector reused
    // for several screens gives each one whatever the graph's binding returns at that moment.
    injectMessagingClient(instance, messagingClientProvider.get());
  }

  public static void injectMessagingClient(ContactSelectionActivity instance,
      MessagingClient messagingClient) {
    instance.messagingClient = messagingClient;
  }
}
