/*
 * Holds one chat message record, with optional text, location, contact, meet, media and
 * delivery-status sub-models, and converts it to and from an Android Parcel. writeToParcel writes
 * every field in a fixed sequence. The Parcel constructor, called through
 * CREATOR.createFromParcel, reads that same sequence back in the same order. Any field that is
 * added, removed or reordered must change in both places, or every later read picks up the wrong
 * value.
 */
package com.norroria.backup

import android.os.Parcel
import android.os.Parcelable
import com.norroria.emptyString

data class MessageModel(
        var messageId:String,
        var chatUserJid: String,
        var messageType:String,
        var chatType: String? = null,
        var messageTime: String? = null,
        var messageStatus:Int = 0,
        var groupUserSenderJid: String? =null,
        var replyToMessageId:String? = null,
        var isCarbon:Boolean = false,
        var isSender:Boolean=false,
        var isStarred:Boolean=false,
        var isRecalled:Boolean = false,
        var isDeleted:Boolean = false,
        var mentionedUsersIds:List<String>?= null,
        var textModel:TextModel? = null,
        var locationModel:LocationModel? =null,
        var contactModel:ContactModel? =null,
        var meetChat:MeetChat? =null,
        var mediaModel:MediaModel? =null,
        var messageStatusList: ArrayList<StatusModel>? = null,
        var metaData:String="",
        var topicId:String="",
        var editMessageId:String= emptyString(),
        var isEdited:Boolean = false
): Parcelable {
    /**
     * Arguments are evaluated left to right, so each read here takes the value written by the
     * matching step of writeToParcel. The three leading strings and the last three use !!,
     * matching their non-null types on the write side. Any non-zero int reads back as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.createStringArrayList(),
            if (parcel.readInt() != 0) TextModel.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) LocationModel.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) ContactModel.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) MeetChat.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) MediaModel.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) {
                // This size is the count written just after the presence marker. With two statuses
                // the stream holds 1, 2, then both status bodies. An empty list is written as 1, 0
                // and comes back as an empty list, not null.
                val size = parcel.readInt()
                val list = ArrayList<StatusModel>(size)
                repeat(size) {
                    list.add(StatusModel.CREATOR.createFromParcel(parcel))
                }
                list
            } else null,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
    )

    /**
     * The flags argument is not forwarded; nested models are always written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeString(chatUserJid)
        parcel.writeString(messageType)
        parcel.writeString(chatType)
        parcel.writeString(messageTime)
        parcel.writeInt(messageStatus)
        parcel.writeString(groupUserSenderJid)
        parcel.writeString(replyToMessageId)
        parcel.writeInt(if (isCarbon) 1 else 0)
        parcel.writeInt(if (isSender) 1 else 0)
        parcel.writeInt(if (isStarred) 1 else 0)
        parcel.writeInt(if (isRecalled) 1 else 0)
        parcel.writeInt(if (isDeleted) 1 else 0)
        // writeStringList stores a null list as -1, which createStringArrayList turns back into
        // null. A non-null list comes back as an ArrayList.
        parcel.writeStringList(mentionedUsersIds)

        // Each nested model is preceded by a presence flag (1 = present, 0 = null)
        val text = textModel
        // The reader checks these markers in the same order: text, location, contact, meet, media.
        // Each nested model's own layout must also match its CREATOR.
        if (text != null) {
            parcel.writeInt(1)
            text.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val location = locationModel
        if (location != null) {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val contact = contactModel
        if (contact != null) {
            parcel.writeInt(1)
            contact.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val meet = meetChat
        if (meet != null) {
            parcel.writeInt(1)
            meet.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val media = mediaModel
        if (media != null) {
            parcel.writeInt(1)
            media.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // After its marker, the list also writes a size, so the reader knows how many StatusModel
        // bodies to decode.
        val statusList = messageStatusList
        if (statusList != null) {
            parcel.writeInt(1)
            parcel.writeInt(statusList.size)
            for (status in statusList) {
                status.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(metaData)
        parcel.writeString(topicId)
        parcel.writeString(editMessageId)
        parcel.writeInt(if (isEdited) 1 else 0)
    }

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion object CREATOR exposes it as the static CREATOR field that Android
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<MessageModel> {
        override fun createFromParcel(parcel: Parcel): MessageModel = MessageModel(parcel)

        /**
         * Returns an array filled with nulls, to be filled in by the caller.
         */
        override fun newArray(size: Int): Array<MessageModel?> = arrayOfNulls(size)
    }

}
