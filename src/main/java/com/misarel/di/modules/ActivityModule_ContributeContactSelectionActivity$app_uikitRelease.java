/*
 * Lets dagger.android inject ContactSelectionActivity. The module declares a subcomponent and puts
 * that subcomponent's factory into a map keyed by the activity's class. When the activity asks to
 * be injected, the dispatching injector looks its class up in that map.
 */
package com.misarel.di.modules;

import com.misarel.activities.ContactSelectionActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ContactSelectionActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeContactSelectionActivity$app_uikitRelease.ContactSelectionActivitySubcomponent.class)
public abstract class ActivityModule_ContributeContactSelectionActivity$app_uikitRelease {

    private ActivityModule_ContributeContactSelectionActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ContactSelectionActivitySubcomponent extends AndroidInjector<ContactSelectionActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ContactSelectionActivity> {
        }
    }


    /**
     * Another binding under the same class key in one component is a duplicate map key and fails
     * the graph.
     */
    @Binds
    @IntoMap
    @ClassKey(ContactSelectionActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ContactSelectionActivitySubcomponent.Factory factory);

}
