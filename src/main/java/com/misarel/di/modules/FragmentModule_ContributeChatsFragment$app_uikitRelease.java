/*
 * Lets Dagger Android inject ChatsFragment: the nested subcomponent injects it, and its factory is
 * filed in a class-keyed map for a dispatching injector to look up.
 */
package com.misarel.di.modules;

import com.misarel.fragments.ChatsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link ChatsFragment}.
 */
@Module(subcomponents = FragmentModule_ContributeChatsFragment$app_uikitRelease.ChatsFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeChatsFragment$app_uikitRelease {

    /**
     * Never called; the module holds only an abstract binding.
     */
    private FragmentModule_ContributeChatsFragment$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface ChatsFragmentSubcomponent extends AndroidInjector<ChatsFragment> {


        /**
         * Its create takes a ChatsFragment and yields a subcomponent bound to it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChatsFragment> {
        }
    }


    /**
     * Lookup is by exact class, so only ChatsFragment itself matches this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(ChatsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ChatsFragmentSubcomponent.Factory factory);

}
