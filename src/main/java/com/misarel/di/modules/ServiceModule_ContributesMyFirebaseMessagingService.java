/*
 * Declares a subcomponent that injects MyFirebaseMessagingService and registers its factory in a
 * map keyed by the service class. Through this map, dagger-android finds the
 * AndroidInjector.Factory to use when that service asks to be injected.
 */
package com.misarel.di.modules;

import com.misarel.MyFirebaseMessagingService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ServiceModule_ContributesMyFirebaseMessagingService.MyFirebaseMessagingServiceSubcomponent.class
)
public abstract class ServiceModule_ContributesMyFirebaseMessagingService {
  /**
   * The private constructor keeps this abstract module from being subclassed or instantiated,
   * because it only holds declarations.
   */
  private ServiceModule_ContributesMyFirebaseMessagingService() {
  }

  /**
   * Binds the subcomponent factory as the map entry for MyFirebaseMessagingService.class. If two
   * bindings used the same key, the map would be a duplicate binding.
   */
  @Binds
  @IntoMap
  @ClassKey(MyFirebaseMessagingService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MyFirebaseMessagingServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface MyFirebaseMessagingServiceSubcomponent extends AndroidInjector<MyFirebaseMessagingService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MyFirebaseMessagingService> {
    }
  }
}
