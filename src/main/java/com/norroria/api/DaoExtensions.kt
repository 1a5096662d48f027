/*
 * Extension functions that turn raw database model fields into checks and display values. Roster
 * checks match the rosterType and isActiveType strings, and message checks match msgType and
 * chatType. Media checks read numeric status codes. Sender lookup and captions supply fallbacks.
 * Some read Prefs for the current user's or admin's JID, so preferences must be set up before they
 * are used.
 */
package com.norroria.api

import android.content.Context
import com.norroria.R
import com.norroria.api.chat.FileMessageParams
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.models.MediaData
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.ReplyParentMessage
import com.norroria.flydatabase.model.Roster
import com.norroria.utils.GroupUtils
import com.norroria.utils.MediaChecker

/**
 * Both sides are trimmed, so surrounding whitespace on either JID still matches; Roster.isAdmin
 * below compares the JID without trimming.
 */
internal fun String.isAdminUser(): Boolean = this.trim().equals(Prefs.getAdminUserJID().trim())

internal fun Roster.isSingleChat(): Boolean = rosterType == "chat"

fun Roster.isGroupChat(): Boolean = rosterType == "groupchat"

fun Roster.isBroadcast(): Boolean = rosterType == "broadcast"

internal fun Roster.isUnknownContact(): Boolean = isActiveType != null && isActiveType == "unknown_contact"

internal fun Roster.isLocalContact(): Boolean = isActiveType != null && isActiveType == "local_contact"

internal fun Roster.isLiveContact(): Boolean = isActiveType != null && isActiveType == "live_contact"

/**
 * Only live contacts count as saved; local and unknown contacts do not.
 */
internal fun Roster.isItSavedContact(): Boolean = isLiveContact()

internal fun Roster.isBlocked(): Boolean = isBlock

internal fun Roster.isBlockedMe(): Boolean = blockedMe

internal fun Roster.isAdminBlocked(): Boolean = isAdminBlocked

/**
 *  Returns an empty image when the contact is unknown or has blocked the user,
 *  otherwise the image of the [vcard].
 */
internal fun Roster.getImage(): String =
    if (isUnknownContact() || isBlockedMe()) "" else vcard?.image ?: ""

internal fun Roster.isAdmin() : Boolean = jid == Prefs.getAdminUserJID()

/**
 * "You" is the name getSenderName gives the user's own messages, so those take the caller's
 * default colour instead of the roster colour.
 */
internal fun Roster.getColorCode(username: String, defaultColor: Int): Int = if (username == "You")
    defaultColor else this.colourCode

internal fun Message.getMessageDetail(): MessageDetail? = this.msgBody

internal fun ReplyParentMessage.getMessageDetail(): MessageDetail? = this.parentMessageMsgBody

internal fun ReplyParentMessage.isStarred(): Boolean = this.parentMessageFavourite

internal fun ReplyParentMessage.isRecalled(): Boolean = this.parentMessageRecall

internal fun Message.isBroadcast(): Boolean = this.chatType == "broadcast"

internal fun Message.isTextMessage(): Boolean = this.msgType == "text"

internal fun Message.isAutoMessage(): Boolean = this.msgType == "auto_text"

internal fun Message.isLocationMessage(): Boolean = this.msgType == "location"

internal fun Message.isAudioMessage(): Boolean = this.msgType == "audio"

internal fun Message.isImageMessage(): Boolean = this.msgType == "image"

internal fun Message.isVideoMessage(): Boolean = this.msgType == "video"

internal fun Message.isFileMessage(): Boolean = this.msgType == "file"

internal fun Message.isContactMessage(): Boolean = this.msgType == "contact"

internal fun Message.isNotificationMessage(): Boolean = this.msgType == "notification"

internal fun Message.isMeetMessage(): Boolean = this.msgType == "meet"

internal fun Message.isStarred(): Boolean = this.favourite

internal fun Message.isMediaMessage(): Boolean = this.isAudioMessage() || this.isVideoMessage() || this.isImageMessage() || this.isFileMessage()

internal fun Message.isRecalled(): Boolean = this.recall

/**
 * True for any recalled or deleted message, whatever its msgType.
 */
internal fun Message.isAutoTextMessage(): Boolean = this.recall || this.isDeleted

internal fun Message.isMediaUploaded(): Boolean {
    // Requires msgBody to be present; a message without a body throws NullPointerException here.
    val messageDetail = getMessageDetail()!!
    // 2 is the uploaded state; messages without media count as uploaded
    val mediaUploadStatus = messageDetail.media?.mediaUploadStatus ?: 2
    // Both conditions must hold: a text message is false even though its status defaults to 2,
    // while an image whose media detail is null reads as uploaded.
    return this.isMediaMessage() && mediaUploadStatus == 2
}

/**
 * A non-empty group sender wins; otherwise the parent message's chat user is the sender.
 */
internal fun ReplyParentMessage.getSenderJid(): String = if (this.parentMessageGroupChatSender.isNullOrEmpty())
    this.parentMessageChatUser
else this.parentMessageGroupChatSender

/**
 * In one-to-one chats the user's own messages resolve to their JID from Prefs, and received ones
 * to chatUser.
 */
internal fun Message.getSenderJid(): String = if (this.groupChatSender.isNullOrEmpty())
    if (this.isSender) Prefs.getUserJID() else this.chatUser
else this.groupChatSender

/**
 * Own messages are labelled "You" without a lookup; any other sender's name is resolved through
 * GroupUtils from the sender JID.
 */
internal fun Message.getSenderName(): String = if (isSender) "You"
else GroupUtils().getGroupOrParticipantName(getSenderJid())

internal fun Message.isMediaDownloaded(): Boolean {
    // 4 is the downloaded state; messages without media count as downloaded
    val mediaDownloadStatus = getMessageDetail()!!.media?.mediaDownloadStatus ?: 4
    // As with uploads: a video with null media detail reads as downloaded, and any non-media
    // message is false.
    return this.isMediaMessage() && mediaDownloadStatus == 4
}

internal fun Message.isMediaFileExistsInStorage(): Boolean =
    MediaChecker.checkIfMediaFileExists(this@isMediaFileExistsInStorage)

internal fun Message.isGroupMessage(): Boolean = this.chatType == "groupchat"

internal fun Message.isSingleChatMessage(): Boolean = this.chatType == "chat"

/**
 * An empty caption falls back to a localized title: the image title when messageType is "image",
 * the video title for any other type. A null media detail throws.
 */
fun MessageDetail.caption(context: Context): String =
    if (this.media!!.caption.isEmpty()) context.getString(if (this.messageType == "image") R.string.fly_message_title_image else R.string.fly_message_title_video) else
        this.media!!.caption

internal fun MediaDetail.isAudioRecorded(): Boolean = audioType != null && audioType == "recording"

/**
 * Missing optional parameters become empty strings or zero, so MediaData never holds nulls for
 * these fields.
 */
internal fun FileMessageParams.getMediaData(messageText: String?) = MediaData().apply {
    fileName = this@getMediaData.fileName ?: ""
    fileSize = this@getMediaData.fileSize ?: 0L
    fileUrl = this@getMediaData.fileUrl ?: ""
    fileLocalPath = this@getMediaData.localFilePath ?: ""
    base64Thumbnail = this@getMediaData.thumbImage ?: ""
    // A non-null messageText wins even when it is empty; only a null one falls back to the
    // parameters' own caption.
    caption = messageText.takeIf { messageText != null } ?: this@getMediaData.caption
    duration = this@getMediaData.duration ?: 0
}
