/*
 * The launcher sends the user on by the SDK's logged-in settings: to login, to the profile start screen or
 * to the dashboard.
 */
package com.misarel.activities

import com.misarel.stubs.keystore.AndroidKeyStoreStandIn
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    /**
     * Saves both flags before building, so each call starts a fresh launcher with that pair.
     */
    private fun launch(loggedIn: Boolean, profileSaved: Boolean): String {
        Prefs.save(SharedPreferenceManager.IS_LOGGED_IN, loggedIn)
        Prefs.save(SharedPreferenceManager.IS_PROFILE_LOGGED, profileSaved)
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The launcher must finish itself after handing off.
        assertTrue(activity.isFinishing)
        // The !! fails if the started intent names no component class.
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun sendsTheUserOnByTheLoggedInSettings() {
        // AndroidKeyStoreStandIn is installed before FlyCommons.initialize, and both run once for
        // all three launches below.
        AndroidKeyStoreStandIn.install()
        FlyCommons.initialize(RuntimeEnvironment.getApplication())

        // Logged out goes to OtpActivity even with a saved profile, so the login flag is decided
        // first.
        assertEquals(OtpActivity::class.java.name, launch(loggedIn = false, profileSaved = true))
        assertEquals(ProfileStartActivity::class.java.name, launch(loggedIn = true, profileSaved = false))
        // Both flags true reach the dashboard.
        assertEquals(DashboardActivity::class.java.name, launch(loggedIn = true, profileSaved = true))
    }
}
