/*
 * Connects SynchronizeContactActivity to Dagger Android injection: a subcomponent created per
 * activity does the member injection, and its factory is registered under the activity class in
 * the multibound factory map that a dispatching injector reads.
 */
package com.misarel.di.modules;

import com.misarel.activities.SynchronizeContactActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link SynchronizeContactActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeSynchronizeContactActivity$app_uikitRelease.SynchronizeContactActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSynchronizeContactActivity$app_uikitRelease {

    /**
     * Private: Dagger needs no instance, as the module only declares an abstract binding.
     */
    private ActivityModule_ContributeSynchronizeContactActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface SynchronizeContactActivitySubcomponent extends AndroidInjector<SynchronizeContactActivity> {


        /**
         * Its create takes the SynchronizeContactActivity and produces a subcomponent bound to
         * that instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SynchronizeContactActivity> {
        }
    }


    /**
     * Placing the same class key in this map twice within one component stops the Dagger build, so
     * this activity is contributed exactly once.
     */
    @Binds
    @IntoMap
    @ClassKey(SynchronizeContactActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            SynchronizeContactActivitySubcomponent.Factory factory);

}
