/*
 * Registers ForwardMessageActivity with dagger.android. A subcomponent is declared for the
 * activity, and its factory is contributed to the injector map under the activity's class.
 * Injecting an activity instance looks that class up, creates the subcomponent and lets it fill
 * the activity's members.
 */
package com.misarel.di.modules;

import com.misarel.activities.ForwardMessageActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ForwardMessageActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeForwardMessageActivity$app_uikitRelease.ForwardMessageActivitySubcomponent.class)
public abstract class ActivityModule_ContributeForwardMessageActivity$app_uikitRelease {

    /**
     * Never instantiated, because the module has only abstract bindings.
     */
    private ActivityModule_ContributeForwardMessageActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ForwardMessageActivitySubcomponent extends AndroidInjector<ForwardMessageActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ForwardMessageActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(ForwardMessageActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ForwardMessageActivitySubcomponent.Factory factory);

}
