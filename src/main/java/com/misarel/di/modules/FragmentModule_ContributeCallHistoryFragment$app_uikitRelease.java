/*
 * Connects CallHistoryFragment to Dagger Android: a subcomponent per fragment instance performs
 * the injection, and its factory is placed under the fragment's class in a multibound map that a
 * dispatching injector reads.
 */
package com.misarel.di.modules;

import com.misarel.call.calllog.CallHistoryFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link CallHistoryFragment}.
 */
@Module(subcomponents = FragmentModule_ContributeCallHistoryFragment$app_uikitRelease.CallHistoryFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeCallHistoryFragment$app_uikitRelease {

    /**
     * Private so the module cannot be instantiated; Dagger needs only its annotations.
     */
    private FragmentModule_ContributeCallHistoryFragment$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface CallHistoryFragmentSubcomponent extends AndroidInjector<CallHistoryFragment> {


        /**
         * Dagger generates the implementation; create returns a subcomponent bound to the given
         * fragment.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CallHistoryFragment> {
        }
    }


    /**
     * Each class key may appear once per component map, otherwise the Dagger build fails.
     */
    @Binds
    @IntoMap
    @ClassKey(CallHistoryFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CallHistoryFragmentSubcomponent.Factory factory);

}
