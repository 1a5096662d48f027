/*
 * Dagger module of the app's repositories.
 */
package com.misarel.di.modules;

import com.misarel.repository.MessageRepository;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class RepoModule {

    /**
     * Singleton: the component builds one MessageRepository and hands that same one to every
     * injection point.
     */
    @Provides
    @Singleton
    MessageRepository provideMessageRepository() {
        return new MessageRepository();
    }
}
