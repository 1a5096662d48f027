/*
 * Registers QuickShareActivity for Dagger Android injection: a subcomponent per activity instance
 * performs the injection, and its factory is added to a class-keyed map that a dispatching
 * injector reads.
 */
package com.misarel.di.modules;

import com.misarel.quickShare.QuickShareActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link QuickShareActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeQuickShareActivity$app_uikitRelease.QuickShareActivitySubcomponent.class)
public abstract class ActivityModule_ContributeQuickShareActivity$app_uikitRelease {

    /**
     * Never called; the only member Dagger uses is the abstract binding below.
     */
    private ActivityModule_ContributeQuickShareActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface QuickShareActivitySubcomponent extends AndroidInjector<QuickShareActivity> {


        /**
         * Its create method receives the QuickShareActivity instance, which becomes available
         * inside the new subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<QuickShareActivity> {
        }
    }


    /**
     * Two bindings with the same class key in one component make the Dagger build fail, so each
     * activity class must be contributed once.
     */
    @Binds
    @IntoMap
    @ClassKey(QuickShareActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            QuickShareActivitySubcomponent.Factory factory);

}
