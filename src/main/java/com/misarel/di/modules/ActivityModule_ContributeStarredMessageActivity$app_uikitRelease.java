/*
 * Makes StarredMessageActivity injectable through Dagger Android: the nested subcomponent injects
 * one activity, and the binding below puts its factory in a class-keyed map so a dispatching
 * injector can pick it from the activity's runtime class.
 */
package com.misarel.di.modules;

import com.misarel.activities.StarredMessageActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link StarredMessageActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeStarredMessageActivity$app_uikitRelease.StarredMessageActivitySubcomponent.class)
public abstract class ActivityModule_ContributeStarredMessageActivity$app_uikitRelease {

    /**
     * Private since an abstract module with only an abstract binding is never instantiated.
     */
    private ActivityModule_ContributeStarredMessageActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface StarredMessageActivitySubcomponent extends AndroidInjector<StarredMessageActivity> {


        /**
         * Dagger implements this; create binds the given activity into a new subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StarredMessageActivity> {
        }
    }


    /**
     * Lookup uses the exact class, so this entry serves StarredMessageActivity and none of its
     * subclasses.
     */
    @Binds
    @IntoMap
    @ClassKey(StarredMessageActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            StarredMessageActivitySubcomponent.Factory factory);

}
