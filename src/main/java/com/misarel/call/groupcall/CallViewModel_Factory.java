/*
 * Builds CallViewModel instances for the graph. get asks the stored provider for a
 * CallLogRepository and passes it to newInstance, which calls the constructor. get keeps no
 * instance, so each call yields a new view model, and create only wraps the provider.
 */
package com.misarel.call.groupcall;

import com.misarel.call.calllog.CallLogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallViewModel_Factory implements Factory<CallViewModel> {
  private final Provider<CallLogRepository> callLogRepositoryProvider;

  public CallViewModel_Factory(Provider<CallLogRepository> callLogRepositoryProvider) {
    this.callLogRepositoryProvider = callLogRepositoryProvider;
  }

  @Override
  public CallViewModel get() {
    return newInstance(callLogRepositoryProvider.get());
  }

  public static CallViewModel_Factory create(Provider<CallLogRepository> callLogRepositoryProvider) {
    return new CallViewModel_Factory(callLogRepositoryProvider);
  }

  public static CallViewModel newInstance(CallLogRepository callLogRepository) {
    return new CallViewModel(callLogRepository);
  }
}
