/*
 * Sets the five injected fields of a ChatParent for Dagger. The constructor and create store one
 * provider per field. injectMembers asks each provider for its value and passes it to a public
 * static setter, which assigns the Kotlin lateinit field directly. Because the setters are public
 * and static, code that already holds a value can set a single field without a provider.
 */
package com.misarel.activities.parent;

import com.misarel.chat.MessagingClient;
import com.misarel.di.factory.AppViewModelFactory;
import com.misarel.utils.ChatViewUtils;
import com.misarel.utils.SharedPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatParent_MembersInjector implements MembersInjector<ChatParent> {
  private final Provider<AppViewModelFactory> chatViewModelFactoryProvider;

  private final Provider<ChatViewUtils> chatViewUtilsProvider;

  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  private final Provider<MessagingClient> messagingClientProvider;

  /**
   * chatViewModelFactoryProvider and this provider have the same type. The graph may therefore
   * supply the same factory or two different ones, and nothing in this class links them.
   */
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public ChatParent_MembersInjector(Provider<AppViewModelFactory> chatViewModelFactoryProvider,
      Provider<ChatViewUtils> chatViewUtilsProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<MessagingClient> messagingClientProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.chatViewModelFactoryProvider = chatViewModelFactoryProvider;
    this.chatViewUtilsProvider = chatViewUtilsProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.messagingClientProvider = messagingClientProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChatParent> create(Provider<AppViewModelFactory> chatViewModelFactoryProvider,
      Provider<ChatViewUtils> chatViewUtilsProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<MessagingClient> messagingClientProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    // The arguments follow the constructor's order. Swapping the two AppViewModelFactory providers
    // would still compile, since they share a type, but each factory would land in the other's
    // field.
    return new ChatParent_MembersInjector(chatViewModelFactoryProvider, chatViewUtilsProvider, sharedPreferenceManagerProvider, messagingClientProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChatParent instance) {
    // Fields are set in declaration order, each just after its own provider's get. If a provider
    // throws, the fields after it stay unset, and a later read of them throws
    // UninitializedPropertyAccessException.
    injectChatViewModelFactory(instance, chatViewModelFactoryProvider.get());
    injectChatViewUtils(instance, chatViewUtilsProvider.get());
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
    injectMessagingClient(instance, messagingClientProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectChatViewModelFactory(ChatParent instance,
      AppViewModelFactory chatViewModelFactory) {
    instance.chatViewModelFactory = chatViewModelFactory;
  }

  public static void injectChatViewUtils(ChatParent instance, ChatViewUtils chatViewUtils) {
    instance.chatViewUtils = chatViewUtils;
  }

  public static void injectSharedPreferenceManager(ChatParent instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }

  public static void injectMessagingClient(ChatParent instance, MessagingClient messagingClient) {
    instance.messagingClient = messagingClient;
  }

  public static void injectViewModelFactory(ChatParent instance,
      AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
