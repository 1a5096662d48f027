/*
 * Lets Dagger Android inject ProfileStartActivity: the nested subcomponent does the injection, and
 * its factory goes into a map keyed by activity class, where a dispatching injector finds it from
 * the activity's runtime class.
 */
package com.misarel.di.modules;

import com.misarel.activities.ProfileStartActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ProfileStartActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeProfileStartActivity$app_uikitRelease.ProfileStartActivitySubcomponent.class)
public abstract class ActivityModule_ContributeProfileStartActivity$app_uikitRelease {

    /**
     * Private because the module holds only an abstract binding and never needs an instance.
     */
    private ActivityModule_ContributeProfileStartActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ProfileStartActivitySubcomponent extends AndroidInjector<ProfileStartActivity> {


        /**
         * Dagger implements this factory; create takes the activity and returns a subcomponent
         * bound to it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProfileStartActivity> {
        }
    }


    /**
     * Keyed by exact class, so a subclass of ProfileStartActivity gets no entry from this binding.
     */
    @Binds
    @IntoMap
    @ClassKey(ProfileStartActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ProfileStartActivitySubcomponent.Factory factory);

}
