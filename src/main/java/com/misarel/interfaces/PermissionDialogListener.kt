/*
 * The answer to a permission dialog: its positive or negative button.
 */
package com.misarel.interfaces

interface PermissionDialogListener {
    fun onPositiveButtonClicked()
    fun onNegativeButtonClicked()
}
