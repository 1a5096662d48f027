/*
 * Dagger module of the app's helpers: view and conversation utilities, preferences, push messaging
 * helpers, the messaging client and the share controller built on it.
 */
package com.misarel.di.modules;

import android.app.Application;

import com.misarel.chat.MessagingClient;
import com.misarel.chat.ShareMessagesController;
import com.misarel.utils.ChatViewUtils;
import com.misarel.utils.ConversationUtils;
import com.misarel.utils.FirebaseUtils;
import com.misarel.utils.SharedPreferenceManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class UtilityModule {

    /**
     * Each Singleton provider here runs at most once per component, and later injections reuse its
     * result.
     */
    @Provides
    @Singleton
    ChatViewUtils provideChatViewUtils() {
        return new ChatViewUtils();
    }

    @Provides
    @Singleton
    SharedPreferenceManager providesSharedPreference() {
        // Returns the existing INSTANCE object; the Singleton scope only caches that same
        // reference.
        return SharedPreferenceManager.INSTANCE;
    }

    @Provides
    @Singleton
    FirebaseUtils provideFirebaseUtils() {
        return new FirebaseUtils();
    }

    @Provides
    @Singleton
    MessagingClient provideMessagingClient(Application application) {
        // Built once from the Application, so it outlives any single activity.
        return new MessagingClient(application);
    }

    @Provides
    @Singleton
    ShareMessagesController provideShareMessagesController(MessagingClient messagingClient) {
        // Gets the singleton MessagingClient above, so the controller and every other injection
        // point share one client.
        return new ShareMessagesController(messagingClient);
    }

    @Provides
    ConversationUtils provideConversationUtils() {
        // Unscoped, so every injection point gets a new ConversationUtils.
        return new ConversationUtils();
    }
}
