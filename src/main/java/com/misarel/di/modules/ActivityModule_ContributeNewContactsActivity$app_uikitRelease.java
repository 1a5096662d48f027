/*
 * Makes NewContactsActivity injectable via dagger.android: this module declares the activity's
 * subcomponent and binds the subcomponent's factory into the map keyed by activity class, from
 * which the dispatching injector picks it.
 */
package com.misarel.di.modules;

import com.misarel.activities.NewContactsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link NewContactsActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeNewContactsActivity$app_uikitRelease.NewContactsActivitySubcomponent.class)
public abstract class ActivityModule_ContributeNewContactsActivity$app_uikitRelease {

    private ActivityModule_ContributeNewContactsActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface NewContactsActivitySubcomponent extends AndroidInjector<NewContactsActivity> {


        /**
         * The factory's create takes the NewContactsActivity instance, so each injected activity
         * gets its own subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<NewContactsActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(NewContactsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            NewContactsActivitySubcomponent.Factory factory);

}
