/*
 * Wires SettingsActivity into Dagger Android: a nested subcomponent injects it, and its factory is
 * stored under the activity's class in a multibound map that a dispatching injector consults.
 */
package com.misarel.di.modules;

import com.misarel.activities.SettingsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link SettingsActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeSettingsActivity$app_uikitRelease.SettingsActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSettingsActivity$app_uikitRelease {

    /**
     * Private so nobody creates the module; Dagger reads only its annotations and abstract method.
     */
    private ActivityModule_ContributeSettingsActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {


        /**
         * Dagger generates the body; each create call yields a fresh subcomponent for one activity
         * instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingsActivity> {
        }
    }


    /**
     * Adds the factory to the map under SettingsActivity.class rather than exposing it as a plain
     * binding.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            SettingsActivitySubcomponent.Factory factory);

}
