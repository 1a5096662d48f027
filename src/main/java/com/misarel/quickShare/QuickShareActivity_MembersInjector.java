/*
 * Fills QuickShareActivity's shareMessagesController: each injectMembers call gets a controller
 * from the provider and passes it to injectShareMessagesController, which writes the activity's
 * field.
 */
package com.misarel.quickShare;

import com.misarel.chat.ShareMessagesController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickShareActivity_MembersInjector implements MembersInjector<QuickShareActivity> {
  private final Provider<ShareMessagesController> shareMessagesControllerProvider;

  public QuickShareActivity_MembersInjector(Provider<ShareMessagesController> shareMessagesControllerProvider) {
    this.shareMessagesControllerProvider = shareMessagesControllerProvider;
  }

  public static MembersInjector<QuickShareActivity> create(Provider<ShareMessagesController> shareMessagesControllerProvider) {
    return new QuickShareActivity_MembersInjector(shareMessagesControllerProvider);
  }

  @Override
  public void injectMembers(QuickShareActivity instance) {
    // Under UtilityModule's Singleton binding, the provider returns the same controller, and so
    // the same MessagingClient, to every QuickShareActivity.
    injectShareMessagesController(instance, shareMessagesControllerProvider.get());
  }

  public static void injectShareMessagesController(QuickShareActivity instance,
      ShareMessagesController shareMessagesController) {
    // Writes the lateinit field directly; until this runs, reading it throws.
    instance.shareMessagesController = shareMessagesController;
  }
}
