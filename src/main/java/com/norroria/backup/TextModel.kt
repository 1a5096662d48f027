/*
 * Wraps a single string so it can travel in a Parcel, written with writeString and read back
 * through the Creator exposed as CREATOR.
 */
package com.norroria.backup

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class TextModel(var text: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    class Creator : Parcelable.Creator<TextModel> {
        override fun createFromParcel(parcel: Parcel): TextModel {
            // The !! throws if the parcel held a null string.
            return TextModel(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TextModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextModel> = Creator()
    }
}
