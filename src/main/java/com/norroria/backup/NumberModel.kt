/*
 * One phone number of a backed-up contact message with its active status.
 */
package com.norroria.backup

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The lint suppression stands because the creator is written by hand, as the nested Creator class
 * and the CREATOR field below.
 */
@SuppressLint("ParcelCreator")
data class NumberModel(var number: String, var activeStatus: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes number first and activeStatus second; createFromParcel reads them back in that same
     * order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(activeStatus)
    }

    class Creator : Parcelable.Creator<NumberModel> {
        override fun createFromParcel(parcel: Parcel): NumberModel {
            // Both properties are non-null, so a null string read from the parcel throws here.
            return NumberModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NumberModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NumberModel> = Creator()
    }
}
