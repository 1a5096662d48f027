/*
 * The app's Application: the SDK's init provider (declared in the manifest) has initialised the chat SDK
 * before it starts; it makes LauncherActivity the SDK's start activity, builds the app's graph on the SDK's
 * component and serves the graph's injectors to the screens.
 */
package com.misarel.constants

import android.app.Application
import com.misarel.activities.LauncherActivity
import com.misarel.di.components.DaggerAppComponent
import com.norroria.api.ChatManager
import com.norroria.api.contacts.ContactManager
import com.norroria.api.utils.NameHelper
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

open class MobileApplication : Application(), HasAndroidInjector {

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        ChatManager.setStartActivity(LauncherActivity::class.java)
        ChatManager.setNameHelper(object : NameHelper {
            override fun getDisplayName(jid: String) = ContactManager.getDisplayName(jid)
        })
        DaggerAppComponent.builder()
            .application(this)
            .sdkComponent(ChatManager.sdkComponent)
            .build()
            .inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> = activityInjector
}
