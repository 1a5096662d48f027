/*
 * Builds CallLogRepository objects for Dagger. The factory holds no state, so create hands out the
 * one factory kept in InstanceHolder.
 */
package com.misarel.call.calllog;

import dagger.internal.Factory;

public final class CallLogRepository_Factory implements Factory<CallLogRepository> {
  @Override
  public CallLogRepository get() {
    // Each get returns a new repository, so one shared repository can only come from whatever
    // reuses the result.
    return newInstance();
  }

  public static CallLogRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CallLogRepository newInstance() {
    return new CallLogRepository();
  }

  private static final class InstanceHolder {
    private static final CallLogRepository_Factory INSTANCE = new CallLogRepository_Factory();
  }
}
