/*
 * Builds ForwardMessageViewModel, which takes no dependencies. create() always hands back the
 * single factory held in InstanceHolder, and each get() makes a new view model.
 */
package com.misarel.viewmodels;

import dagger.internal.Factory;

public final class ForwardMessageViewModel_Factory implements Factory<ForwardMessageViewModel> {
  @Override
  public ForwardMessageViewModel get() {
    return newInstance();
  }

  public static ForwardMessageViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForwardMessageViewModel newInstance() {
    return new ForwardMessageViewModel();
  }

  private static final class InstanceHolder {
    private static final ForwardMessageViewModel_Factory INSTANCE = new ForwardMessageViewModel_Factory();
  }
}
