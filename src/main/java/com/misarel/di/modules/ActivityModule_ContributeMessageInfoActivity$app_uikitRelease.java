/*
 * Adds MessageInfoActivity to dagger.android's injector map. The class key points at the factory
 * of the subcomponent declared here, so an injection request from the activity is routed to a new
 * subcomponent for it.
 */
package com.misarel.di.modules;

import com.misarel.activities.MessageInfoActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link MessageInfoActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeMessageInfoActivity$app_uikitRelease.MessageInfoActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMessageInfoActivity$app_uikitRelease {

    private ActivityModule_ContributeMessageInfoActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface MessageInfoActivitySubcomponent extends AndroidInjector<MessageInfoActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MessageInfoActivity> {
        }
    }


    /**
     * Only one entry per class key may exist in a component, so a second module keyed to this
     * class fails the graph.
     */
    @Binds
    @IntoMap
    @ClassKey(MessageInfoActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            MessageInfoActivitySubcomponent.Factory factory);

}
