/*
 * Supplies the ShareMessagesController by taking a MessagingClient from its provider and passing
 * it to UtilityModule.provideShareMessagesController. The chain is ordered: resolving the
 * controller first resolves a MessagingClient. Whether that client is shared with other users
 * depends on how the provider was bound, not on this factory.
 */
package com.misarel.di.modules;

import com.misarel.chat.MessagingClient;
import com.misarel.chat.ShareMessagesController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilityModule_ProvideShareMessagesControllerFactory implements Factory<ShareMessagesController> {
  private final UtilityModule module;

  private final Provider<MessagingClient> messagingClientProvider;

  public UtilityModule_ProvideShareMessagesControllerFactory(UtilityModule module,
      Provider<MessagingClient> messagingClientProvider) {
    this.module = module;
    this.messagingClientProvider = messagingClientProvider;
  }

  @Override
  public ShareMessagesController get() {
    // The messaging-client provider is resolved before the module method is called, once per
    // get().
    return provideShareMessagesController(module, messagingClientProvider.get());
  }

  public static UtilityModule_ProvideShareMessagesControllerFactory create(UtilityModule module,
      Provider<MessagingClient> messagingClientProvider) {
    return new UtilityModule_ProvideShareMessagesControllerFactory(module, messagingClientProvider);
  }

  public static ShareMessagesController provideShareMessagesController(UtilityModule instance,
      MessagingClient messagingClient) {
    // Throws a NullPointerException when the module returns no controller, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideShareMessagesController(messagingClient));
  }
}
