/*
 * Holds a meeting chat's title, optional link and optional scheduled time, and parcels them in the
 * order title, link, then a flag-prefixed time, which Creator reads back in that same order.
 */
package com.norroria.backup

import android.os.Parcel
import android.os.Parcelable

data class MeetChat(
    var title: String,
    var link: String?,
    var scheduledDateTime: Long?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(link)
        // Uses the same 0/1 presence flag before the long as the nullable longs in MediaModel.
        scheduledDateTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MeetChat> {
        override fun createFromParcel(parcel: Parcel): MeetChat {
            // title is written non-null, so the !! read holds for parcels this class writes.
            return MeetChat(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<MeetChat?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeetChat> = Creator()
    }
}
