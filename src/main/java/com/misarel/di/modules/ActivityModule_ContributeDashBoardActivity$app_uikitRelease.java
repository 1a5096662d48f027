/*
 * Makes DashboardActivity injectable through dagger.android. It declares a per-activity
 * subcomponent and maps DashboardActivity's class to that subcomponent's factory, and an injection
 * request from the activity is dispatched by looking its class up in the map.
 */
package com.misarel.di.modules;

import com.misarel.activities.DashboardActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link DashboardActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeDashBoardActivity$app_uikitRelease.DashboardActivitySubcomponent.class)
public abstract class ActivityModule_ContributeDashBoardActivity$app_uikitRelease {

    private ActivityModule_ContributeDashBoardActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface DashboardActivitySubcomponent extends AndroidInjector<DashboardActivity> {


        /**
         * Dagger implements this factory; create receives the activity instance and returns a
         * subcomponent that injects it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DashboardActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(DashboardActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            DashboardActivitySubcomponent.Factory factory);

}
