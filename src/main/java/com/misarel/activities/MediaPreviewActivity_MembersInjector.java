/*
 * Dagger members injector that fills three fields of MediaPreviewActivity: the view model factory,
 * the messaging client and the share messages controller. Each provider is stored at construction.
 * injectMembers then asks each provider for one value, in that order, and passes it to its own
 * static setter.
 */
package com.misarel.activities;

import com.misarel.chat.MessagingClient;
import com.misarel.chat.ShareMessagesController;
import com.misarel.di.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaPreviewActivity_MembersInjector implements MembersInjector<MediaPreviewActivity> {
  /**
   * Holds an AppViewModelFactory provider, which supplies the mediaPreviewViewModelFactory field.
   */
  private final Provider<AppViewModelFactory> mediaPreviewViewModelFactoryProvider;

  private final Provider<MessagingClient> messagingClientProvider;

  private final Provider<ShareMessagesController> shareMessagesControllerProvider;

  public MediaPreviewActivity_MembersInjector(
      Provider<AppViewModelFactory> mediaPreviewViewModelFactoryProvider,
      Provider<MessagingClient> messagingClientProvider,
      Provider<ShareMessagesController> shareMessagesControllerProvider) {
    this.mediaPreviewViewModelFactoryProvider = mediaPreviewViewModelFactoryProvider;
    this.messagingClientProvider = messagingClientProvider;
    this.shareMessagesControllerProvider = shareMessagesControllerProvider;
  }

  public static MembersInjector<MediaPreviewActivity> create(
      Provider<AppViewModelFactory> mediaPreviewViewModelFactoryProvider,
      Provider<MessagingClient> messagingClientProvider,
      Provider<ShareMessagesController> shareMessagesControllerProvider) {
    // Argument order matches the constructor, so swapping two providers of different types fails
    // to compile.
    return new MediaPreviewActivity_MembersInjector(mediaPreviewViewModelFactoryProvider, messagingClientProvider, shareMessagesControllerProvider);
  }

  @Override
  public void injectMembers(MediaPreviewActivity instance) {
    // The three injections run one after another; if a provider throws, the fields after it stay
    // unset.
    injectMediaPreviewViewModelFactory(instance, mediaPreviewViewModelFactoryProvider.get());
    injectMessagingClient(instance, messagingClientProvider.get());
    injectShareMessagesController(instance, shareMessagesControllerProvider.get());
  }

  public static void injectMediaPreviewViewModelFactory(MediaPreviewActivity instance,
      AppViewModelFactory mediaPreviewViewModelFactory) {
    // Each setter is public and static, so other generated code can fill a single field without
    // the other two.
    instance.mediaPreviewViewModelFactory = mediaPreviewViewModelFactory;
  }

  public static void injectMessagingClient(MediaPreviewActivity instance,
      MessagingClient messagingClient) {
    instance.messagingClient = messagingClient;
  }

  public static void injectShareMessagesController(MediaPreviewActivity instance,
      ShareMessagesController shareMessagesController) {
    instance.shareMessagesController = shareMessagesController;
  }
}
