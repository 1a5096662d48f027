/*
 * The app's Application: it initialises the chat SDK, makes LauncherActivity the SDK's start activity,
 * builds the app's graph on the SDK's component and serves the graph's injectors to the screens.
 */
package com.misarel.constants

import android.app.Application
import com.misarel.activities.LauncherActivity
import com.misarel.di.components.DaggerAppComponent
import com.norroria.api.ChatManager
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

open class MobileApplication : Application(), HasAndroidInjector {

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        ChatManager.init(this)
        ChatManager.setStartActivity(LauncherActivity::class.java)
        DaggerAppComponent.builder()
            .application(this)
            .sdkComponent(ChatManager.sdkComponent)
            .build()
            .inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> = activityInjector
}
