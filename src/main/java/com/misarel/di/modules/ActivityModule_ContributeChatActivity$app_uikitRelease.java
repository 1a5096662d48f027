/*
 * Adds an injector for ChatActivity to the class-keyed map of injector factories. The @Binds
 * method stores the subcomponent's Factory under ChatActivity's class, and the dispatching
 * injector finds it by an instance's exact runtime class, so a subclass of ChatActivity needs an
 * entry of its own.
 */
package com.misarel.di.modules;

import com.misarel.activities.ChatActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ChatActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeChatActivity$app_uikitRelease.ChatActivitySubcomponent.class)
public abstract class ActivityModule_ContributeChatActivity$app_uikitRelease {

    private ActivityModule_ContributeChatActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ChatActivitySubcomponent extends AndroidInjector<ChatActivity> {


        /**
         * The Factory creates a ChatActivitySubcomponent for each ChatActivity instance that is
         * injected.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChatActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(ChatActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ChatActivitySubcomponent.Factory factory);

}
