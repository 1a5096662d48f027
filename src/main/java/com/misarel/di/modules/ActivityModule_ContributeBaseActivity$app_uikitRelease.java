/*
 * Adds an injector for BaseActivity to the class-keyed map of injector factories. The @Binds
 * method stores the subcomponent's Factory under BaseActivity's class, and the dispatching
 * injector looks up entries by an instance's exact runtime class. So a ChatTagActivity, though it
 * extends BaseActivity, is not served by this entry; it has its own key in its own module.
 */
package com.misarel.di.modules;

import com.misarel.activities.BaseActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link BaseActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeBaseActivity$app_uikitRelease.BaseActivitySubcomponent.class)
public abstract class ActivityModule_ContributeBaseActivity$app_uikitRelease {

    private ActivityModule_ContributeBaseActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface BaseActivitySubcomponent extends AndroidInjector<BaseActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BaseActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(BaseActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            BaseActivitySubcomponent.Factory factory);

}
