/*
 * Helpers for reading phone contacts from the device, checking runtime permissions against the
 * application context, forming pending group message ids and comparing optional strings.
 */
package com.norroria

import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import androidx.core.content.ContextCompat
import com.norroria.api.ChatManager
import com.norroria.models.LocalContact
import com.norroria.utils.DeviceContactOperation
import com.norroria.utils.Utils

object CoreUtils {

    /**
     * Queries contact data rows limited to phone numbers and sorted by display name ascending. A
     * non-empty cursor goes to DeviceContactOperation; otherwise an empty list is returned.
     */
    suspend fun getDeviceContact(
        context: Context,
        isFirstTime: Boolean
    ): List<LocalContact> {
        val localContacts = ArrayList<LocalContact>()
        val projection = arrayOf(
            CommonDataKinds.Phone.DISPLAY_NAME,
            CommonDataKinds.Phone.NUMBER,
            CommonDataKinds.Phone.HAS_PHONE_NUMBER
        )

        val selection =
            "${ContactsContract.Data.MIMETYPE} = ?"
        val selectionArgs =
            arrayOf(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
        val sortOrder = "${CommonDataKinds.Phone.DISPLAY_NAME} ASC"
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        ).let { c ->
            if(c!=null && c.count > 0) {
                return DeviceContactOperation.processRetrievedContact(
                    c,
                    context,
                    isFirstTime
                )
            } else {
                // A null or empty cursor is closed here because it never reaches the processing
                // call.
                c?.close()
            }
        }
        return localContacts
    }

    fun getPermissionStatus(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            ChatManager.applicationContext,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Prefixes the group jid, so "g1" gives "grouppendingg1".
     */
    fun getGroupCreationPendingMessageID(groupJid: String): String {
        return "grouppending" + groupJid
    }

    /**
     * Returns true when the two values differ after each is normalized by
     * Utils.returnEmptyStringIfNull.
     */
    fun isDataModified(newData : String?,oldData : String?): Boolean {
        val dataModified = Utils.returnEmptyStringIfNull(newData) != Utils.returnEmptyStringIfNull(oldData)
        return dataModified
    }
}
