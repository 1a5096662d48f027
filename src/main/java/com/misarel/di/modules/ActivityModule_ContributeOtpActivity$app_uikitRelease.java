/*
 * Registers OtpActivity's injector with dagger.android: a subcomponent for the activity plus a map
 * entry from OtpActivity's class to that subcomponent's factory, looked up when the activity is
 * injected.
 */
package com.misarel.di.modules;

import com.misarel.activities.OtpActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link OtpActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeOtpActivity$app_uikitRelease.OtpActivitySubcomponent.class)
public abstract class ActivityModule_ContributeOtpActivity$app_uikitRelease {

    private ActivityModule_ContributeOtpActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface OtpActivitySubcomponent extends AndroidInjector<OtpActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OtpActivity> {
        }
    }


    /**
     * The key must be the activity's exact class, because the lookup uses the instance's runtime
     * class.
     */
    @Binds
    @IntoMap
    @ClassKey(OtpActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            OtpActivitySubcomponent.Factory factory);

}
