/*
 * Carries the metadata for one media item, a remote file with an optional thumbnail, local file
 * name and two width/height pairs, so that Android can pass it between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order, so the two must always change together. The static CREATOR field is what the
 * Parcelable framework looks up to rebuild instances.
 */
package com.norroria.backup

import android.os.Parcel
import android.os.Parcelable
import com.norroria.emptyString

data class MediaModel(
    var fileUrl: String? = null,
    var fileType: String? = null,
    var fileKey: String? = null,
    var fileSize: Long? = null,
    var fileName: String? = null,
    var caption: String? = null,
    var duration: Long? = null,
    var thumbImage: String? = null,
    var localFileName: String = emptyString(),
    val webWidth: Int,
    val webHeight: Int,
    val androidWidth: Int,
    val androidHeight: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileUrl)
        parcel.writeString(fileType)
        parcel.writeString(fileKey)
        // A Parcel has no null form for a Long, so an int flag goes first; null writes only the 0,
        // and the reader must then skip readLong.
        fileSize?.let {
            parcel.writeInt(1)  // Write 1 if the value is not null
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(fileName)
        parcel.writeString(caption)
        duration?.let {
            parcel.writeInt(1)  // Write 1 if the value is not null
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(thumbImage)
        // localFileName is never null here, which the reader relies on when it applies !! to this
        // slot.
        parcel.writeString(localFileName)
        parcel.writeInt(webWidth)
        parcel.writeInt(webHeight)
        parcel.writeInt(androidWidth)
        parcel.writeInt(androidHeight)

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MediaModel> {
        /**
         * Values are read positionally into the constructor, so a missing or reordered read shifts
         * every later field and corrupts the result.
         */
        override fun createFromParcel(parcel: Parcel): MediaModel {
            // Nullable longs are preceded by a presence flag
            return MediaModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * The framework uses this for typed arrays, and every slot starts out null.
         */
        override fun newArray(size: Int): Array<MediaModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaModel> = Creator()
    }
}
