/*
 * Runtime permission checks for an activity. The caller gives a map of request code to the
 * permissions asked under it and a callback; startCheckingPermission reports each request code
 * whose permissions are all granted and asks the system for the rest under their request code.
 */
package com.norroria.helpers

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionHelper(private val activity: Activity) {

    private var permissionMap: Map<Int, PermissionModel> = emptyMap()
    private var callback: PermissionCallback? = null

    fun setPermissionMap(permissionMap: Map<Int, PermissionModel>) {
        this.permissionMap = permissionMap
    }

    fun setCallback(callback: PermissionCallback) {
        this.callback = callback
    }

    fun startCheckingPermission() {
        for ((requestCode, model) in permissionMap) {
            val missing = model.permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty())
                callback?.onPermissionGranted(requestCode)
            else
                ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }
    }

    class PermissionModel(val permissions: List<String>)

    interface PermissionCallback {
        fun onPermissionGranted(requestCode: Int)
    }
}
