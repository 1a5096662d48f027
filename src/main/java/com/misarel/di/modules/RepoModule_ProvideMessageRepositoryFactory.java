/*
 * Wraps RepoModule's provider method as a Dagger Factory. Both get() and the static
 * provideMessageRepository call the module's method, so every call builds a new MessageRepository;
 * any sharing comes from whatever caches this factory.
 */
package com.misarel.di.modules;

import com.misarel.repository.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepoModule_ProvideMessageRepositoryFactory implements Factory<MessageRepository> {
  private final RepoModule module;

  public RepoModule_ProvideMessageRepositoryFactory(RepoModule module) {
    this.module = module;
  }

  @Override
  public MessageRepository get() {
    return provideMessageRepository(module);
  }

  public static RepoModule_ProvideMessageRepositoryFactory create(RepoModule module) {
    return new RepoModule_ProvideMessageRepositoryFactory(module);
  }

  public static MessageRepository provideMessageRepository(RepoModule instance) {
    // Throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMessageRepository());
  }
}
