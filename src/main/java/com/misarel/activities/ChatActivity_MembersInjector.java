/*
 * Fills the one injectable field of a ChatActivity for Dagger. The constructor or create stores a
 * provider, and injectMembers asks it for an Application and passes that to the public static
 * setter. The setter writes the Kotlin lateinit field directly, so it must run before the screen
 * reads that field.
 */
package com.misarel.activities;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<Application> mainApplicationProvider;

  public ChatActivity_MembersInjector(Provider<Application> mainApplicationProvider) {
    this.mainApplicationProvider = mainApplicationProvider;
  }

  public static MembersInjector<ChatActivity> create(Provider<Application> mainApplicationProvider) {
    return new ChatActivity_MembersInjector(mainApplicationProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    injectMainApplication(instance, mainApplicationProvider.get());
  }

  public static void injectMainApplication(ChatActivity instance, Application mainApplication) {
    instance.mainApplication = mainApplication;
  }
}
