/*
 * Builds DashboardViewModel with no dependencies. create() returns the single factory in
 * InstanceHolder, and get() returns a new view model every time.
 */
package com.misarel.viewmodels;

import dagger.internal.Factory;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  @Override
  public DashboardViewModel get() {
    return newInstance();
  }

  public static DashboardViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DashboardViewModel newInstance() {
    return new DashboardViewModel();
  }

  /**
   * The JVM loads the holder class on first use, so the shared factory is built once, when
   * create() is first called.
   */
  private static final class InstanceHolder {
    private static final DashboardViewModel_Factory INSTANCE = new DashboardViewModel_Factory();
  }
}
