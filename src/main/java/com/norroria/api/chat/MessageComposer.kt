/*
 * Builds outgoing chat Message objects for text, edited text or captions, contacts, locations,
 * images, documents, audio, video and meetings. Every new-message method starts from
 * getMessageObjectWithDefaultParams. That helper creates a Message with a fresh id and sender
 * fields, plus a MessageDetail holding the sub-object that matches the type string. The public
 * method then fills that sub-object, attaches the detail as msgBody and turns the metadata list
 * into a JSON string through updateMetadataObject. Media types come in pairs: one overload reads a
 * local File and measures it on the device, the other copies known values from a
 * MessageComposeModel or FileMessage, and most of those set upload status 2 with skipMediaCheck.
 * Edits instead take an existing Message, delete its stored status rows, reload its detail from
 * the database and give it a new editMessageId.
 */
package com.norroria.api.chat

import android.graphics.Bitmap
import android.graphics.BitmapRegionDecoder
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.util.Size
import android.webkit.MimeTypeMap

import com.google.gson.JsonObject
import com.norroria.api.ChatManager
import com.norroria.api.FlyMessenger
import com.norroria.api.isGroupChat
import com.norroria.api.models.MessageComposeModel
import com.norroria.api.utils.ImageUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.MessageMetaData
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.EditMessage
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.utils.CustomMediaMetadataRetriever
import com.norroria.utils.MediaUtils
import com.norroria.utils.Utils

import java.io.File
import java.io.IOException

/**
 * Holds no fields apart from TAG. The new-message calls read the roster, and the edit calls delete
 * status rows and read details, through FlyDatabaseManager.
 */
object MessageComposer {

    /**
     * Log tag passed to LogMessage.d for unlisted message types and for the composed meet message.
     */
    private val TAG = MessageComposer::class.simpleName


    // region compose text message
    fun composeTextMessage(toJid: String, textMessage: String, replyMessageId: String = "",
                           mentionedUsersIds : List<String> = emptyList(), topicId: String, messageMetaData: List<MessageMetaData>? = emptyList()) : Message {
        // Passing "text" matches no branch of the type switch in the helper, so no media, contact,
        // location or meet sub-object is created; the text lives only in messageDetail.message.
        val (message, messageDetail) = getMessageObjectWithDefaultParams(toJid, "text", replyMessageId)
        messageDetail.message = textMessage
        // A new message's editMessageId starts equal to its mid;
        // getEditMessageObjectWithDefaultParams replaces it with a fresh id on each edit while mid
        // stays the same.
        message.editMessageId = message.mid
        message.msgBody = messageDetail
        message.topicId = topicId
        // Metadata is stored as a JSON string, not a list; updateMetadataObject applies the
        // three-entry cap and lower-cases the values.
        message.metaData = updateMetadataObject(messageMetaData!!)
        messageDetail.mentionedUsersIds = mentionedUsersIds
        return message
    }
    // endregion

    // region compose edit text message
    fun composeEditTextMessage(editMessageParams : EditMessage, existingMessage : Message) : Message {
        // The helper has already copied the edited text and mentions into the reloaded detail and
        // deleted the status rows, so only the body needs attaching here.
        val (message, messageDetail) = getEditMessageObjectWithDefaultParams(editMessageParams, existingMessage)
        message.msgBody = messageDetail
        return message
    }
    // endregion

    // region compose edit media message caption
    fun composeEditMediaCaptionMessage(editMessageParams : EditMessage, existingMessage : Message) : Message {
        val (message, messageDetail) = getEditMessageObjectWithDefaultParams(editMessageParams, existingMessage)
        // The helper has already put the edited text into messageDetail.message; setting the
        // caption as well makes both fields carry the same text.
        val mediaDetail = messageDetail.media
        mediaDetail.caption = editMessageParams.editedTextContent
        // 2 is the upload status that the model-based composers below assign together with
        // skipMediaCheck; an edited caption on such media gets the same flag, while any other
        // status leaves skipMediaCheck as it was.
        if (mediaDetail.mediaUploadStatus == 2){
            message.skipMediaCheck = true
        }
        message.msgBody = messageDetail
        return message
    }
    // endregion

    // region update metadata as jsonobject
   private fun updateMetadataObject(metadataList: List<MessageMetaData>) : String {
       // An empty input list yields "{}"; otherwise each kept entry becomes one string property.
       val messageMetaDataJsonObject = JsonObject()

       // Trimming works on this copy, so the caller's list is never modified.
       val clonedMetadataList = mutableListOf<MessageMetaData>()
       clonedMetadataList.addAll(metadataList)

       if(metadataList.isNotEmpty()) {
           // only the first three entries are kept
           if (metadataList.size > 3) {
               clonedMetadataList.clear()
               clonedMetadataList.add(0, metadataList[0])
               clonedMetadataList.add(1, metadataList[1])
               clonedMetadataList.add(2, metadataList[2])
           }

           // Example: [a=X, b=Y, c=Z, d=W] keeps the first three and yields
           // {"a":"x","b":"y","c":"z"}. Keys are used as given but values are lower-cased. If two
           // kept entries share a key, Gson's addProperty replaces the earlier value, so the later
           // one wins.
           for (metadataObject in clonedMetadataList) {
               messageMetaDataJsonObject.addProperty(
                   metadataObject.key,
                   metadataObject.value.lowercase()
               )

           }
           return messageMetaDataJsonObject.toString()
       }
       return messageMetaDataJsonObject.toString()
    }
    // endregion



    // region get edit message object with default values
    private fun getEditMessageObjectWithDefaultParams(editMessageParams : EditMessage, message: Message) : Pair<Message, MessageDetail> {
        // Deletes the stored status rows for this mid before the edit. The status is then reset to
        // "N", the same value a freshly composed message starts with.
        FlyDatabaseManager.MESSAGE_STATUS.deleteMessageStatusList(message.mid)
        message.status = "N"
        // The detail is reloaded from the database rather than taken from message.msgBody; the !!
        // throws NullPointerException if no detail is stored for this mid.
        val messageDetail = FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail(message.mid)!!
        // Only editMessageId changes. mid is kept, so lookups by mid, such as the detail load
        // above, still match the same message.
        message.editMessageId = FlyMessenger.generateMessageId()
        message.isEdited = true
        messageDetail.message = editMessageParams.editedTextContent
        messageDetail.mentionedUsersIds = editMessageParams.mentionedUsersIds
        return Pair(message, messageDetail)
    }
    // endregion

    // region get message object with default values
    private fun getMessageObjectWithDefaultParams(jid: String, messageType: String, replyMessageId: String?) : Pair<Message, MessageDetail> {
        // The roster is null for an unknown jid. In that case the raw jid becomes chatUser,
        // chatType stays null and no group sender is set below.
        val roster = FlyDatabaseManager.ROSTER.getRoster(jid)
        val message = Message()
        // The same generated id serves as mid and as the key passed to MessageDetail and to
        // whichever sub-object is created, which ties them together.
        message.mid = FlyMessenger.generateMessageId()
        message.chatUser = roster?.jid?: jid
        message.chatType = roster?.rosterType
        message.msgType = messageType
        message.isSender = true
        message.recall = false
        message.isDeleted = false
        message.status = "N"
        message.msgTime = Utils.getCurrentTime()

        val messageDetail = MessageDetail(message.mid)
        messageDetail.messageType = messageType
        messageDetail.mentionedUsersIds = emptyList()


        // Both null and "" mean no reply, so the public methods' default "" leaves replyTo unset
        // on both objects.
        if(!replyMessageId.isNullOrEmpty()){
            messageDetail.replyTo = replyMessageId
            message.replyTo = replyMessageId
        }

        // Group messages carry the current user's JID as sender; the == true check treats a
        // missing roster as not a group.
        if(roster?.isGroupChat() == true) {
            message.groupChatSender = Prefs.getUserJID()

        }
        // The type string decides which sub-object of the detail is created. Each compose method
        // passes the type whose branch builds the object it fills right after this call, so a new
        // type needs both a branch here and a matching string in its caller.
        when(messageType) {
            "video", "image", "audio", "file" ->{
                messageDetail.media = MediaDetail(message.mid)
                val mediaDetail = messageDetail.media
                // New media start with nothing transferred and upload status 1; the model-based
                // image, document and audio composers later overwrite the status with 2.
                mediaDetail.dataTransferred = 0
                mediaDetail.progressStatus = 0
                mediaDetail.mediaUploadStatus = 1
            }

            "meet" ->{
                messageDetail.meet = MeetingMessage(message.mid)
            }

            "contact" -> {
                messageDetail.contact = ContactMessage(message.mid)
            }

            "location" -> {
                messageDetail.location = LocationMessage(message.mid)
            }

            else -> {
                // Text and any unlisted type get no sub-object, only this debug log.
                LogMessage.d(TAG, "MessageType "+messageType)
            }
        }

        return Pair(message, messageDetail)
    }
    // endregion

    // region compose contact message
    fun composeContactMessage(
        toJid: String, contactName: String, contactNumbers: List<String>,
        replyMessageId: String = "", messageMetaData: List<MessageMetaData>? = emptyList(), topicId : String =""): Message {
        val (message, messageDetail) = getMessageObjectWithDefaultParams(toJid, "contact", replyMessageId)

        // Holds one "1" or "0" per number, in the same order as contactNumbers, because every
        // branch of the loop adds exactly one entry.
        val contactNumberActiveStatus = ArrayList<String>()
        contactNumbers.forEach { contactNumber ->
            val chatJid = Utils.getJidFromPhoneNumber(
                ChatManager.applicationContext,
                contactNumber,
                SharedPreferenceManager.instance.getString("countryCode")
            )
            // A number that cannot be turned into a jid counts as inactive.
            if (chatJid != null) {
                val roster = FlyDatabaseManager.ROSTER.getRoster(chatJid)
                // && binds tighter than ||. The entry is "1" when the number has a roster entry of
                // type live_contact, or when it resolves to the current user's own jid even
                // without a roster. Example: numbers [A, B], where A maps to a live_contact roster
                // and B resolves to no jid, give ["1","0"].
                if (roster != null && roster.isActiveType == "live_contact" || chatJid == SharedPreferenceManager.instance.getCurrentUserJid()) {
                    contactNumberActiveStatus.add("1")
                } else {
                    contactNumberActiveStatus.add("0")
                }
            }else {
                contactNumberActiveStatus.add("0")
            }
        }

        val contactMessage = messageDetail.contact
        contactMessage.name = contactName
        contactMessage.phoneNumber = contactNumbers
        contactMessage.activeStatus = contactNumberActiveStatus

        message.msgBody = messageDetail
        message.metaData = updateMetadataObject(messageMetaData!!)
        message.topicId = topicId
        return message
    }
    // endregion

    // region compose location message
    fun composeLocationMessage(toJid: String, latitude: Double, longitude : Double, replyMessageId: String = "",
                               messageMetaData: List<MessageMetaData>? = emptyList(), topicId: String = ""): Message {
        // Latitude and longitude are stored as given, with no range check.
        val (message, messageDetail) = getMessageObjectWithDefaultParams(toJid, "location", replyMessageId)
        val locationMessage = messageDetail.location
        locationMessage.latitude = latitude
        locationMessage.longitude = longitude
        message.msgBody = messageDetail
        message.metaData = updateMetadataObject(messageMetaData!!)
        message.topicId = topicId
        return message
    }
    // endregion

    // region compose image message
    @Throws(IOException::class)
    fun composeImageMessage(
            toJid: String,
            imageFile: File,
            imageCaption: String = "",
            base64Thumbnail: String,
            replyMessageId: String = "",
            mentionedUsersIds: List<String> = emptyList(),
            messageComposeModel: MessageComposeModel, isLargeFile: Boolean
    ): Message {
        val (message, messageDetail) = getMessageObjectWithDefaultParams(toJid, "image", replyMessageId)

        val fileUri: String = imageFile.absolutePath
        // BitmapRegionDecoder.newInstance reads the image at this path and throws IOException if
        // it cannot decode it, which is why the method declares @Throws; its width and height are
        // the full image size.
        val bitmapRegionDecoder = BitmapRegionDecoder.newInstance(fileUri, false)
        val webWidthAndHeight =
            ImageUtils.getWebWidthAndHeight(bitmapRegionDecoder.width, bitmapRegionDecoder.height)

        val mobileWidthAndHeight =
            ImageUtils.getMobileWidthAndHeight(bitmapRegionDecoder.width, bitmapRegionDecoder.height)
        // Released as soon as both size pairs are taken, since nothing after this point reads the
        // decoder.
        bitmapRegionDecoder.recycle()


        // Upload status keeps the helper's 1 and fileUrl stays unset, unlike the
        // MessageComposeModel overload; only metadata and topic are read from messageComposeModel
        // here.
        val mediaDetail = messageDetail.media
        mediaDetail.fileName = imageFile.name
        mediaDetail.localPath = imageFile.absolutePath
        mediaDetail.caption = imageCaption
        mediaDetail.fileSize = imageFile.length()
        mediaDetail.thumbImage = base64Thumbnail
        mediaDetail.webWidth = webWidthAndHeight.first
        mediaDetail.webHeight = webWidthAndHeight.second

        mediaDetail.androidWidth = mobileWidthAndHeight.first
        mediaDetail.androidHeight = mobileWidthAndHeight.second
        mediaDetail.isLargeFile = isLargeFile
        messageDetail.message = imageCaption
        messageDetail.mentionedUsersIds = mentionedUsersIds
        // As with text and file-based video messages, editMessageId starts equal to mid.
        message.editMessageId = message.mid
        message.msgBody = messageDetail
        message.metaData = updateMetadataObject(messageComposeModel.messageMetaData!!)
        message.topicId = messageComposeModel.topicId
        return message
    }
    // endregion

    // region compose image message
    @Throws(IOException::class)
    fun composeImageMessage(messageComposeModel: MessageComposeModel): Message {
        val (message, messageDetail) = getMessageObjectWithDefaultParams(
                messageComposeModel.toJid,
                "image",
                messageComposeModel.replyMessageId
        )

        val fileUri = messageComposeModel.mediaFileLocalPath
        // A path whose extension does not contain "gif" goes to the decoder branch, and the
        // contains check is case-sensitive, so an upper-case extension does too.
        val extension = MimeTypeMap.getFileExtensionFromUrl(fileUri)
        val webWidthAndHeight: Pair<Int, Int>
        val mobileWidthAndHeight: Pair<Int, Int>

        // For GIFs the size comes from a frame made by ThumbnailUtils.createVideoThumbnail. That
        // call can return null, in which case null width and height are passed to ImageUtils.
        if (extension.contains("gif")) {
            val bitmap =
                ThumbnailUtils.createVideoThumbnail(fileUri, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
            webWidthAndHeight = ImageUtils.getWebWidthAndHeight(bitmap?.width, bitmap?.height)
            mobileWidthAndHeight = ImageUtils.getMobileWidthAndHeight(bitmap?.width, bitmap?.height)
        } else {
            val bitmapRegionDecoder = BitmapRegionDecoder.newInstance(fileUri, false)
            webWidthAndHeight =
                ImageUtils.getWebWidthAndHeight(
                    bitmapRegionDecoder.width,
                    bitmapRegionDecoder.height
                )
            mobileWidthAndHeight =
                ImageUtils.getMobileWidthAndHeight(
                    bitmapRegionDecoder.width,
                    bitmapRegionDecoder.height
                )
            bitmapRegionDecoder.recycle()
        }

        val mediaDetail = messageDetail.media
        mediaDetail.fileName = messageComposeModel.mediaFileName
        mediaDetail.localPath = messageComposeModel.mediaFileLocalPath
        mediaDetail.caption = messageComposeModel.caption
        mediaDetail.fileSize = messageComposeModel.mediaFileSize.toLong()
        mediaDetail.fileUrl = messageComposeModel.mediaFileUrl
        mediaDetail.thumbImage = messageComposeModel.base64Thumbnail
        mediaDetail.webWidth = webWidthAndHeight.first
        mediaDetail.webHeight = webWidthAndHeight.second

        mediaDetail.androidWidth = mobileWidthAndHeight.first
        mediaDetail.androidHeight = mobileWidthAndHeight.second

        // Unlike the File overload, this path sets upload status 2, takes fileUrl from the model,
        // sets skipMediaCheck and forces isLargeFile to false.
        mediaDetail.mediaUploadStatus = 2

        mediaDetail.isLargeFile = false
        messageDetail.message = messageComposeModel.caption
        messageDetail.mentionedUsersIds = messageComposeModel.mentionedUsersIds
        message.msgBody = messageDetail
        message.skipMediaCheck = true
        message.metaData = updateMetadataObject(messageComposeModel.messageMetaData!!)
        message.topicId = messageComposeModel.topicId
        return message
    }
    // endregion

    // region compose document message
    fun composeDocumentsMessage(toJid: String, file: File, fileName: String, replyMessageId: String = "",
                                messageMetaData: List<MessageMetaData>? = emptyList(), topicId: String = "", isLargeFile: Boolean = false): Message {
        // Documents use the type "file", which gets a MediaDetail with upload status 1 from the
        // helper.
        val (message, messageDetail) = getMessageObjectWithDefaultParams(toJid, "file", replyMessageId)
        val mediaDetail = messageDetail.media
        mediaDetail.localPath = file.absolutePath
        mediaDetail.fileSize = file.length()
        // An empty fileName falls back to the file's own name. Example: "" with /x/report.pdf
        // stores "report.pdf", while "Q3.pdf" with the same file stores "Q3.pdf".
        mediaDetail.fileName = fileName.ifEmpty { file.name }
        mediaDetail.isLargeFile = isLargeFile
        message.msgBody = messageDetail
        message.metaData = updateMetadataObject(messageMetaData!!)
        message.topicId = topicId
        return message
    }
    // endregion

    // region compose document message
    fun composeDocumentsMessage(
            toJid: String,
            fileName: String,
            fileSize: Long,
            fileUrl: String,
            localFilePath: String,
            replyMessageId: String = "",
            documentMessageComposeModel: MessageComposeModel
    ): Message {
        // Every file detail comes from the explicit arguments; documentMessageComposeModel only
        // supplies metadata and topic.
        val (message, messageDetail) = getMessageObjectWithDefaultParams(
                toJid,
                "file",
                replyMessageId
        )
        val mediaDetail = messageDetail.media
        mediaDetail.fileName = fileName
        mediaDetail.fileSize = fileSize
        mediaDetail.fileUrl = fileUrl
        mediaDetail.localPath = localFilePath
        mediaDetail.mediaUploadStatus = 2
        mediaDetail.isLargeFile = false
        message.msgBody = messageDetail
        message.skipMediaCheck = true
        message.metaData = updateMetadataObject(documentMessageComposeModel.messageMetaData!!)
        message.topicId = documentMessageComposeModel.topicId
        return message
    }
    // endregion

    // region compose audio message
    fun composeAudioMessage(toJid: String, audioFile: File, audioDuration: Long, isRecorded: Boolean,
                            replyMessageId: String = "", messageMetaData: List<MessageMetaData>? = emptyList(), topicId: String = "",
                            isLargeFile: Boolean = false): Message {
        val (message, messageDetail) = getMessageObjectWithDefaultParams(toJid, "audio", replyMessageId)
        val mediaDetail = messageDetail.media
        mediaDetail.fileName = audioFile.name
        // Uses path rather than absolutePath, unlike the other File-based composers, so a relative
        // File gives a relative localPath.
        mediaDetail.localPath = audioFile.path
        mediaDetail.fileSize = audioFile.length()
        mediaDetail.duration = audioDuration
        mediaDetail.audioType = if (isRecorded) "recording" else "file"
        mediaDetail.isLargeFile = isLargeFile
        message.msgBody = messageDetail
        message.metaData = updateMetadataObject(messageMetaData!!)
        message.topicId = topicId
        return message
    }
    // endregion

    // region compose audio message
    fun composeAudioMessage(messageParams: FileMessage, isRecorded: Boolean): Message {
        val (message, messageDetail) = getMessageObjectWithDefaultParams(
            messageParams.toId,
            "audio",
            messageParams.replyMessageId
        )
        // fileMessage is nullable, so if it is missing, localPath, duration, fileSize and fileUrl
        // all become null; fileName is not set anywhere in this method.
        val mediaDetail = messageDetail.media
        mediaDetail.localPath = messageParams.fileMessage?.localFilePath
        mediaDetail.duration = messageParams.fileMessage?.duration
        mediaDetail.audioType = if (isRecorded) "recording" else "file"
        mediaDetail.fileSize = messageParams.fileMessage?.fileSize
        mediaDetail.fileUrl = messageParams.fileMessage?.fileUrl
        mediaDetail.mediaUploadStatus = 2
        mediaDetail.isLargeFile = false
        message.msgBody = messageDetail
        message.skipMediaCheck = true
        message.metaData = updateMetadataObject(messageParams.metaData)
        message.topicId = messageParams.topicId
        return message
    }
    // endregion


    // region compose video message
    fun composeVideoMessage(toJid: String, videoFile: File, videoCaption: String = "", replyMessageId: String = "",
                            mentionedUsersIds : List<String> = emptyList(), messageMetaData: List<MessageMetaData>? = emptyList(), topicId: String = "",isLargeFile: Boolean) : Message {
        val (message, messageDetail) = getMessageObjectWithDefaultParams(toJid, "video", replyMessageId)
        // The same frame feeds the width and height pairs and the thumbImage build, so a null
        // frame passes nulls to ImageUtils in all three calls.
        val videoThumbNail = getVideoThumbNail(videoFile)
        val webWidthAndHeight =
            ImageUtils.getWebWidthAndHeight(videoThumbNail?.width, videoThumbNail?.height)
        val mobileWidthAndHeight =
            ImageUtils.getMobileWidthAndHeight(videoThumbNail?.width, videoThumbNail?.height)
        val mediaDetail = messageDetail.media
        mediaDetail.fileName = videoFile.name
        mediaDetail.localPath = videoFile.absolutePath
        mediaDetail.thumbImage = ImageUtils.getVideoThumbImage(videoThumbNail, mobileWidthAndHeight)
        // Duration is read from the file itself through MediaUtils rather than passed in.
        mediaDetail.duration = MediaUtils.getMediaDuration(videoFile.absolutePath)
        mediaDetail.fileSize = videoFile.length()
        mediaDetail.caption = videoCaption
        mediaDetail.webWidth = webWidthAndHeight.first
        mediaDetail.webHeight = webWidthAndHeight.second
        mediaDetail.androidWidth = mobileWidthAndHeight.first
        mediaDetail.androidHeight = mobileWidthAndHeight.second
        mediaDetail.isLargeFile = isLargeFile
        messageDetail.message = videoCaption
        messageDetail.mentionedUsersIds = mentionedUsersIds
        message.editMessageId = message.mid
        message.msgBody = messageDetail
        message.metaData = updateMetadataObject(messageMetaData!!)
        message.topicId = topicId
        return message
    }

    /**
     * Opens the file, fetches the frame at time 1000L and releases the retriever in finally. The
     * retriever is freed even when setDataSource or the frame fetch throws, and the exception
     * still reaches the caller.
     */
    private fun getVideoThumbNail(file: File): Bitmap? {
        val retriever = CustomMediaMetadataRetriever()
        try {
            retriever.setDataSource(file.absolutePath)
            return retriever.getFrameAtTime(1000L)
        } finally {
            retriever.release()
        }
    }

    private fun getSizeForVideoThumbnail(path: String): Size {
        val retriever = CustomMediaMetadataRetriever()
        retriever.setDataSource(path)
        val heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        return Size(widthString?.toInt()!!, heightString?.toInt()!!)
    }
    // endregion

    // region compose video message
    fun composeVideoMessage(
            messageComposeModel: MessageComposeModel,
            messageMetaData: List<MessageMetaData>? = emptyList(),
            topicId: String = ""
    ): Message {
        // Unlike the image overload, metadata and topicId come from the separate parameters, not
        // from messageComposeModel, and they default to an empty list and "".
        val (message, messageDetail) = getMessageObjectWithDefaultParams(
                messageComposeModel.toJid,
                "video",
                messageComposeModel.replyMessageId
        )
        val fileUri = messageComposeModel.mediaFileLocalPath
        // The decoded frame is only measured; the stored thumbnail is the model's base64Thumbnail,
        // and fileSize comes from videoFileSize, not mediaFileSize.
        val bitmap =
            ThumbnailUtils.createVideoThumbnail(fileUri, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
        val webWidthAndHeight = ImageUtils.getWebWidthAndHeight(bitmap?.width, bitmap?.height)

        val mobileWidthAndHeight =
            ImageUtils.getMobileWidthAndHeight(bitmap?.width, bitmap?.height)
        val mediaDetail = messageDetail.media
        mediaDetail.fileName = messageComposeModel.mediaFileName
        mediaDetail.fileUrl = messageComposeModel.mediaFileUrl
        mediaDetail.fileSize = messageComposeModel.videoFileSize
        mediaDetail.localPath = messageComposeModel.mediaFileLocalPath
        mediaDetail.duration = messageComposeModel.mediaDuration
        mediaDetail.thumbImage = messageComposeModel.base64Thumbnail
        mediaDetail.caption = messageComposeModel.caption
        mediaDetail.webWidth = webWidthAndHeight.first
        mediaDetail.webHeight = webWidthAndHeight.second
        mediaDetail.androidWidth = mobileWidthAndHeight.first
        mediaDetail.androidHeight = mobileWidthAndHeight.second
        // Upload status stays at the helper's 1 and skipMediaCheck is not set here, unlike the
        // image, document and audio model overloads.
        mediaDetail.isLargeFile = false
        messageDetail.message = messageComposeModel.caption
        messageDetail.mentionedUsersIds = messageComposeModel.mentionedUsersIds
        message.msgBody = messageDetail
        message.metaData = updateMetadataObject(messageMetaData!!)
        message.topicId = topicId
        return message
    }
    // endregion

    fun composeMeetMessage(toJid: String, replyMessageId: String = "", mentionedUsersIds: List<String> = emptyList(), topicId: String,
                           messageMetaData: List<MessageMetaData>? = emptyList(), title: String? = null, scheduledDateTime: Long? = null, link: String? = null): Message {
        val (message, messageDetail) = getMessageObjectWithDefaultParams(toJid, "meet", replyMessageId)
        val meetingMessage = messageDetail.meet
        meetingMessage.meetLink = link
        meetingMessage.meetTitle = title
        // A null scheduledDateTime is stored as 0.
        meetingMessage.meetScheduledDateTime = scheduledDateTime?:0L
        messageDetail.mentionedUsersIds = mentionedUsersIds
        // The link doubles as the message text, so messageDetail.message is null when no link is
        // given.
        messageDetail.message = link
        message.msgBody = messageDetail
        message.metaData = updateMetadataObject(messageMetaData!!)
        message.topicId = topicId
        // Logs the whole composed message through its string form.
        LogMessage.d(TAG, "#chat #group #meet composeMeetMessage message: $message")
        return message
    }

}
