/*
 * Supplies ConversationUtils by calling UtilityModule.provideConversationUtils on every get(). No
 * other dependency is needed, so the factory holds only the module.
 */
package com.misarel.di.modules;

import com.misarel.utils.ConversationUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilityModule_ProvideConversationUtilsFactory implements Factory<ConversationUtils> {
  private final UtilityModule module;

  public UtilityModule_ProvideConversationUtilsFactory(UtilityModule module) {
    this.module = module;
  }

  @Override
  public ConversationUtils get() {
    return provideConversationUtils(module);
  }

  public static UtilityModule_ProvideConversationUtilsFactory create(UtilityModule module) {
    return new UtilityModule_ProvideConversationUtilsFactory(module);
  }

  public static ConversationUtils provideConversationUtils(UtilityModule instance) {
    // Rejects a null return from the module with a NullPointerException, so get() never yields
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationUtils());
  }
}
