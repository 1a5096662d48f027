/*
 * Helpers for chat messages: splitting JIDs, copying files, forwarding stored messages, turning
 * plain text into display text, adding temporary roster entries and resetting recent-chat data the
 * first time chat history runs. Forwarding starts in forwardMessages or forwardMessagesWithMedia,
 * which build one ForwardMessageParams per message and pass it to composeForwardMessage. That
 * method loads the original MessageDetail and copies its media, location, contact, mention and
 * meet parts under a new message id. It then runs the detail through setMessageBody and hands the
 * new Message to FlyMessenger.sendForwardMessage. The object holds no state of its own; shared
 * state lives in preferences and the database.
 */
package com.norroria.utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import com.norroria.FlyExtensions
import com.norroria.api.ChatEventsManager
import com.norroria.api.ChatManager
import com.norroria.api.FlyMessenger
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.models.ForwardMessageParams
import com.norroria.service.UserOperations
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.JvmStatic

object  ChatUtils {



  /**
   * Returns the part before the last '@', so "user@host/res" gives "user". A JID with no '@'
   * yields an empty string, not the input.
   */
  @JvmStatic
  fun getUserFromJid(jid: String): String {
    var userName = ""
    val index = jid.lastIndexOf('@')
    if (index != -1)
      userName = jid.substring(0, index)
    return userName
  }


  /**
   * For group chats the sender is read from groupChatSender; any other chatType, including null,
   * falls back to chatUser.
   */
  fun getMessageSenderJid(chatMessage: Message): String {
    return if ("groupchat" == chatMessage.chatType)
      chatMessage.groupChatSender
    else
      chatMessage.chatUser
  }

  // Current time in microseconds
  @JvmStatic
  val currentTime: String
    get() = (System.currentTimeMillis() * 1000).toString()

  /**
   * Copies through FileChannel.transferTo from offset 0 for the source size at call time, and use
   * closes both streams. Any failure, such as a null or missing file or an I/O error, is logged
   * and not thrown, so the caller cannot tell whether the copy happened.
   */
  fun copy(src: File?, dst: File?) {
    try {
      FileInputStream(src).use { `in` ->
        FileOutputStream(dst).use { out ->
          // Transfer bytes from in to out
          val sourceChannel = `in`.channel
          val destinationChannel = out.channel
          sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel)
        }
      }
    }catch (exception:Exception){
     LogMessage.e(exception)
    }
  }

  /**
   * A null list does nothing, and entries whose message is no longer in the database are skipped.
   * The media URL is updatedFileUrl, with null turned into empty. metaData and topicId come from
   * the stored Message, not from the ForwardMessage.
   */
  fun forwardMessagesWithMedia(forwardMessageList: List<ForwardMessage>?, context: Context){
    forwardMessageList?.let {
      for (forwardMessage in it) {
        val messageId = forwardMessage.messageId
        val mediaUrl: String = FlyUtils.returnEmptyStringIfNull(forwardMessage.updatedFileUrl)
        val chatMessage =
          FlyDatabaseManager.MESSAGE.getMessage(messageId) ?: continue

        composeForwardMessage(
          ForwardMessageParams(
            messageId,
            forwardMessage.toUser,
            forwardMessage.chatType,
            context,
            mediaUrl,
            forwardMessage.updatedMessageId,
            chatMessage.metaData,
            chatMessage.topicId
          )
        )
      }
    }
  }

  /**
   * If the original has no stored detail, nothing is sent. Otherwise the copy is marked as sent by
   * this user, not recalled, with status "N", no reply target, and msgTime in microseconds like
   * currentTime.
   */
  private fun composeForwardMessage(forwardParamModel: ForwardMessageParams) {
    val oldMessageDetail = FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail(forwardParamModel.messageId)
    if (oldMessageDetail != null) {
        val newMessage = Message()
        newMessage.chatUser =
          forwardParamModel.toUser
      newMessage.msgType = oldMessageDetail.messageType
      newMessage.chatType = forwardParamModel.chatType
      newMessage.recall = false
      // An empty updatedMessageId makes a fresh id; any other value is reused as the forwarded
      // copy's id.
      val forwardMessageId: String = if ("" == forwardParamModel.updatedMessageId) {
        FlyMessenger.generateMessageId()
      } else {
        forwardParamModel.updatedMessageId
      }
      newMessage.mid = forwardMessageId
      newMessage.isSender = true
      newMessage.replyTo = ""
      newMessage.status = "N"
      newMessage.msgTime = (System.currentTimeMillis() * 1000).toString()
      // Every sub-record built below (detail, media, location, contact, meet) is keyed to the new
      // mid rather than the original's.
      val newMessageDetails = MessageDetail(newMessage.mid)
      newMessageDetails.replyTo = ""
      newMessageDetails.messageType = oldMessageDetail.messageType
      newMessageDetails.message = oldMessageDetail.message
      newMessage.metaData = forwardParamModel.messageMetaData
      newMessage.topicId =
        forwardParamModel.topicId
      if (oldMessageDetail.media != null){
        // The !! needs updatedUrl to be non-null whenever the original has media; both callers in
        // this object pass a non-null string.
        Log.d(FlyExtensions.getTAG(this), forwardParamModel.updatedUrl!!)
        val newMedia = MediaDetail(newMessage.mid)
        newMedia.caption = oldMessageDetail.media.caption
        newMedia.mediaUploadStatus = 2
        newMedia.fileName = Utils.returnEmptyStringIfNull(oldMessageDetail.media.fileName)
        // fileUrl comes from the params, not the original; with forwardMessages it is empty. File
        // key, local path and thumbnail are copied from the original.
        newMedia.fileUrl =
          Utils.returnEmptyStringIfNull(forwardParamModel.updatedUrl)
        newMedia.fileType = Utils.returnEmptyStringIfNull(oldMessageDetail.media.fileType)
        newMedia.fileKey = Utils.returnEmptyStringIfNull(oldMessageDetail.media.fileKey)
        newMedia.fileSize = oldMessageDetail.media.fileSize
        newMedia.duration = oldMessageDetail.media.duration
        newMedia.audioType = oldMessageDetail.media.audioType
        newMedia.webWidth = oldMessageDetail.media.webWidth
        newMedia.webHeight = oldMessageDetail.media.webHeight
        newMedia.androidWidth = oldMessageDetail.media.androidWidth
        newMedia.androidHeight = oldMessageDetail.media.androidHeight
        newMedia.localPath = Utils.returnEmptyStringIfNull(oldMessageDetail.media.localPath)
        newMedia.thumbImage = Utils.returnEmptyStringIfNull(oldMessageDetail.media.thumbImage)
        newMedia.isLargeFile = oldMessageDetail.media.isLargeFile
        newMessageDetails.media = newMedia
      }
      if (oldMessageDetail.location != null){
        val newLocation = LocationMessage(newMessage.mid)
        newLocation.longitude = oldMessageDetail.location.longitude
        newLocation.latitude = oldMessageDetail.location.latitude
        newMessageDetails.location = newLocation
      }
      if (oldMessageDetail.contact != null){
        val newContact = ContactMessage(newMessage.mid)
        newContact.activeStatus = oldMessageDetail.contact.activeStatus
        newContact.phoneNumber = oldMessageDetail.contact.phoneNumber
        newContact.name = oldMessageDetail.contact.name
        newMessageDetails.contact = newContact
      }
      // A null mention list becomes an empty list, so the forwarded detail never carries null
      // mentions.
      if (oldMessageDetail.mentionedUsersIds == null) {
          newMessageDetails.mentionedUsersIds = emptyList<String>()
      } else {
          newMessageDetails.mentionedUsersIds = oldMessageDetail.mentionedUsersIds
      }
      addMeetInMessageDetail(oldMessageDetail, newMessageDetails, newMessage.mid)
      newMessage.msgBody = setMessageBody(newMessageDetails)
      newMessage.isCarbon = false
      // Only group messages get groupChatSender, set to the current user's JID from preferences.
      if ("groupchat" == forwardParamModel.chatType) {
        newMessage.groupChatSender = SharedPreferenceManager.instance.getCurrentUserJid()
      }
      FlyMessenger.sendForwardMessage(
        forwardParamModel.context,
        newMessage,
        forwardParamModel.chatType
      )
    }
  }

  /**
   * Copies only the title, link and scheduled time of a meet, keyed to messageId; with no meet the
   * new detail is left unchanged.
   */
  private fun addMeetInMessageDetail(
    oldMessageDetail: MessageDetail,
    newMessageDetail: MessageDetail,
    messageId: String
  ) {
    if (oldMessageDetail.meet!= null) {
      val newMeetingMessage = MeetingMessage(messageId)
      newMeetingMessage.meetTitle = oldMessageDetail.meet.meetTitle
      newMeetingMessage.meetLink = oldMessageDetail.meet.meetLink
      newMeetingMessage.meetScheduledDateTime = oldMessageDetail.meet.meetScheduledDateTime
      newMessageDetail.meet= newMeetingMessage
    }
  }

  /**
   * Changes the detail in place and returns the same object. For media types, media must be
   * non-null, and its upload status is set to 2 again.
   */
  private fun setMessageBody(messageDetail: MessageDetail): MessageDetail {
    if (MediaChecker.isMediaType(messageDetail.messageType)) {
      val mediaDetail: MediaDetail = messageDetail.media
      mediaDetail.mediaUploadStatus = 2
      messageDetail.media = mediaDetail
    }
    return messageDetail
  }

  /**
   * Sends the given Message objects to one recipient. It does not reread them from the database
   * and passes an empty URL and id, so every copy gets a newly generated id. Each message must
   * have a non-null mid for the !! to pass.
   */
  fun forwardMessages(
    messageIds: List<Message>,
    toUser: String,
    chatType: String,
    context: Context
  ){
    for (message in messageIds){
      val messageId : String? = message.mid
      val messageMetaData = message.metaData
      val topicId: String? = message.topicId
        composeForwardMessage(messageId?.let { messageId ->
          ForwardMessageParams(
              messageId,
              toUser,
              chatType,
              context,
              "",
              "",
              messageMetaData,
              topicId
          )
        }!!
        )

    }
  }

  /**
   * Html-encodes first so typed tags and entities show literally, then keeps line breaks and
   * spacing through Html.fromHtml. Example: "a<b\n  c" becomes "a&lt;b<br>&nbsp;&nbsp;c", which
   * renders as "a<b", a newline, then two non-breaking spaces and "c".
   */
  @JvmStatic
  fun getSpannedText(textMessage: String): String {

    //To clear the newline character and append with br tag
    var modifiedTextMessage = TextUtils.htmlEncode(textMessage).replace("\n", "<br>")

    // Only pairs are replaced, so three spaces become two &nbsp; followed by one plain space.
    modifiedTextMessage = modifiedTextMessage.replace("  ", "&nbsp;&nbsp;")


    // API level N and above use the flags overload; older levels use the one-argument form.
    val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      Html.fromHtml(modifiedTextMessage, Html.FROM_HTML_MODE_LEGACY)
    else Html.fromHtml(modifiedTextMessage)

    // If parsing yields nothing from non-empty input, the encoded string itself is returned,
    // entities included, instead of an empty result.
    return if (htmlText.isEmpty() && modifiedTextMessage != "") {
      val spanned = SpannableStringBuilder(modifiedTextMessage)
      spanned.toString()
    } else {
      htmlText.toString()
    }
  }

  /**
   * Each non-empty id is put into JID form with FlyUtils.getJid, and a temporary "chat" roster
   * entry is inserted only when no roster entry exists for it.
   */
  fun insertTempRoster(usersIds: List<String>) {
    for (eachJid in usersIds) {
      if (eachJid != "") {
        if (eachJid.isNotEmpty()) {
          val eachJidFormat = FlyUtils.getJid(eachJid)
          val isRosterAvailable = FlyDatabaseManager.ROSTER.isRosterAvailable(eachJidFormat)
          if (!isRosterAvailable) {
            LogMessage.d(FlyExtensions.getTAG(ChatEventsManager), "onCallMessageReceived: roster not available${eachJidFormat}")
            UserOperations.insertTempRoster(eachJidFormat, "chat")
          }
        }
      }
    }
  }

  /**
   * Runs only when the CHAT_HISTORY feature is available and chat history is enabled. An empty
   * stored "sdkVersion" marks the first run: the recent-chat fetch timestamp is cleared and recent
   * chats and groups are deleted. Storing the version afterwards makes later calls skip this.
   * Exceptions are logged and swallowed, so a failure before the store leaves the version unset
   * and the reset runs again next time.
   */
  fun sdkVersionChecking() {
    try {

      if (ChatManager.validateFeatureAvailability(FeaturesList.CHAT_HISTORY)) {
        if (ChatManager.chatHistoryEnabled()) {
          var sdkVersion = SharedPreferenceManager.instance.getString(
            "sdkVersion"
          )
          if (sdkVersion.isEmpty()) {

            sdkVersion = getSDKVersion()

            Prefs.save("recentChatLastFetchedTimeStamp", "")

            FlyDatabaseManager.databaseManager?.deleteRecentChatAndGroup()

            SharedPreferenceManager.instance.storeString("sdkVersion", sdkVersion)
          }
        }
      }
    }catch (e:Exception){
      LogMessage.e(FlyExtensions.getTAG(this),e.toString())
    }
  }

  /**
   * Returns the built-in version string and falls back to "0" on exception.
   */
  fun getSDKVersion(): String {
    return  try {
      val sdkVersion = "7.13.9"
      LogMessage.e("SDKVersion", sdkVersion)
      sdkVersion
    }catch (e:Exception){
      LogMessage.e(FlyExtensions.getTAG(ChatEventsManager),e.toString())
      "0"
    }
  }

  /**
   * A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
   */
  fun getCurrentDate(): String {
    val today = Calendar.getInstance()
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return simpleDateFormat.format(today.time).toString()
  }

}
