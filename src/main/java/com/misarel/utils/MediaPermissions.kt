/*
 * Sends the user to the system settings to grant a permission that was denied for good: straight away,
 * or from a snack bar that names the permission.
 */
package com.misarel.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import com.google.android.material.snackbar.Snackbar
import com.misarel.R

object MediaPermissions {

    /** Opens the app's page of the system settings. */
    fun openSettingsForPermissionWithoutSmackBar(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** Opens the system page of full screen notifications (Android 14 on), else the app's page. */
    fun openSettingsForFullScreenNotificationPermissionWithoutSmackBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, Uri.fromParts("package", activity.packageName, null))
            )
        } else {
            openSettingsForPermissionWithoutSmackBar(activity)
        }
    }

    /** Shows a snack bar asking for the named permission; its action opens the app's page of the settings. */
    fun openSettingsForPermission(activity: Activity, permissionName: String) {
        Snackbar.make(
            ActivityCompat.requireViewById<View>(activity, android.R.id.content),
            activity.getString(R.string.permission_settings_message, permissionName),
            Snackbar.LENGTH_LONG
        ).setAction(R.string.settings_label) { openSettingsForPermissionWithoutSmackBar(activity) }.show()
    }
}
