/*
 * Carries one status record across Android Parcel boundaries. writeToParcel writes the six fields
 * in declaration order and createFromParcel reads them in that same order, so the two must change
 * together.
 */
package com.norroria.backup

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class StatusModel(
    var id: String,
    var jid: String,
    var acknowledgedTime: String? = null,
    var receivedTime: String? = null,
    var seenTime: String? = null,
    var broadcastMessageId: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(jid)
        parcel.writeString(acknowledgedTime)
        parcel.writeString(receivedTime)
        parcel.writeString(seenTime)
        parcel.writeString(broadcastMessageId)
    }

    class Creator : Parcelable.Creator<StatusModel> {
        override fun createFromParcel(parcel: Parcel): StatusModel {
            // id and jid are non-null, so !! throws if the parcel holds null at the first two
            // positions.
            return StatusModel(
                parcel.readString()!!, parcel.readString()!!, parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StatusModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatusModel> = Creator()
    }
}
