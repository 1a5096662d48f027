/*
 * Adds an injector for ChatTagActivity to the class-keyed map of injector factories. The
 * subcomponent injects one ChatTagActivity, and the @Binds method stores its Factory under
 * ChatTagActivity's class. This keeps ChatTagActivity apart from the BaseActivity entry, since
 * lookups use the exact runtime class and not a superclass.
 */
package com.misarel.di.modules;

import com.misarel.chatTag.activities.ChatTagActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ChatTagActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeChatTagActivity$app_uikitRelease.ChatTagActivitySubcomponent.class)
public abstract class ActivityModule_ContributeChatTagActivity$app_uikitRelease {

    private ActivityModule_ContributeChatTagActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ChatTagActivitySubcomponent extends AndroidInjector<ChatTagActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChatTagActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(ChatTagActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ChatTagActivitySubcomponent.Factory factory);

}
