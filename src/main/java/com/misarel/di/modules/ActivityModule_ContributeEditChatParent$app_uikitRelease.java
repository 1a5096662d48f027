/*
 * Hooks EditChatParent into dagger.android injection: a subcomponent is declared for it, and its
 * factory is bound into the class-keyed injector map, so a request from an EditChatParent instance
 * finds it by class.
 */
package com.misarel.di.modules;

import com.misarel.activities.parent.EditChatParent;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link EditChatParent}.
 */
@Module(subcomponents = ActivityModule_ContributeEditChatParent$app_uikitRelease.EditChatParentSubcomponent.class)
public abstract class ActivityModule_ContributeEditChatParent$app_uikitRelease {

    private ActivityModule_ContributeEditChatParent$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface EditChatParentSubcomponent extends AndroidInjector<EditChatParent> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EditChatParent> {
        }
    }


    /**
     * The key is the exact class, so an instance of a subclass of EditChatParent would not match
     * this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(EditChatParent.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            EditChatParentSubcomponent.Factory factory);

}
