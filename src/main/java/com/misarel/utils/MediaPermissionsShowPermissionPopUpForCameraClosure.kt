/*
 * Dialog callback for the camera prompt: confirming stores "asked before" flags for both storage
 * and camera, then launches the runtime permission request with the supplied list. Cancel is
 * intentionally empty.
 */
package com.misarel.utils

import androidx.activity.result.ActivityResultLauncher
import com.misarel.interfaces.PermissionDialogListener

class MediaPermissionsShowPermissionPopUpForCameraClosure(private val permissionsLauncher: ActivityResultLauncher<Array<String>>, private val permissionsToRequest: List<String>) : PermissionDialogListener {
    override fun onPositiveButtonClicked() {
        SharedPreferenceManager.setBoolean("storage_permission_asked_before", true)
        SharedPreferenceManager.setBoolean("camera_permission_asked_before", true)
        permissionsLauncher.launch(permissionsToRequest.toTypedArray())
    }

    override fun onNegativeButtonClicked() {
    }
}
