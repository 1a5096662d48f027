/*
 * Dialog callback for the full-screen notification prompt: confirming sets its "asked before" flag
 * in shared preferences, then launches the runtime request through the supplied launcher.
 * Declining is handed to the optional outer listener and does nothing when that listener is null.
 */
package com.misarel.utils

import androidx.activity.result.ActivityResultLauncher
import com.misarel.interfaces.PermissionDialogListener

class MediaPermissionsShowPermissionPopUpForFullScreenNotificationClosure(
    private val permissionsLauncher: ActivityResultLauncher<Array<String>>,
    private val permissionsToRequest: List<String>, private val permissionDialogListener: PermissionDialogListener?
) : PermissionDialogListener {
    override fun onPositiveButtonClicked() {
        SharedPreferenceManager.setBoolean("fullscreen_notification_permission_asked_before", true)
        permissionsLauncher.launch(permissionsToRequest.toTypedArray())
    }

    override fun onNegativeButtonClicked() {
        permissionDialogListener?.onNegativeButtonClicked()
    }
}
