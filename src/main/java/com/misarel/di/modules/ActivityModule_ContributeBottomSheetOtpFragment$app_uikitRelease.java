/*
 * Adds an injector for BottomSheetOtpFragment to the class-keyed map of injector factories. The
 * subcomponent injects one BottomSheetOtpFragment, its Factory makes that subcomponent, and the
 * @Binds method stores the Factory under the fragment's class. The dispatching injector uses that
 * entry when the instance's exact class is BottomSheetOtpFragment.
 */
package com.misarel.di.modules;

import com.misarel.fragments.BottomSheetOtpFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link BottomSheetOtpFragment}.
 */
@Module(subcomponents = ActivityModule_ContributeBottomSheetOtpFragment$app_uikitRelease.BottomSheetOtpFragmentSubcomponent.class)
public abstract class ActivityModule_ContributeBottomSheetOtpFragment$app_uikitRelease {

    private ActivityModule_ContributeBottomSheetOtpFragment$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface BottomSheetOtpFragmentSubcomponent extends AndroidInjector<BottomSheetOtpFragment> {


        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BottomSheetOtpFragment> {
        }
    }


    /**
     * Abstract and never called. Its annotations alone put the Factory into the map under
     * BottomSheetOtpFragment's class.
     */
    @Binds
    @IntoMap
    @ClassKey(BottomSheetOtpFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            BottomSheetOtpFragmentSubcomponent.Factory factory);

}
