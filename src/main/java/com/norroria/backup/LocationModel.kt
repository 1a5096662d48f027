/*
 * Makes a latitude/longitude pair Parcelable by writing both doubles and reading them back in the
 * same order.
 */
package com.norroria.backup

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class LocationModel(var latitude : Double, var longitude : Double) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    class Creator : Parcelable.Creator<LocationModel> {
        override fun createFromParcel(parcel: Parcel): LocationModel {
            // Kotlin evaluates arguments left to right, so the first readDouble fills latitude and
            // the second fills longitude, matching the order in writeToParcel.
            return LocationModel(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<LocationModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationModel> = Creator()
    }
}
