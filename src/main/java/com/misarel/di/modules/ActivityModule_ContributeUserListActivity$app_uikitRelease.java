/*
 * Lets Dagger Android inject UserListActivity: a nested subcomponent injects each instance, and
 * its factory is kept in a map keyed by class so a dispatching injector can find it.
 */
package com.misarel.di.modules;

import com.misarel.activities.UserListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link UserListActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeUserListActivity$app_uikitRelease.UserListActivitySubcomponent.class)
public abstract class ActivityModule_ContributeUserListActivity$app_uikitRelease {

    /**
     * Private so the module is never instantiated; only its abstract binding matters.
     */
    private ActivityModule_ContributeUserListActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface UserListActivitySubcomponent extends AndroidInjector<UserListActivity> {


        /**
         * Dagger supplies this; create takes the activity and returns a subcomponent holding it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserListActivity> {
        }
    }


    /**
     * Keyed by the exact class, so only UserListActivity itself, not a subclass, resolves to this
     * factory.
     */
    @Binds
    @IntoMap
    @ClassKey(UserListActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            UserListActivitySubcomponent.Factory factory);

}
