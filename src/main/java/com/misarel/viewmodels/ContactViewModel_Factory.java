/*
 * Builds ContactViewModel, which needs nothing injected. create() always returns the one factory
 * kept in InstanceHolder, and each get() makes a new view model.
 */
package com.misarel.viewmodels;

import dagger.internal.Factory;

public final class ContactViewModel_Factory implements Factory<ContactViewModel> {
  @Override
  public ContactViewModel get() {
    return newInstance();
  }

  public static ContactViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContactViewModel newInstance() {
    return new ContactViewModel();
  }

  private static final class InstanceHolder {
    private static final ContactViewModel_Factory INSTANCE = new ContactViewModel_Factory();
  }
}
