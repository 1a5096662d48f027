/*
 * Lets the dispatching injector of dagger.android inject PickContactActivity. It maps
 * PickContactActivity's class to the factory of the subcomponent declared below, and that
 * subcomponent injects the activity instance it is created for.
 */
package com.misarel.di.modules;

import com.misarel.activities.PickContactActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link PickContactActivity}.
 */
@Module(subcomponents = ActivityModule_ContributePickContactActivity$app_uikitRelease.PickContactActivitySubcomponent.class)
public abstract class ActivityModule_ContributePickContactActivity$app_uikitRelease {

    /**
     * Private, as the module's bindings are all abstract and need no instance.
     */
    private ActivityModule_ContributePickContactActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface PickContactActivitySubcomponent extends AndroidInjector<PickContactActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PickContactActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(PickContactActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PickContactActivitySubcomponent.Factory factory);

}
