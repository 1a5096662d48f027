/*
 * Confirming opens permission settings without a snackbar. Cancel is relayed to an optional outer
 * listener, and the safe call skips it when that listener is null.
 */
package com.misarel.utils

import android.app.Activity
import com.misarel.interfaces.PermissionDialogListener

class MediaPermissionsRequestContactsReadPermissionClosure(private val activity: Activity, private val permissionDialogListener: PermissionDialogListener?) : PermissionDialogListener {
    override fun onPositiveButtonClicked() {
        MediaPermissions.openSettingsForPermissionWithoutSmackBar(activity)
    }

    override fun onNegativeButtonClicked() {
        permissionDialogListener?.onNegativeButtonClicked()
    }
}
