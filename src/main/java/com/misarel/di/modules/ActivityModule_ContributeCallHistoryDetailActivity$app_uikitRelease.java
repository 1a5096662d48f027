/*
 * Adds an injector for CallHistoryDetailActivity to the class-keyed map of injector factories. The
 * subcomponent injects one CallHistoryDetailActivity, its Factory builds that subcomponent, and
 * the @Binds method stores the Factory in the map under the activity's class. The dispatching
 * injector reading the map uses this entry only for instances whose runtime class is exactly
 * CallHistoryDetailActivity.
 */
package com.misarel.di.modules;

import com.misarel.call.calllog.CallHistoryDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link CallHistoryDetailActivity}.
 */
@Module(subcomponents = ActivityModule_ContributeCallHistoryDetailActivity$app_uikitRelease.CallHistoryDetailActivitySubcomponent.class)
public abstract class ActivityModule_ContributeCallHistoryDetailActivity$app_uikitRelease {

    private ActivityModule_ContributeCallHistoryDetailActivity$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface CallHistoryDetailActivitySubcomponent extends AndroidInjector<CallHistoryDetailActivity> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CallHistoryDetailActivity> {
        }
    }


    @Binds
    @IntoMap
    @ClassKey(CallHistoryDetailActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CallHistoryDetailActivitySubcomponent.Factory factory);

}
