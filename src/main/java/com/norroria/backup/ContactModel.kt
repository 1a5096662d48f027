/*
 * Makes a contact name with an optional list of NumberModel entries Parcelable by hand.
 * writeToParcel writes the name, then a presence flag, then the count and each number in turn.
 * Creator.createFromParcel must read those same fields in that same order, so any change to one
 * side must be made on the other.
 */
package com.norroria.backup

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ContactModel(var name : String, var numbers : List<NumberModel>?=null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // A leading 1 marks a present numbers list, 0 marks null
        if (numbers != null) {
            parcel.writeInt(1)
            parcel.writeInt(numbers!!.size)
            numbers!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else
            parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }


    class Creator : Parcelable.Creator<ContactModel> {
        override fun createFromParcel(parcel: Parcel): ContactModel {
            return ContactModel(
                parcel.readString()!!,
                if (parcel.readInt() != 0)
                    ArrayList<NumberModel>().also {
                        // The count is read once when the range is built, then each NumberModel
                        // reads its own fields in sequence; for example, flag 1 and count 2 give a
                        // list of two entries.
                        for (i in 0 until parcel.readInt())
                            it.add(NumberModel.CREATOR.createFromParcel(parcel))
                    }
                else null
            )
        }

        override fun newArray(size: Int): Array<ContactModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactModel> = Creator()
    }

}
