/*
 * Sets up dagger.android injection for MediaPreviewActivity: a subcomponent declared here does the
 * injecting, and its factory is put into the injector map under MediaPreviewActivity's class,
 * where the dispatching injector finds it.
 */
package com.misarel.di.modules;

import com.misarel.activities.MediaPreviewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link MediaPreviewActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeMediaPreviewActivity$app_uikitRelease.MediaPreviewActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMediaPreviewActivity$app_uikitRelease {

    private ActivityModule_ContributeMediaPreviewActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface MediaPreviewActivitySubcomponent extends AndroidInjector<MediaPreviewActivity> {


        /**
         * Dagger implements this; create takes the activity and returns a subcomponent for that
         * one instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MediaPreviewActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(MediaPreviewActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            MediaPreviewActivitySubcomponent.Factory factory);

}
