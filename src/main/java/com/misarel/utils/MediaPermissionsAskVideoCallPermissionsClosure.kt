/*
 * Dialog callback for the video-call permission prompt: confirming marks the camera, phone-state
 * and Bluetooth permissions as asked in shared preferences, then launches the runtime request for
 * the supplied list. Declining goes to the optional outer listener and is ignored when it is null.
 */
package com.misarel.utils

import androidx.activity.result.ActivityResultLauncher
import com.misarel.interfaces.PermissionDialogListener

class MediaPermissionsAskVideoCallPermissionsClosure(
    private val permissionsLauncher: ActivityResultLauncher<Array<String>>,
    private val permissionsToRequest: List<String>, private val permissionDialogListener: PermissionDialogListener?
) : PermissionDialogListener {
    override fun onPositiveButtonClicked() {
        SharedPreferenceManager.setBoolean("camera_permission_asked_before", true)
        SharedPreferenceManager.setBoolean("read_phone_state_asked_before", true)
        SharedPreferenceManager.setBoolean("read_phone_state_asked_before", true)
        SharedPreferenceManager.setBoolean("bluetooth_permission_asked_before", true)
        // The launch comes after all the flags have been written.
        permissionsLauncher.launch(permissionsToRequest.toTypedArray())
    }

    override fun onNegativeButtonClicked() {
        permissionDialogListener?.onNegativeButtonClicked()
    }
}
