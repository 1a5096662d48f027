/*
 * Gives EditTagActivity its dagger.android injector: a subcomponent for the activity, whose
 * factory sits in the class-keyed injector map under EditTagActivity's class, so the dispatching
 * injector can build one per activity instance.
 */
package com.misarel.di.modules;

import com.misarel.chatTag.activities.EditTagActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link EditTagActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeEditTagActivity$app_uikitRelease.EditTagActivitySubcomponent.class)
public abstract class ActivityModule_ContributeEditTagActivity$app_uikitRelease {

    private ActivityModule_ContributeEditTagActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface EditTagActivitySubcomponent extends AndroidInjector<EditTagActivity> {


        /**
         * Each create call with an activity instance yields a new subcomponent bound to that
         * instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EditTagActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(EditTagActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            EditTagActivitySubcomponent.Factory factory);

}
