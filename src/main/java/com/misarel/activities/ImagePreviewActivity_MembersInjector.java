/*
 * Dagger members injector that sets ImagePreviewActivity's shareMessagesController field. The
 * constructor or create stores a provider, and each injectMembers call fetches one controller from
 * it and assigns it through the static setter.
 */
package com.misarel.activities;

import com.misarel.chat.ShareMessagesController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagePreviewActivity_MembersInjector implements MembersInjector<ImagePreviewActivity> {
  private final Provider<ShareMessagesController> shareMessagesControllerProvider;

  public ImagePreviewActivity_MembersInjector(
      Provider<ShareMessagesController> shareMessagesControllerProvider) {
    this.shareMessagesControllerProvider = shareMessagesControllerProvider;
  }

  public static MembersInjector<ImagePreviewActivity> create(
      Provider<ShareMessagesController> shareMessagesControllerProvider) {
    return new ImagePreviewActivity_MembersInjector(shareMessagesControllerProvider);
  }

  @Override
  public void injectMembers(ImagePreviewActivity instance) {
    injectShareMessagesController(instance, shareMessagesControllerProvider.get());
  }

  public static void injectShareMessagesController(ImagePreviewActivity instance,
      ShareMessagesController shareMessagesController) {
    // A plain field write, so calling it twice replaces the earlier controller.
    instance.shareMessagesController = shareMessagesController;
  }
}
