/*
 * Makes BlockedContactsFragment injectable via Dagger Android: the nested subcomponent does the
 * injection for one fragment, and the binding stores its factory in a class-keyed map that a
 * dispatching injector uses to choose a factory by the fragment's runtime class.
 */
package com.misarel.di.modules;

import com.misarel.fragments.BlockedContactsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link BlockedContactsFragment}.
 */
@Module(subcomponents = FragmentModule_ContributeBlockedContactsFragment$app_uikitRelease.BlockedContactsFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeBlockedContactsFragment$app_uikitRelease {

    /**
     * Private; the module carries only an abstract binding, so no instance is needed.
     */
    private FragmentModule_ContributeBlockedContactsFragment$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface BlockedContactsFragmentSubcomponent extends AndroidInjector<BlockedContactsFragment> {


        /**
         * Dagger implements this; create binds the fragment into a new subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BlockedContactsFragment> {
        }
    }


    /**
     * Entry key is the exact class, so subclasses of BlockedContactsFragment find nothing here.
     */
    @Binds
    @IntoMap
    @ClassKey(BlockedContactsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            BlockedContactsFragmentSubcomponent.Factory factory);

}
