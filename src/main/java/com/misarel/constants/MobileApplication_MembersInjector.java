/*
 * Fills MobileApplication's activityInjector field from a provider: injectMembers takes one value
 * from it and assigns it through injectActivityInjector. MobileApplication.onCreate asks the
 * component to inject it. Until the field is set, androidInjector() throws
 * UninitializedPropertyAccessException.
 */
package com.misarel.constants;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MobileApplication_MembersInjector implements MembersInjector<MobileApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> activityInjectorProvider;

  public MobileApplication_MembersInjector(Provider<DispatchingAndroidInjector<Object>> activityInjectorProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
  }

  public static MembersInjector<MobileApplication> create(Provider<DispatchingAndroidInjector<Object>> activityInjectorProvider) {
    return new MobileApplication_MembersInjector(activityInjectorProvider);
  }

  @Override
  public void injectMembers(MobileApplication instance) {
    injectActivityInjector(instance, activityInjectorProvider.get());
  }

  public static void injectActivityInjector(MobileApplication instance,
      DispatchingAndroidInjector<Object> activityInjector) {
    instance.activityInjector = activityInjector;
  }
}
