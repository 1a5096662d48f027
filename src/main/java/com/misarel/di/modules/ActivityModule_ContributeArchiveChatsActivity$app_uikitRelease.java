/*
 * Adds an injector for ArchivedChatsActivity to the class-keyed map of injector factories. The
 * subcomponent injects one ArchivedChatsActivity, its Factory makes that subcomponent, and the
 * @Binds method puts the Factory into the map under the activity's class. A dispatching injector
 * reading that map uses this entry for instances whose runtime class is exactly
 * ArchivedChatsActivity.
 */
package com.misarel.di.modules;

import com.misarel.activities.ArchivedChatsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ArchivedChatsActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeArchiveChatsActivity$app_uikitRelease.ArchivedChatsActivitySubcomponent.class)
public abstract class ActivityModule_ContributeArchiveChatsActivity$app_uikitRelease {

    /**
     * The private constructor stops instances from being made; the module's only method is
     * abstract.
     */
    private ActivityModule_ContributeArchiveChatsActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ArchivedChatsActivitySubcomponent extends AndroidInjector<ArchivedChatsActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ArchivedChatsActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(ArchivedChatsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ArchivedChatsActivitySubcomponent.Factory factory);

}
