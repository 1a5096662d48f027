/*
 * Supplies ChatViewUtils by calling UtilityModule.provideChatViewUtils each time get() runs. The
 * module is the only state it stores.
 */
package com.misarel.di.modules;

import com.misarel.utils.ChatViewUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilityModule_ProvideChatViewUtilsFactory implements Factory<ChatViewUtils> {
  private final UtilityModule module;

  public UtilityModule_ProvideChatViewUtilsFactory(UtilityModule module) {
    this.module = module;
  }

  @Override
  public ChatViewUtils get() {
    return provideChatViewUtils(module);
  }

  public static UtilityModule_ProvideChatViewUtilsFactory create(UtilityModule module) {
    return new UtilityModule_ProvideChatViewUtilsFactory(module);
  }

  public static ChatViewUtils provideChatViewUtils(UtilityModule instance) {
    // A null result from the module turns into a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideChatViewUtils());
  }
}
