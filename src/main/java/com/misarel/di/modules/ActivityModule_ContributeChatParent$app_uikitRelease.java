/*
 * Adds an injector for ChatParent to the class-keyed map of injector factories. The @Binds method
 * puts the subcomponent's Factory into the map under ChatParent's class. The dispatching injector
 * looks entries up by an instance's exact runtime class, so only objects whose class is exactly
 * ChatParent reach this entry.
 */
package com.misarel.di.modules;

import com.misarel.activities.parent.ChatParent;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ChatParent}.
 */
@Module(subcomponents = ActivityModule_ContributeChatParent$app_uikitRelease.ChatParentSubcomponent.class)
public abstract class ActivityModule_ContributeChatParent$app_uikitRelease {

    private ActivityModule_ContributeChatParent$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ChatParentSubcomponent extends AndroidInjector<ChatParent> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChatParent> {
        }
    }


    /**
     * Binding the Factory interface, not a concrete class, lets the map hold it as a bare
     * AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(ChatParent.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ChatParentSubcomponent.Factory factory);

}
