/*
 * Connects ImagePreviewActivity to dagger.android injection by declaring a subcomponent for it and
 * mapping the activity's class to the subcomponent's factory, which the dispatching injector uses
 * when an ImagePreviewActivity is injected.
 */
package com.misarel.di.modules;

import com.misarel.activities.ImagePreviewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ImagePreviewActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeImagePreviewActivity$app_uikitRelease.ImagePreviewActivitySubcomponent.class)
public abstract class ActivityModule_ContributeImagePreviewActivity$app_uikitRelease {

    private ActivityModule_ContributeImagePreviewActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ImagePreviewActivitySubcomponent extends AndroidInjector<ImagePreviewActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ImagePreviewActivity> {
        }
    }


    /**
     * Without this map entry, injecting the activity fails at run time because no factory is bound
     * for its class.
     */
    @Binds
    @IntoMap
    @ClassKey(ImagePreviewActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ImagePreviewActivitySubcomponent.Factory factory);

}
