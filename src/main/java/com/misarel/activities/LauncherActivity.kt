/*
 * The app's launcher and the SDK's start activity: it sends a logged-out user to login, a logged-in user
 * without a saved profile to the profile start screen and any other user to the dashboard.
 */
package com.misarel.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager

class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = when {
            !Prefs.getBoolean(SharedPreferenceManager.IS_LOGGED_IN) -> OtpActivity::class.java
            !Prefs.getBoolean(SharedPreferenceManager.IS_PROFILE_LOGGED) -> ProfileStartActivity::class.java
            else -> DashboardActivity::class.java
        }
        startActivity(Intent(this, next))
        finish()
    }
}
