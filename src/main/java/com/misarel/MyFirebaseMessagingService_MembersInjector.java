/*
 * Dagger members injector that sets MyFirebaseMessagingService's firebaseUtils field.
 * injectMembers asks the provider for a value on each call and passes it to the static setter,
 * which other generated code may also call directly.
 */
package com.misarel;

import com.misarel.utils.FirebaseUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<FirebaseUtils> firebaseUtilsProvider;

  public MyFirebaseMessagingService_MembersInjector(Provider<FirebaseUtils> firebaseUtilsProvider) {
    this.firebaseUtilsProvider = firebaseUtilsProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(Provider<FirebaseUtils> firebaseUtilsProvider) {
    return new MyFirebaseMessagingService_MembersInjector(firebaseUtilsProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    injectFirebaseUtils(instance, firebaseUtilsProvider.get());
  }

  public static void injectFirebaseUtils(MyFirebaseMessagingService instance,
      FirebaseUtils firebaseUtils) {
    // Assigns the field directly, so the field has to be visible from this package.
    instance.firebaseUtils = firebaseUtils;
  }
}
