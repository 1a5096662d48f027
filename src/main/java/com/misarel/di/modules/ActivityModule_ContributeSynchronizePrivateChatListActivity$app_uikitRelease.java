/*
 * Registers PrivateChatListActivity with Dagger Android under a module whose name differs from the
 * activity's: the nested subcomponent injects the activity, and its factory is filed in a
 * class-keyed map that a dispatching injector searches by runtime class.
 */
package com.misarel.di.modules;

import com.misarel.privateChat.PrivateChatListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link PrivateChatListActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeSynchronizePrivateChatListActivity$app_uikitRelease.PrivateChatListActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSynchronizePrivateChatListActivity$app_uikitRelease {

    /**
     * Private because the module is only read by Dagger, never created.
     */
    private ActivityModule_ContributeSynchronizePrivateChatListActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface PrivateChatListActivitySubcomponent extends AndroidInjector<PrivateChatListActivity> {


        /**
         * Dagger implements this factory; create binds a PrivateChatListActivity into a fresh
         * subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PrivateChatListActivity> {
        }
    }


    /**
     * The map key is PrivateChatListActivity.class, whatever the module's own name says, so lookup
     * follows the activity class.
     */
    @Binds
    @IntoMap
    @ClassKey(PrivateChatListActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PrivateChatListActivitySubcomponent.Factory factory);

}
