/*
 * Dagger members injector that sets PickContactActivity's shareMessagesController field.
 * injectMembers takes one value from the provider stored at construction and passes it to the
 * static setter, which assigns the field.
 */
package com.misarel.activities;

import com.misarel.chat.ShareMessagesController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickContactActivity_MembersInjector implements MembersInjector<PickContactActivity> {
  private final Provider<ShareMessagesController> shareMessagesControllerProvider;

  public PickContactActivity_MembersInjector(
      Provider<ShareMessagesController> shareMessagesControllerProvider) {
    this.shareMessagesControllerProvider = shareMessagesControllerProvider;
  }

  public static MembersInjector<PickContactActivity> create(
      Provider<ShareMessagesController> shareMessagesControllerProvider) {
    return new PickContactActivity_MembersInjector(shareMessagesControllerProvider);
  }

  @Override
  public void injectMembers(PickContactActivity instance) {
    // The provider is read once per injection; any caching depends on how it was built.
    injectShareMessagesController(instance, shareMessagesControllerProvider.get());
  }

  public static void injectShareMessagesController(PickContactActivity instance,
      ShareMessagesController shareMessagesController) {
    instance.shareMessagesController = shareMessagesController;
  }
}
