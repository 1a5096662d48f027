/*
 * Restores chats from a backup file, plain or encrypted, into the local database and reports
 * progress, success or failure to a RestoreListener. restoreData launches a job on an IO scope.
 * The job checks the file name, decrypts the whole file if needed, and streams it line by line
 * through backupBufferReader. The first three lines are a header: an identifier, a version and the
 * record counts. After that, marker lines switch between message, recent and edit-message
 * sections, and each data line is parsed from JSON, converted and written. The counters, section
 * flags and line position live in this object and are shared by every restore; restoreData resets
 * them before reading, and clearData resets all but the line position afterwards.
 */
package com.norroria.backup

import android.content.ContextWrapper
import com.norroria.R
import com.norroria.TAG
import com.norroria.getString
import com.norroria.api.ChatManager
import com.norroria.api.GroupManager
import com.norroria.api.isContactMessage
import com.norroria.api.isLocationMessage
import com.norroria.api.isMediaMessage
import com.norroria.api.isMeetMessage
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ChannelDetails
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.EditMessage
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.MsgStatus
import com.norroria.flydatabase.model.Recent
import com.norroria.service.UserOperations
import com.norroria.utils.FilePathUtils
import com.norroria.utils.MediaChecker
import com.norroria.utils.SettingsUtil
import com.norroria.utils.Utils
import com.norroria.xmpp.FlyXMPP
import com.norroria.emptyString
import com.norroria.getBackupIdentifierWithUserName
import com.norroria.getEncryptedBackupFileName
import com.norroria.getNameForBackUp
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RestoreManager {

    /**
     * Sum of the three record counts from the third header line; it is the denominator for
     * progress.
     */
    private val totalCount = AtomicInteger(0)
    /**
     * Number of data lines handled so far; it is the numerator for progress.
     */
    private val currentCount = AtomicInteger(0)
    /**
     * Section flags, set and cleared by the marker lines in insertDataIntoDatabase, that decide
     * how the next data line is parsed.
     */
    private var messageRestoreInProgress = false
    private var editMessageRestoreInProgress = false
    private var recentRestoreInProgress = false
    /**
     * Index of the next line to read. Values 0 to 2 select the header handling and anything higher
     * means data. restoreCompletion also reads it to tell whether the header was passed.
     */
    private var lineNumber = 0
    /**
     * SupervisorJob keeps the scope usable after a restore job fails or is cancelled, so later
     * restores can still launch into it.
     */
    private val restoreScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds the latest launched restore so cancelRestore can cancel it.
     */
    private var restoreJob: Job? = null

    /**
     * Synchronized only guards launching the job and storing it in restoreJob; the restore itself
     * runs later on the IO dispatcher, outside the lock. Any failure, including cancellation, is
     * caught here, the state is cleared and the listener gets onFailure. The finally block closes
     * the reader in every case.
     */
    @JvmStatic
    @Synchronized
    fun restoreData(file: File, restoreListener: RestoreListener) {
        LogMessage.d(TAG, "restoreData")
        restoreJob = restoreScope.launch {
            withContext(Dispatchers.IO) {
                var fileReader: FileReader? = null
                try {
                    // Clears counters and section flags left by an earlier run before the header
                    // is read.
                    clearData()
                    val filePath = file.absolutePath
                    lineNumber = 0
                    fileReader = FileReader(filePath)
                    val fileName = File(file.toString()).name
                    LogMessage.d(this@RestoreManager.TAG, "restoreData called " + "fileName: " + fileName + " getNameForBackUp : " + getNameForBackUp() + " encryptedbackupName: " + getEncryptedBackupFileName())
                    // The file name decides the format: the plain backup name is read directly,
                    // the encrypted name is decrypted first, and any other name is rejected
                    // without reading.
                    when (fileName) {
                        getNameForBackUp() -> {
                            backupBufferReader(fileReader, restoreListener)
                        }

                        getEncryptedBackupFileName() -> {
                            // On failed decryption the listener has already been told, so the job
                            // returns without calling restoreCompletion.
                            val result = processEncryptbackup(file, restoreListener)
                            if (!result) return@withContext
                        }

                        else -> {
                            restoreListener.onFailure(getString(R.string.fly_invalid_backup))
                            return@withContext
                        }
                    }
                    // On the encrypted path this reader was never read, so restoreCompletion only
                    // closes it. Success still depends on the lineNumber reached while reading the
                    // decrypted file.
                    restoreCompletion(fileReader, restoreListener)
                } catch (e: CancellationException) {
                    LogMessage.e(TAG, "Restore was cancelled: ${e.message}")
                    clearData()
                    restoreListener.onFailure(getString(R.string.fly_cancel_restore))
                } catch (e: Exception) {
                    // Other errors, such as a non-numeric count in the header, end the whole
                    // restore here with the exception's message.
                    LogMessage.e(TAG, "Exception in restore--->$e")
                    clearData()
                    restoreListener.onFailure(e.localizedMessage ?: emptyString())
                } finally {
                    fileReader?.close()
                }
            }
        }
    }

    /**
     * Reports success only if all three header lines were read, meaning lineNumber is above 2. If
     * the identifier check failed, lineNumber stops at 1 and no success is sent, since onFailure
     * was already called.
     */
    private fun restoreCompletion(fileReader: FileReader, restoreListener: RestoreListener) {
        if (lineNumber > 2) {
            restoreListener.onSuccess()
        }
        fileReader.close()
        clearData()
    }

    /**
     * Runs decryption and restore on the IO dispatcher and returns false when decryption failed.
     */
    suspend fun processEncryptbackup(file: File, restoreListener: RestoreListener): Boolean {
        return withContext(Dispatchers.IO) {
            val result = processEncryptedBackupContent(file, restoreListener)
            result
        }

    }

    /** Decrypts the encrypted backup into the plain backup file, restores from it and removes it. */
    private suspend fun processEncryptedBackupContent(file: File, restoreListener: RestoreListener): Boolean {
        val (isDecrypted, decryptedFile) = SecureBackupFile.decryptBackupFile(file)
        // Both a false flag and a missing file are treated as an invalid backup.
        if (!isDecrypted || decryptedFile == null) {
            restoreListener.onFailure(getString(R.string.fly_invalid_backup))
            return false
        }
        // This FileReader is closed by the use block inside backupBufferReader.
        backupBufferReader(FileReader(decryptedFile), restoreListener)
        SecureBackupFile.deleteFileByPath(decryptedFile.absolutePath)
        return true
    }

    /**
     * Reads the backup line by line, decrypting each line. lineNumber advances only through the
     * header, and data lines leave it unchanged. The use block closes the buffered reader and the
     * FileReader beneath it when the loop ends, breaks or throws.
     */
    suspend fun backupBufferReader(fileReader: FileReader, restoreListener: RestoreListener) {
        BufferedReader(fileReader).use { bufferedReader ->
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                // Each line is decrypted on its own; a line that fails to decrypt comes back
                // unchanged.
                var backUpString = decryptData(line ?: "")
                when (lineNumber) {
                    0 -> {
                        lineNumber++
                        if (backUpString == "NorroRia" || backUpString == getBackupIdentifierWithUserName()) {
                            continue
                        }
                        restoreListener.onFailure("This is not a valid backup file")
                        LogMessage.e(
                            TAG,
                            "This is not a valid backup file"
                        )
                        break
                    }

                    1 -> {
                        lineNumber++
                        LogMessage.d(TAG, "backupVersion: $backUpString")
                    }

                    2 -> {
                        lineNumber++
                        val countTriple = getBackUpFileCount(backUpString)
                        val total = countTriple.first + countTriple.second + countTriple.third
                        totalCount.set(total)
                    }

                    else -> {
                        // Cancellation is checked once per data line, so a cancel takes effect
                        // before the next record is written.
                        if (!coroutineContext.isActive) {
                            throw CancellationException("Restore was cancelled by user")
                        }
                        insertDataIntoDatabase(backUpString, restoreListener)
                    }
                }
            }
        }


    }

    /**
     * Splits the count line on a literal "|" and reads each count after its prefix. A single part
     * may be a message count or a recent count; for example, "recent-4" gives (0, 4, 0). Two parts
     * are read as message then recent, and three as message, recent, then edit message. Any other
     * number of parts, or a single part with neither prefix, gives zeros. A non-numeric count
     * throws NumberFormatException, which ends the restore in restoreData.
     */
    @Synchronized
    private fun getBackUpFileCount(line: String): Triple<Int, Int, Int> {
        var backupFiles = listOf(line)
        if (line.contains("|")) {
            val delim = "|"
            backupFiles = line.split(delim)
        }
        return when (backupFiles.size) {
            1 -> {
                // Only a message count or only a recent count
                if (backupFiles[0].contains("message-")) {
                    Triple(backupFiles[0].substringAfter("message-").toInt(), 0, 0)
                } else if (backupFiles[0].contains("recent-")) {
                    Triple(0,backupFiles[0].substringAfter("recent-").toInt(), 0)
                } else
                    Triple(0, 0, 0)
            }

            2 -> {
                // Message and recent counts
                Triple(
                    backupFiles[0].substringAfter("message-").toInt(),
                    backupFiles[1].substringAfter("recent-").toInt(),
                    0
                )
            }

            3 -> {
                // Message, recent and edit message counts
                Triple(
                    backupFiles[0].substringAfter("message-").toInt(),
                    backupFiles[1].substringAfter("recent-").toInt(),
                    backupFiles[2].substringAfter("editMessage-").toInt()
                )
            }

            else -> Triple(0, 0, 0)
        }
    }


    /**
     * Marker lines ending in "-" open a section and those ending in "!" close it; markers do not
     * count toward progress. A data line is parsed as JSON for the first active flag, checked in
     * the order message, recent, edit message. A line with no open section is skipped and not
     * counted. Each parsed line moves the progress on by one.
     */
    @Synchronized
    private fun insertDataIntoDatabase(backUpString: String, restoreListener: RestoreListener) {
        when (backUpString) {
            "message!" -> {
                messageRestoreInProgress = false
                return
            }

            "message-" -> {
                messageRestoreInProgress = true
                return
            }

            "recent!" -> {
                recentRestoreInProgress = false
                return
            }

            "recent-" -> {
                recentRestoreInProgress = true
                return
            }

            "editMessage!" -> {
                editMessageRestoreInProgress = false
                return
            }

            "editMessage-" -> {
                editMessageRestoreInProgress = true
                return
            }
        }
        if (messageRestoreInProgress) {
            val model = Utils.getGSONInstance().fromJson(backUpString,
                BackupMessageJSONModel::class.java)
            val messageModel = model.message
            processMessage(messageModel, backUpString)
            val percentage = nextBackupFlowPercentage(currentCount, totalCount)
            restoreListener.onProgressChanged(percentage)
        } else if (recentRestoreInProgress) {
            val model = Utils.getGSONInstance().fromJson(backUpString,
                BackupRecentJSONModel::class.java)
            val messageModel = model.recentMessages
            processRecent(messageModel, backUpString)
            val percentage = nextBackupFlowPercentage(currentCount, totalCount)
            restoreListener.onProgressChanged(percentage)
        } else if (editMessageRestoreInProgress) {
            val model = Utils.getGSONInstance().fromJson(backUpString,
                BackupEditMessageJSONModel::class.java)
            val messageModel = model.editMessages
            processEditMessage(messageModel, backUpString)
            val percentage = nextBackupFlowPercentage(currentCount, totalCount)
            restoreListener.onProgressChanged(percentage)
        }



    }

    /**
     * Only requests cancellation. The read loop notices it at the next data line, and the catch in
     * restoreData reports onFailure.
     */
    @JvmStatic
    @Synchronized
    fun cancelRestore() {
        LogMessage.d(TAG, "cancelRestore")
        restoreJob?.cancel(CancellationException("Cancelled by user"))
    }

    /**
     * Leaves lineNumber untouched; restoreData resets it before each read.
     */
    private fun clearData() {
        totalCount.set(0)  // Reset total count to 0
        currentCount.set(0)  // Reset current count to 0
        messageRestoreInProgress = false
        recentRestoreInProgress = false
        editMessageRestoreInProgress = false
    }

    /**
     * Adds repeatCount to the running count, then returns it as a whole percentage using integer
     * division. With a total of 15, the third data line gives 3 * 100 / 15 = 20.
     */
    private fun nextBackupFlowPercentage(
        currentCount: AtomicInteger,
        totalCount: AtomicInteger,
        repeatCount: Int = 1
    ): Int {
        for (i in 0 until repeatCount)
            currentCount.getAndIncrement()

        return (currentCount.get() * 100) / totalCount.get()
    }

    /**
     * Makes sure the chat's roster entry exists, then either creates a new recent chat from the
     * backup or merges the backup into the one already stored. Exceptions are logged and
     * swallowed, so one bad record does not stop the restore.
     */
    @Synchronized
    private fun processRecent(
        recentModel: RecentModel,
        backUpString: String
    ) {
        try {
            checkAndInsertRoster(recentModel)
            LogMessage.d(TAG, "Recent = ${recentModel.jid}")
            val existingRecent =
                FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(recentModel.jid)
            var recent = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(recentModel.jid)
            if (existingRecent == null) {
                // A new recent takes every field from the backup, including pin state; an empty
                // pinnedTime is stored as null.
                recent = Recent()
                recent.jid = recentModel.jid
                recent.mid = recentModel.messageId
                recent.msgTime = recentModel.messageTime
                recent.unReadCount = recentModel.unreadCount
                recent.unread = recentModel.unreadCount > 0
                recent.isArchive = recentModel.isArchived
                recent.setIsPinned(recentModel.isPinned)
                recent.pinnedTime = if (recentModel.pinnedTime != "") recentModel.pinnedTime else null
                recent.setTopicId(recentModel.topicId)
                recent.metaData = recentModel.metaData
                ChatManager.getDaoSession().insertOrReplace(recent)
            } else {
                // The stored last message is replaced when it is empty or a group-created entry.
                // It is also replaced when the stored time is non-empty and earlier than the
                // backup's; msgTime is a string, so the comparison uses string order.
                if (recent!!.mid.isNullOrEmpty() || recent.mid.contains("groupcreated")) {
                    recent.mid = recentModel.messageId
                    recent.msgTime = recentModel.messageTime
                } else {
                    if (!recent.msgTime.isNullOrEmpty() && recent.msgTime < recentModel.messageTime!!) {
                        recent.mid = recentModel.messageId
                        recent.msgTime = recentModel.messageTime
                    }
                }
                // Unread counts are added rather than replaced: 2 stored plus 3 from the backup
                // gives 5. Pin state is not changed on merge.
                recent.unReadCount = recentModel.unreadCount + recent.unReadCount
                recent.unread = recent.unReadCount > 0
                recent.isArchive = recentModel.isArchived
                recent.setTopicId(recentModel.topicId)
                recent.metaData = recentModel.metaData
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recent)
            }
        } catch (e: Exception) {
            LogMessage.e(
                TAG, "Exception while restore the Recent chats-->:" +
                        "${recentModel}--backupString:$backUpString--Exception:$e"
            )
        }
    }

    /**
     * Builds an edit record from the backup ids, text and mentions and writes it with
     * insertOrUpdateEditMessage. Errors are logged and the record is skipped.
     */
    @Synchronized
    private fun processEditMessage(
        editMessageModel: EditMessageBackupRestoreModel,
        backUpString: String
    ) {
        try {
            LogMessage.d(TAG, "editMessage = ${editMessageModel.messageId}")
            val editMessage = EditMessage(
                editMessageModel.messageId,
                editMessageModel.parentMessageId,
                editMessageModel.editedTextContent,
                editMessageModel.mentionedUsersIds
            )
            FlyDatabaseManager.EDIT_MESSAGE
                .insertOrUpdateEditMessage(editMessage)
        } catch (e: Exception) {
            LogMessage.e(
                TAG, "Exception while restore the EditMessages->" +
                        "${editMessageModel}--backupString:$backUpString--Exception:$e"
            )
        }
    }

    /**
     * Not marked synchronized itself, but it is called only from insertDataIntoDatabase, which
     * holds the object's lock. Converts the record, pulls out the body part that matches its type
     * and writes everything in one insertMessages call. Exceptions are logged and the message is
     * skipped.
     */
    private fun processMessage(messageModel: MessageModel, backUpString: String) {
        LogMessage.d(TAG, "#Restore MessageModel = $messageModel")
        try {
            LogMessage.d(TAG, "Message = ${messageModel.messageId}")
            val message = toMessage(messageModel)
            val msgDetail: MessageDetail = message.getMsgBody()
            // Each part stays null unless its type check matches, so only the relevant detail is
            // passed to insertMessages.
            val location = if (message.isLocationMessage()) message.getMsgBody()?.location else null
            val media = if (message.isMediaMessage()) message.getMsgBody()?.media else null
            val contact = if (message.isContactMessage()) message.getMsgBody()?.contact else null
            val meet = if (message.isMeetMessage()) message.getMsgBody()?.meet else null

            if (message.isMeetMessage()) {
                LogMessage.d(
                    TAG,
                    "#meet restore processMessage mid:${message.mid} meet = $meet"
                )
            }
            val messageStatusList = arrayListOf<MsgStatus>()
            // Delivery statuses are restored only for messages this user sent; received messages
            // get an empty list.
            if (messageModel.isSender) {
                messageModel.messageStatusList?.map {
                    toMessageStatus(it, messageModel.messageId, messageModel.chatType)
                }?.forEach {
                    messageStatusList.add(it)
                }
            }
            FlyDatabaseManager.MESSAGE
                .insertMessages(
                    message,
                    msgDetail,
                    media,
                    location,
                    contact,
                    meet,
                    messageStatusList
                )
        } catch (e: Exception) {
            LogMessage.e(
                TAG, "Exception while restore the messages-->" +
                        "--Exception:$e---backupString:$backUpString"
            )
        }
    }

    /**
     * Maps the backup model onto Message and MessageDetail, then adds one type-specific detail:
     * media, contact, location or meet. Null text, sender and reply ids become empty strings on
     * the message.
     */
    private fun toMessage(messageModel: MessageModel): Message {
        val message = Message()
        message.mid = messageModel.messageId
        message.chatType = messageModel.chatType
        message.chatUser = messageModel.chatUserJid
        message.groupChatSender = messageModel.groupUserSenderJid ?: emptyString()

        val msgDetail = MessageDetail()
        msgDetail.message = messageModel.textModel?.text ?: emptyString()
        msgDetail.messageType = messageModel.messageType
        msgDetail.replyTo = messageModel.replyToMessageId
        msgDetail.mid = messageModel.messageId
        msgDetail.mentionedUsersIds = messageModel.mentionedUsersIds

        message.status = getStatus(messageModel.messageStatus)
        message.msgType = messageModel.messageType
        message.msgTime = messageModel.messageTime
        message.replyTo = messageModel.replyToMessageId ?: emptyString()
        message.isSender = messageModel.isSender
        message.isCarbon = messageModel.isCarbon
        message.isDeleted = messageModel.isDeleted
        message.setRecall(messageModel.isRecalled)
        message.setFavourite(messageModel.isStarred)
        message.setTranslated(false)
        message.metaData = messageModel.metaData
        message.topicId  = messageModel.topicId
        message.editMessageId  = messageModel.editMessageId
        message.setEdited(messageModel.isEdited)
        // Media fields start with fixed status values and are then adjusted according to whether
        // the file is already on disk.
        if (MediaChecker.isMediaType(messageModel.messageType)) {
            val media = MediaDetail(message.mid)
            media.mediaDownloadStatus = 5
            media.mediaUploadStatus = 0
            media.dataTransferred = 0
            media.progressStatus = 0
            media.duration = messageModel.mediaModel?.duration ?: 0
            media.caption = Utils.returnEmptyStringIfNull(messageModel.mediaModel?.caption)
            media.fileName = Utils.returnEmptyStringIfNull(messageModel.mediaModel?.fileName)
            media.fileSize = messageModel.mediaModel?.fileSize ?: 0
            media.fileType = Utils.returnEmptyStringIfNull(messageModel.mediaModel?.fileType)
            media.fileKey = Utils.returnEmptyStringIfNull(messageModel.mediaModel?.fileKey)
            media.fileUrl = Utils.returnEmptyStringIfNull(messageModel.mediaModel?.fileUrl)
            media.webWidth = messageModel.mediaModel?.webWidth ?: 0
            media.webHeight = messageModel.mediaModel?.webHeight ?: 0
            // takeIf on a nullable Int returns null for both null and 0, so either one falls back
            // to the defaults 250 and 320.
            media.androidWidth = messageModel.mediaModel?.androidWidth.takeIf { it != 0 } ?: 250
            media.androidHeight = messageModel.mediaModel?.androidHeight.takeIf { it != 0 } ?: 320
            // Removes literal backslash-n sequences from the stored thumbnail and turns its spaces
            // into plus signs.
            media.thumbImage =
                Utils.returnEmptyStringIfNull(messageModel.mediaModel?.thumbImage).replace("\\n", "")
                    .replace(" ", "+")
            // mediaModel is required here; if it is null, the exception is caught in
            // processMessage and the message is skipped.
            val filePathWithExists = checkIfMediaFileExistsInLocalPath(
                message.msgType, messageModel.mediaModel!!.localFileName,
                message.isSender
            )
            if (filePathWithExists.second) {
                // Media file is already present locally
                if (message.isSender) {
                    media.mediaUploadStatus = 2
                    media.mediaDownloadStatus = 5
                } else {
                    media.mediaDownloadStatus = 4
                }
                media.progressStatus = 100
                media.localPath = filePathWithExists.first
            } else {
                // When the file is missing, the local path is cleared, progress is reset and the
                // message is marked as carbon; sent media still keep upload status 2.
                if (message.isSender) {
                    media.mediaUploadStatus = 2

                }
                media.mediaDownloadStatus = 5
                media.dataTransferred = 0
                media.progressStatus = 0
                media.localPath = ""
                message.isCarbon = true
            }
            msgDetail.media = media
            LogMessage.d(
                TAG,
                "#Restore MediaMessage" + "->filepath: ${filePathWithExists.first}" + "" +
                        "--isExist: ${filePathWithExists.second}" + "---localPath: ${media.localPath}" +
                        "---filename: ${media.fileName}" + "---fileurl: ${media.fileUrl}" +"--thumbImage:${media.thumbImage}"
            )
        } else if (msgDetail.messageType == "contact") {
            // Contact numbers and their active statuses are kept as two parallel lists in the same
            // order.
            val contactMessage = ContactMessage(message.mid)
            contactMessage.name = messageModel.contactModel?.name ?: ""
            CallLogger.speedTestLog("#RESTORE", "Contact message->Mid:${message.mid} ---NAME: ${contactMessage.name}----NUMBERS:${messageModel.contactModel?.numbers}")
            val numberData =
                getNumberAndActiveStatus(messageModel.contactModel?.numbers ?: listOf())
            contactMessage.phoneNumber = numberData.first
            contactMessage.activeStatus = numberData.second

            msgDetail.contact = contactMessage
        } else if (msgDetail.messageType == "location") {
            val location = LocationMessage(message.mid)
            location.latitude = messageModel.locationModel?.latitude ?: 0.0
            location.longitude = messageModel.locationModel?.longitude ?: 0.0
            msgDetail.location = location
        } else if (msgDetail.messageType == "meet") {
            val meet = MeetingMessage(message.mid)
            meet.meetTitle = messageModel.meetChat?.title
            meet.meetLink = messageModel.meetChat?.link
            meet.meetScheduledDateTime = messageModel.meetChat?.scheduledDateTime
            msgDetail.meet = meet
            // For meet messages the text body is replaced by the meeting link.
            msgDetail.message = messageModel.meetChat?.link
        }
        message.msgBody = msgDetail
        return message
    }

    /**
     * Builds one delivery status row for a recipient. An id made only of digits is used as a
     * number, so "123" gives 123; any other id uses its string hash. A broadcast id forces the
     * chat type to "broadcast", and time fields are set only when the backup has them.
     */
    private fun toMessageStatus(
        statusModel: StatusModel,
        messageId: String,
        chatType: String?
    ): MsgStatus {
        val status = MsgStatus()
        status.id = if (statusModel.id matches Regex("\\d+?"))
            statusModel.id.toLong() else statusModel.id.hashCode().toLong()
        status.mid = messageId
        status.jid = statusModel.jid
        status.chatType=chatType

        if (statusModel.broadcastMessageId != null) {
            status.broadcastMsgId = statusModel.broadcastMessageId
            status.chatType="broadcast"
        }
        if (statusModel.acknowledgedTime != null) status.ackTime =
            statusModel.acknowledgedTime
        if (statusModel.seenTime != null) status.seenTime = statusModel.seenTime
        if (statusModel.receivedTime != null) status.receivedTime =
            statusModel.receivedTime
        return status
    }


    /**
     * Maps status codes 1 to 4 to single-letter codes; any other value gives an empty string.
     */
    private fun getStatus(status: Int): String {
        when (status) {
            1 -> return "N"
            2 -> return "A"
            3 -> return "D"
            4 -> return "S"
        }
        return emptyString()

    }

    /**
     * Splits the number models into two lists whose indexes line up.
     */
    private fun getNumberAndActiveStatus(numberModel: List<NumberModel>): Pair<ArrayList<String>, ArrayList<String>> {
        val number = arrayListOf<String>()
        val activeStatus = arrayListOf<String>()
        for (obj in numberModel) {
            number.add(obj.number)
            activeStatus.add(obj.activeStatus)
        }
        return Pair(number, activeStatus)
    }

    /**
     * Returns the path and true when the file exists; otherwise it returns an empty path and
     * false.
     */
    private fun checkIfMediaFileExistsInLocalPath(
        messageType: String,
        filename: String?,
        isSender: Boolean
    ): Pair<String, Boolean> {
        val filePath: String = getLocalPath(isSender, messageType, filename)
        val file = File(filePath)
        LogMessage.d(TAG, "checkMediaFile Path: $filePath exists: ${file.exists()}")
        return if (file.exists()) {
            Pair(filePath, true)
        } else {
            Pair(emptyString(), false)

        }
    }

    /**
     * Picks the base media folder by storage mode, then adds the per-type folder and the file
     * name. For example, an image sent by this user with gallery saving on resolves to the base
     * plus "Image/Sent/" plus the file name. An unknown type gives an empty folder, leaving only a
     * separator before the name.
     */
    private fun getLocalPath(isSender: Boolean, messageType: String?, filename: String?): String {
        var folderName = ""
        folderName = if (!ChatManager.isPrivateStorageEnable()) {
            FilePathUtils.getFileSentExternalStorage(ContextWrapper(ChatManager.getApplicationContext())).toString() +
                    File.separator + ChatManager.getMediaFolderName()  + File.separator
        } else {
            FilePathUtils.getExternalStorage().toString() + File.separator +
                    ChatManager.getMediaFolderName() + File.separator
        }

        return getFolderName(folderName, isSender, messageType) + File.separator + filename
    }

    private fun getFolderName(basePath: String, isSender: Boolean, messageType: String?): String {
        return when {
            messageType.equals("image", ignoreCase = true) -> basePath + "Image" + File.separator +
                    getMediaPathForSenderOrReceiver(isSender, "Images")
            messageType.equals("audio", ignoreCase = true) -> basePath + "Audio" + File.separator +
                    getMediaPathForSenderOrReceiver(isSender, "Audio")
            messageType.equals("video", ignoreCase = true) -> basePath + "Video" + File.separator +
                    getMediaPathForSenderOrReceiver(isSender, "Videos")
            messageType.equals("file", ignoreCase = true) -> basePath + "File" + File.separator +
                    getMediaPathForSenderOrReceiver(isSender, "Files")
            else -> ""
        }
    }

    /**
     * Sent media go under "Sent". Received media go under the media folder name followed by a
     * space and the type label, such as " Images".
     */
    private fun getMediaPathForSenderOrReceiver(isSender: Boolean, receivedPath: String): String {
        val sentReceivedName: String = if (isSender) "Sent" else ChatManager.getMediaFolderName()
        // A leading dot hides the folder when media is not saved to the gallery
        val imgName: String = if (SettingsUtil().shouldSaveToGallery()) sentReceivedName else "." + sentReceivedName
        return if (isSender) imgName else "$imgName $receivedPath"

    }

    private fun checkAndInsertRoster(recentModel: RecentModel) {
        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(recentModel.jid)){

            if (recentModel.jid.contains("@mix.xmpp")) {
                UserOperations.insertTempRoster(recentModel.jid, "groupchat")
            } else {
                UserOperations.insertTempRoster(recentModel.jid, "chat")
            }

            val channelDetail = ChannelDetails(
                recentModel.jid,
                recentModel.accessMode,
                recentModel.messageMode,
                recentModel.history,
                recentModel.description,
                recentModel.customFeatures,
                recentModel.channelStatus,
                recentModel.inviteUri
            )

            FlyDatabaseManager.ROSTER.updateRosterDetails(
                recentModel.isMuted,
                channelDetail
            )
            if (FlyXMPP.isConnected()) {
                if (recentModel.jid.contains("@mix.xmpp")) {
                    GroupManager.getGroupProfile(recentModel.jid, true,
                        RosterProfileCallback(recentModel))
                } else {
                    FlyXMPP.getXMPPController().getProfile(
                        recentModel.jid,
                        false,
                        null
                    )
                }
            }
        }
    }

    /**
     * Decrypts one backup line with a key derived from the stored license key, then decodes the
     * text. Any exception returns the input unchanged, so lines that are not encrypted pass
     * through as they are.
     */
    private fun decryptData(data: String): String {
        return try {
            val decryptData = Utils.getUtfDecodedText(FlyUtils.decryptAPIString(data, FlyUtils.keyText(Prefs.getString("licenseKey"), 3)))
            decryptData
        } catch (e: Exception) {
            e.printStackTrace()
            data
        }
    }
}
