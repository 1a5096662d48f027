/*
 * Builds MentionsViewModel with nothing injected. create() gives the shared factory kept in
 * InstanceHolder, and every get() returns a new view model.
 */
package com.misarel.viewmodels;

import dagger.internal.Factory;

public final class MentionsViewModel_Factory implements Factory<MentionsViewModel> {
  @Override
  public MentionsViewModel get() {
    return newInstance();
  }

  public static MentionsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MentionsViewModel newInstance() {
    return new MentionsViewModel();
  }

  private static final class InstanceHolder {
    private static final MentionsViewModel_Factory INSTANCE = new MentionsViewModel_Factory();
  }
}
