/*
 * The app's Dagger component: built on the SDK's component, it injects the Application, which then serves
 * the injectors of the screens, fragments and services (DaggerAppComponent is its generated form).
 */
package com.misarel.di.components;

import android.app.Application;

import com.misarel.constants.MobileApplication;
import com.misarel.di.modules.RepoModule;
import com.misarel.di.modules.UtilityModule;
import com.norroria.di.components.SdkComponent;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

@Singleton
@Component(dependencies = SdkComponent.class,
        modules = {AndroidInjectionModule.class, RepoModule.class, UtilityModule.class})
public interface AppComponent {

    void inject(MobileApplication mobileApplication);

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder application(Application application);

        Builder sdkComponent(SdkComponent sdkComponent);

        AppComponent build();
    }
}
