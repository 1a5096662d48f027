/*
 * Registers PinSetting with dagger.android: a subcomponent is declared for PinSetting and its
 * factory is mapped from PinSetting's class, so the dispatching injector can find it when a
 * PinSetting is injected.
 */
package com.misarel.di.modules;

import com.misarel.activities.PinSetting;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link PinSetting}.
 */
@Module(subcomponents = ActivityModule_ContributePinSetting$app_uikitRelease.PinSettingSubcomponent.class)
public abstract class ActivityModule_ContributePinSetting$app_uikitRelease {

    private ActivityModule_ContributePinSetting$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface PinSettingSubcomponent extends AndroidInjector<PinSetting> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PinSetting> {
        }
    }


    /**
     * With no entry for the class, injecting a PinSetting fails at run time.
     */
    @Binds
    @IntoMap
    @ClassKey(PinSetting.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PinSettingSubcomponent.Factory factory);

}
