/*
 * The app's start (README, "Start"): the API and chat server stand-ins run, the SDK's settings point at
 * them, MobileApplication has started, the launcher sends the registered user on and the first screen's
 * visible views and texts are printed.
 */
package com.misarel

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.misarel.activities.LauncherActivity
import com.misarel.activities.ProfileStartActivity
import com.misarel.stubs.api.ApiServerStub
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flynetwork.di.NetworkModule
import com.norroria.stubs.ChatServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStart {

    /**
     * Started when the test instance is built, and JUnit builds one instance per test method, so
     * each test gets its own API server, shut down in stop.
     */
    private val api = ApiServerStub("device-licence-key").start()
    private val chat = ChatServerStub(AppTestDevice.DOMAIN)

    @After
    fun stop() {
        api.stop()
        chat.close()
    }

    private fun visible(view: View, out: MutableList<String>) {
        // A hidden view ends the walk for its whole subtree, not just for itself.
        if (view.visibility != View.VISIBLE) return
        // getResourceEntryName throws for ids with no resource entry; runCatching turns that into
        // null so such views are treated like unnamed ones.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // A view is listed only if it has a named id or is a TextView, giving lines such as
        // EditText #edit_profile_name "" or TextView "Hello".
        if (id != null || view is TextView) out.add("${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}" +
            ((view as? TextView)?.let { " \"${it.text}\"" } ?: ""))
        if (view is ViewGroup) (0 until view.childCount).forEach { visible(view.getChildAt(it), out) }
    }

    @Test
    fun startsTheAppAndShowsTheFirstScreen() {
        // a registered device signed in on this machine's servers, its profile not yet saved
        api.addUser("alice", "secret")
        chat.addUser("alice", "secret")
        AppTestDevice.registered(api.baseUrl)
        Prefs.save(SharedPreferenceManager.XMPP_HOST, "127.0.0.1")
        Prefs.save(SharedPreferenceManager.XMPP_PORT, chat.port)
        // Must follow registered, which saves IS_PROFILE_LOGGED as true; this false is what the
        // ProfileStartActivity assertion below relies on.
        Prefs.save(SharedPreferenceManager.IS_PROFILE_LOGGED, false)
        NetworkModule(RuntimeEnvironment.getApplication()).initializeBaseNetworkSdk()

        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<out android.app.Activity>
        // Built with the launcher's own intent so any extras it set reach the screen.
        val screen = Robolectric.buildActivity(screenClass, next).setup().get()
        val shown = mutableListOf<String>()
        // android.R.id.content holds the activity's own layout, so window decor views are left out
        // of the list.
        visible(screen.window.decorView.findViewById<View>(android.R.id.content)!!, shown)

        println("API stand-in ${api.baseUrl}, chat stand-in 127.0.0.1:${chat.port}")
        println("first screen: ${screen.javaClass.simpleName}")
        shown.forEach { println("  $it") }
        assertEquals(ProfileStartActivity::class.java, screen.javaClass)
        assertTrue(shown.any { it.contains("#edit_profile_name") })
    }
}
