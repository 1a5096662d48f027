/*
 * Carries one message edit (its id, parent id, edited text and mentioned user ids) and serialises
 * it through Parcel. Fields are written and read in one fixed order, so adding, removing or
 * reordering a field means changing writeToParcel and Creator.createFromParcel together.
 */
package com.norroria.backup

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.norroria.emptyString

@SuppressLint("ParcelCreator")
data class EditMessageBackupRestoreModel(
    var messageId: String? = null,
    var parentMessageId: String? = null,
    var editedTextContent: String = emptyString(),
    var mentionedUsersIds: List<String>? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeString(parentMessageId)
        parcel.writeString(editedTextContent)
        // A null list is written with a length of -1, which createStringArrayList turns back into
        // null, so an absent list stays absent after the round trip.
        parcel.writeStringList(mentionedUsersIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<EditMessageBackupRestoreModel> {
        override fun createFromParcel(parcel: Parcel): EditMessageBackupRestoreModel {
            return EditMessageBackupRestoreModel(
                messageId = parcel.readString(),
                parentMessageId = parcel.readString(),
                editedTextContent = parcel.readString()!!,
                mentionedUsersIds = parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<EditMessageBackupRestoreModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditMessageBackupRestoreModel> = Creator()
    }
}
