/*
 * Registers ParticipantsListFragment with Dagger Android: a subcomponent injects each fragment
 * instance, and the binding adds its factory to a map keyed by fragment class, where a dispatching
 * injector selects the factory matching the fragment's runtime class.
 */
package com.misarel.di.modules;

import com.misarel.call.groupcall.ParticipantsListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ParticipantsListFragment}.
 */
@Module(subcomponents = FragmentModule_ContributeParticipantsListFragment$app_uikitRelease.ParticipantsListFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeParticipantsListFragment$app_uikitRelease {

    /**
     * Private because Dagger uses this module's binding without creating an instance.
     */
    private FragmentModule_ContributeParticipantsListFragment$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ParticipantsListFragmentSubcomponent extends AndroidInjector<ParticipantsListFragment> {


        /**
         * Dagger implements this factory; create binds the fragment into a fresh subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ParticipantsListFragment> {
        }
    }


    /**
     * The key is ParticipantsListFragment.class, and a second binding with that key in one
     * component stops the Dagger build.
     */
    @Binds
    @IntoMap
    @ClassKey(ParticipantsListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ParticipantsListFragmentSubcomponent.Factory factory);

}
