/*
 * Builds UserListViewModel with nothing injected. create() gives the single factory from
 * InstanceHolder, and each get() returns a new instance.
 */
package com.misarel.viewmodels;

import dagger.internal.Factory;

public final class UserListViewModel_Factory implements Factory<UserListViewModel> {
  @Override
  public UserListViewModel get() {
    return newInstance();
  }

  public static UserListViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserListViewModel newInstance() {
    return new UserListViewModel();
  }

  private static final class InstanceHolder {
    private static final UserListViewModel_Factory INSTANCE = new UserListViewModel_Factory();
  }
}
