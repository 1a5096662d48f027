/*
 * Binds EditMessageActivity into dagger.android: the declared subcomponent is what injects the
 * activity, and the map entry below, keyed by EditMessageActivity's class, is how the dispatching
 * injector reaches that subcomponent's factory.
 */
package com.misarel.di.modules;

import com.misarel.activities.EditMessageActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link EditMessageActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeEditMessageActivity$app_uikitRelease.EditMessageActivitySubcomponent.class)
public abstract class ActivityModule_ContributeEditMessageActivity$app_uikitRelease {

    private ActivityModule_ContributeEditMessageActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface EditMessageActivitySubcomponent extends AndroidInjector<EditMessageActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EditMessageActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(EditMessageActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            EditMessageActivitySubcomponent.Factory factory);

}
