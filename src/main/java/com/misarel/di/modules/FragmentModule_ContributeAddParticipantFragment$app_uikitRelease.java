/*
 * Registers AddParticipantFragment for Dagger Android injection: a nested subcomponent injects one
 * fragment instance, and its factory is added to a map keyed by fragment class, from which a
 * dispatching injector picks the factory matching the fragment's runtime class.
 */
package com.misarel.di.modules;

import com.misarel.call.groupcall.AddParticipantFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link AddParticipantFragment}.
 */
@Module(subcomponents = FragmentModule_ContributeAddParticipantFragment$app_uikitRelease.AddParticipantFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeAddParticipantFragment$app_uikitRelease {

    /**
     * Private because Dagger reads the module's binding without ever creating it.
     */
    private FragmentModule_ContributeAddParticipantFragment$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface AddParticipantFragmentSubcomponent extends AndroidInjector<AddParticipantFragment> {


        /**
         * Its create takes the fragment and builds a subcomponent bound to that instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddParticipantFragment> {
        }
    }


    /**
     * A duplicate AddParticipantFragment key in the same component's map fails the Dagger build.
     */
    @Binds
    @IntoMap
    @ClassKey(AddParticipantFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            AddParticipantFragmentSubcomponent.Factory factory);

}
