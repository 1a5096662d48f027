/*
 * Wires PinActivity into dagger.android injection: the module declares PinActivity's subcomponent
 * and binds that subcomponent's factory into the injector map under PinActivity's class.
 */
package com.misarel.di.modules;

import com.misarel.activities.PinActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link PinActivity}.
 */
@Module(subcomponents = ActivityModule_ContributePinActivity$app_uikitRelease.PinActivitySubcomponent.class)
public abstract class ActivityModule_ContributePinActivity$app_uikitRelease {

    private ActivityModule_ContributePinActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface PinActivitySubcomponent extends AndroidInjector<PinActivity> {


        /**
         * Dagger implements this; create takes a PinActivity and returns a subcomponent that
         * injects it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PinActivity> {
        }
    }


    /**
     * A duplicate class key in one component fails the graph.
     */
    @Binds
    @IntoMap
    @ClassKey(PinActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PinActivitySubcomponent.Factory factory);

}
