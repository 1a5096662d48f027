/*
 * Builds ChatParentViewModel for Dagger. Each get() asks the held provider for a MessageRepository
 * and passes it to newInstance, so every call yields a new view model.
 */
package com.misarel.viewmodels;

import com.misarel.repository.MessageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatParentViewModel_Factory implements Factory<ChatParentViewModel> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  public ChatParentViewModel_Factory(Provider<MessageRepository> messageRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  @Override
  public ChatParentViewModel get() {
    // The provider is asked on every get(), not once at construction, so its scoping decides
    // whether view models share one repository.
    return newInstance(messageRepositoryProvider.get());
  }

  public static ChatParentViewModel_Factory create(Provider<MessageRepository> messageRepositoryProvider) {
    return new ChatParentViewModel_Factory(messageRepositoryProvider);
  }

  public static ChatParentViewModel newInstance(MessageRepository messageRepository) {
    return new ChatParentViewModel(messageRepository);
  }
}
