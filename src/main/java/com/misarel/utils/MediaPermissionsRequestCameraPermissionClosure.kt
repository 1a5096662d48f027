/*
 * Confirming opens settings through the variant that takes a label, here the camera permission
 * string resource read from the activity. Cancel does nothing.
 */
package com.misarel.utils

import android.app.Activity
import com.misarel.R
import com.misarel.interfaces.PermissionDialogListener

class MediaPermissionsRequestCameraPermissionClosure(private val activity: Activity) : PermissionDialogListener {
    override fun onPositiveButtonClicked() {
        MediaPermissions.openSettingsForPermission(activity, activity.getString(R.string.camera_permission_label))
    }

    override fun onNegativeButtonClicked() {
        //Do nothing
    }
}
