/*
 * Permission requests: a screen asks through FlyBaseActivity's PermissionHelper and hears of the grant;
 * the camera pop-up's answer records the ask and launches the system request; a destroyed screen no
 * longer receives chat events.
 */
package com.misarel.utils

import android.Manifest
import androidx.activity.result.contract.ActivityResultContracts
import com.misarel.AppTestDevice
import com.norroria.activities.FlyBaseActivity
import com.norroria.api.ChatEventsManager
import com.norroria.flycommons.Prefs
import com.norroria.helpers.PermissionHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Drives FlyBaseActivity's permission flow on a Robolectric activity and reads the requests it
 * makes from the activity's shadow, then checks the listeners the base activity holds over its
 * lifecycle.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {

    /**
     * An empty subclass, so Robolectric can build a concrete activity carrying FlyBaseActivity's
     * behaviour.
     */
    class Screen : FlyBaseActivity()

    @Test
    fun permissionsAreAskedAndAnswered() {
        AppTestDevice.registered()
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        val granted = mutableListOf<Int>()
        val callback = object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted(requestCode: Int) { granted.add(requestCode) }
        }
        /**
         * The map key 7 is the request code; it comes back in the system request and in
         * onPermissionGranted.
         */
        val camera = mapOf(7 to PermissionHelper.PermissionModel(listOf(Manifest.permission.CAMERA)))

        /**
         * Camera is not granted yet, so this call makes a system request with code 7 for the
         * camera alone and does not call the callback.
         */
        activity.requestPermissions(camera, callback)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(7, asked.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        /**
         * Once the permission is granted, the same call reports the grant; granted holds exactly
         * one 7, so the first call reported nothing.
         */
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.requestPermissions(camera, callback)
        assertEquals(listOf(7), granted)

        /**
         * The result callback is empty because only the request this launcher starts is checked,
         * not its answer.
         */
        val launcher = activity.activityResultRegistry.register("ask", ActivityResultContracts.RequestMultiplePermissions()) {}
        /**
         * The positive button records in Prefs that the camera was asked about and launches the
         * list it was given, here only RECORD_AUDIO.
         */
        MediaPermissionsShowPermissionPopUpForCameraClosure(launcher, listOf(Manifest.permission.RECORD_AUDIO)).onPositiveButtonClicked()
        assertTrue(Prefs.getBoolean("camera_permission_asked_before"))
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun aDestroyedScreenIsNoLongerHeldForChatEvents() {
        AppTestDevice.registered()
        val screen = Robolectric.buildActivity(Screen::class.java).setup()
        // Setting the screen up makes it the SDK's message event listener.
        assertSame(screen.get(), ChatEventsManager.messageEventListener)

        // Destroying the screen clears both the message and the mute listeners, so the SDK no
        // longer refers to it.
        screen.pause().stop().destroy()
        assertNull(ChatEventsManager.messageEventListener)
        assertNull(ChatEventsManager.muteEventsListener)
    }
}
