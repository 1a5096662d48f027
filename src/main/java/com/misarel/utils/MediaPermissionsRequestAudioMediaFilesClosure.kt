/*
 * Dialog callback that opens permission settings without a snackbar on confirm. It holds no outer
 * listener, so cancel has no effect.
 */
package com.misarel.utils

import android.app.Activity
import com.misarel.interfaces.PermissionDialogListener

class MediaPermissionsRequestAudioMediaFilesClosure(private val activity: Activity) : PermissionDialogListener {
    override fun onPositiveButtonClicked() {
        MediaPermissions.openSettingsForPermissionWithoutSmackBar(activity)
    }

    override fun onNegativeButtonClicked() {

    }
}
