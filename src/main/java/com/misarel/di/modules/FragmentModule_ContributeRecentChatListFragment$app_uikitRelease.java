/*
 * Makes RecentChatListFragment injectable through Dagger Android: a nested subcomponent performs
 * the injection, and its factory is stored in a class-keyed map that a dispatching injector reads
 * to find the factory for the fragment's runtime class.
 */
package com.misarel.di.modules;

import com.misarel.fragments.RecentChatListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is module class which binds {@link RecentChatListFragment}.
 */
@Module(subcomponents = FragmentModule_ContributeRecentChatListFragment$app_uikitRelease.RecentChatListFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeRecentChatListFragment$app_uikitRelease {

    /**
     * Private: an abstract module with just an abstract binding is never instantiated.
     */
    private FragmentModule_ContributeRecentChatListFragment$app_uikitRelease() {
    }

    /**
     * This is subcomponent which extends AndroidInjector.
     */
    @Subcomponent
    public interface RecentChatListFragmentSubcomponent extends AndroidInjector<RecentChatListFragment> {


        /**
         * Its create receives the fragment and returns a subcomponent bound to that instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RecentChatListFragment> {
        }
    }


    /**
     * Keyed by the exact class, so a subclass of RecentChatListFragment gets no factory from here.
     */
    @Binds
    @IntoMap
    @ClassKey(RecentChatListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            RecentChatListFragmentSubcomponent.Factory factory);

}
