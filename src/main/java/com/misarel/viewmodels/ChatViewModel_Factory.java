/*
 * Builds ChatViewModel for Dagger. Each get() fetches a MessageRepository from the held provider
 * and hands it to newInstance, which makes a new view model.
 */
package com.misarel.viewmodels;

import com.misarel.repository.MessageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  public ChatViewModel_Factory(Provider<MessageRepository> messageRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  @Override
  public ChatViewModel get() {
    // The repository is fetched per call, so its sharing across view models depends only on how
    // the provider is scoped.
    return newInstance(messageRepositoryProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<MessageRepository> messageRepositoryProvider) {
    return new ChatViewModel_Factory(messageRepositoryProvider);
  }

  public static ChatViewModel newInstance(MessageRepository messageRepository) {
    return new ChatViewModel(messageRepository);
  }
}
