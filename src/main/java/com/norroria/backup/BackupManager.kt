/*
 * Writes every stored message, recent chat and edited message to a line-based backup file on a
 * background IO coroutine, reporting progress to a BackupListener. startBackup checks the storage
 * permission, prepares the file and launches the job. The job writes header lines, then JSON
 * records grouped into marked sections, calling executeBackupProcess once per item.
 * executeBackupProcess counts items against totalCount; once every section is written, the job hands
 * the file to processBackupFile, which optionally encrypts the whole file, marks the result read-only and
 * reports its path. The counters, current file and running job live in this single object and are
 * shared by every call; cancelBackup stops the job and deletes the file.
 */
package com.norroria.backup

import android.Manifest
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import com.norroria.R
import com.norroria.TAG
import com.norroria.getString
import com.norroria.isWritePermissionAllowed
import com.norroria.api.ChatManager
import com.norroria.api.isBroadcast
import com.norroria.api.isAutoMessage
import com.norroria.api.isContactMessage
import com.norroria.api.isLocationMessage
import com.norroria.api.isMeetMessage
import com.norroria.api.isMediaMessage
import com.norroria.api.isNotificationMessage
import com.norroria.api.isRecalled
import com.norroria.api.isStarred
import com.norroria.api.isTextMessage
import com.norroria.emptyString
import com.norroria.getAppNameWithUserName
import com.norroria.getBackupIdentifierWithUserName
import com.norroria.getNameForBackUp
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.EditMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.Recent
import com.norroria.utils.Utils
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object BackupManager {

    /**
     * Number of items the current run will report: messages plus recent chats plus edited
     * messages. It is set once the header lines are written and reset to zero by clearData.
     */
    private val totalCount = AtomicInteger(0)
    /**
     * File being written by the current run. It is replaced on every startBackup and read by the
     * writers, the completion step and cancelBackup.
     */
    private var backupFile: File? = null
    /**
     * Items handled so far in the current run, including items that are skipped and not written.
     * Progress is derived from it.
     */
    private val currentCount = AtomicInteger(0)
    /**
     * Every record ends with the platform line separator, so each header, marker or JSON record
     * takes exactly one line.
     */
    private val NEW_LINE: String = System.lineSeparator()
    /**
     * Runs on the IO dispatcher, and uses a SupervisorJob so that a failed or cancelled backup
     * does not cancel the scope and later backups can still launch.
     */
    private val backupScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Handle to the running backup coroutine, kept so that cancelBackup can cancel it.
     */
    private var backupJob: Job? = null

    /**
     * Initiates the backup process for messages and recent chats, converting them to the appropriate
     * backup model and saving them to a file. Provides progress updates and handles completion,
     * failure, and cancellation.
     *
     * @param backupListener   The listener to handle success, failure, starting progress, and progress changes.
     * @param isEncrypt when it is set to true, it will provide encrypted backup file path.
     *
     * @throws IOException If there is an error creating the backup file.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun startBackup(backupListener: BackupListener, isEncrypt: Boolean = false) {
        if (backupJob?.isCompleted == false) {
            backupListener.onFailure("Backup is already in progress")
            return
        }
        // The flag is saved before the permission check, so it is recorded even when the backup is
        // refused.
        Prefs.save("backup_file_encryption", isEncrypt)
        LogMessage.d(TAG, "#backup startBackup")
        if (isWriteStoragePermissionGranted()) {
            // Resets both counters so that leftovers from an earlier run cannot skew progress or
            // trigger completion early.
            clearData()
            val backUpFileName = getNameForBackUp()
            // The file is prepared on the calling thread, so an IOException from it propagates to
            // the caller before any coroutine starts.
            backupFile = generateBackUpFileAndReturnFile(backUpFileName)

            backupJob = backupScope.launch {
                try {
                    // Failing early here also means at least one item will be counted, so
                    // totalCount is above zero whenever progress is computed.
                    if (checkMessagesAndRecentChatIsEmpty()) {
                        LogMessage.d(TAG, "#backup no messages or recent chats to backup")
                        backupListener.onFailure(ChatManager.applicationContext.getString(R.string.fly_error_no_backup))
                        return@launch
                    }

                    // The lambda runs once per item, after that item has or has not been written,
                    // and drives progress.
                    convertDatabaseMessagesToBackUpModel {
                        // Cancellation only takes effect between items. A cancelled job turns into
                        // this exception the next time an item finishes.
                        if (!isActive) {
                            throw CancellationException("Backup was cancelled by user")
                        }
                        executeBackupProcess(backupListener)
                    }
                    processBackupFile(backupFile, backupListener)
                } catch (e: CancellationException) {
                    LogMessage.e(TAG, e.message)
                    clearData()
                    backupListener.onFailure(getString(R.string.fly_cancel_backup))
                    backupFile?.run { deleteBackUpFile(this) }
                } catch (e: Exception) {
                    LogMessage.e(TAG, "Exception on backup--${e.stackTraceToString()}")
                    clearData()
                    backupListener.onFailure(e.localizedMessage ?: emptyString())
                }
            }
        } else {
            val msg = ChatManager.applicationContext.getString(R.string.fly_error_storage_permission_not_granted)
            backupListener.onFailure(msg)
        }
    }

    /**
     * Checks if both messages and recent chats are empty.
     *
     * @return True if messages and recent chats are empty, otherwise false.
     */
    private fun checkMessagesAndRecentChatIsEmpty(): Boolean {
        // Deleted messages are excluded, and archived chats are included in the recent list.
        val allMessages = FlyDatabaseManager.MESSAGE.allMessagesExcludeDeleted
        val recentChat = FlyDatabaseManager.RECENT_CHAT.recentChatWithArchivedList
        return allMessages.isEmpty() && recentChat.isEmpty()
    }

    /**
     * Updates the backup progress; the job completes the backup once every section is written.
     * This method is called after each item is processed during the backup.
     *
     * @param backupListener The listener to provide updates on the progress.
     */
    private fun executeBackupProcess(backupListener: BackupListener) {
        // The item is counted first, then the percentage uses integer division. For example, 3 of
        // 4 items gives 75, and 199 of 200 gives 99.
        currentCount.getAndIncrement()
        val progress = (currentCount.get() * 100) / totalCount.get()

        // The last item never reports a number here. Completion goes through processBackupFile,
        // which reports 100 only after the file is ready.
        if (currentCount.get() == totalCount.get()) {
            LogMessage.d(TAG, "#backup completed")
        } else {
            // Percentages of 99 or 100 are shown as 99, so 100 is reserved for the moment the file
            // is finished.
            backupListener.onProgressChanged(if (progress in 99..100) 99 else progress)
        }
    }

    /**
     * Processes the backup file once the backup is completed.
     * Optionally encrypts the file if the `backupFileEncryption` flag is set.
     *
     * @param backupListener The listener to handle success or failure after file processing.
     */
    private fun processBackupFile(backupFile: File?, backupListener: BackupListener) {
        // In encrypted mode the whole file is passed to SecureBackupFile. Success is reported from
        // encryptbackupFile and refers to the file it returns.
        if (ChatManager.getBackupFileEncryption()) {
            val filepath = backupFile!!.absolutePath
            encryptbackupFile(filepath, backupListener)
        } else {
            backupListener.onProgressChanged(100)
            clearData()
            // Marks the finished file read-only before its path is given to the listener. A
            // failure here is only logged.
            setReadPermission(backupFile!!)
            backupListener.onSuccess(backupFile.absolutePath)
        }
    }

    private fun encryptbackupFile(
        backupfilepath: String,
        backupListener: BackupListener
    ) {
        try {
            val responseinfo =
                SecureBackupFile.encryptbackupFile(backupfilepath)
            // The helper returns a pair. Only a true flag together with a non-null file counts as
            // success, and the path reported is that of the returned file, not the plain one.
            if ((responseinfo.first && responseinfo.second != null)) {
                backupListener.onProgressChanged(100)
                clearData()
                setReadPermission(responseinfo.second!!)
                backupListener.onSuccess(responseinfo.second!!.absolutePath)
                LogMessage.e("CleanUpWorker", "doWork fileToBeDeleted != null")
            } else {
                backupListener.onFailure("Something went wrong..")
            }
        } catch (e: Exception) {
            backupListener.onFailure(e.localizedMessage ?: emptyString())
            LogMessage.d("#backup", "encryptbackupFile exception: $backupfilepath")
        }
    }

    /**
     * Generates the backup file name using the user's name.
     *
     * @return The name of the backup file.
     */
    fun getBackupFileName(): String {
        return getAppNameWithUserName()
    }

    /**
     * Appends a JSON string to the backup file.
     *
     * @param jsonString The JSON string to write to the file.
     */
    private fun appendToFile(backupFile: File, jsonString: String) {
        // In encrypted mode each line is encrypted on its own before it is written. The writer
        // opens in append mode and is closed after every line, so lines accumulate in call order.
        val finalJsonString = if (ChatManager.getBackupFileEncryption()) encryptData(jsonString) else jsonString
        FileWriter(backupFile, true).use { it.write(finalJsonString + NEW_LINE) }
    }

    /**
     * Clears the stored count of messages and recent chats.
     */
    private fun clearData() {
        // Both counters go back to zero. It is called when a run starts, ends, fails or is
        // cancelled.
        currentCount.set(0)
        totalCount.set(0)
    }

    /**
     * Converts the database messages, recent chats and edited messages into backup models and writes them
     * to the backup file.
     *
     * @param function A callback to execute after each message/recent chat is written.
     */
    private fun convertDatabaseMessagesToBackUpModel(function: () -> Unit) {
        val allMessages = FlyDatabaseManager.MESSAGE.allMessagesExcludeDeleted
        val recentChat = FlyDatabaseManager.RECENT_CHAT.recentChatWithArchivedList
        val editMessage = FlyDatabaseManager.EDIT_MESSAGE.allEditedMessages

        LogMessage.i(TAG, "#backup allMessages: ${allMessages.size} recentChats: ${recentChat.size}")

        // Three header lines come first: the user backup identifier, the version string, and the
        // item counts for each section, for example message-10|recent-3|editMessage-2.
        appendToFile(backupFile!!, getBackupIdentifierWithUserName())
        appendToFile(backupFile!!, "backup_version-1.0")
        appendToFile(
            backupFile!!, "message-${allMessages.size}|recent-${recentChat.size}|editMessage-${editMessage.size}"
        )

        // Each section opens with a name followed by - and closes with the same name followed by
        // !. The JSON records sit between these marker lines.
        appendToFile(backupFile!!, "message-")
        // The total is set only after the header lines are written and before the first callback,
        // so progress never divides by zero once items start reporting.
        totalCount.set(allMessages.size + recentChat.size + editMessage.size)

        for (message in allMessages) {
            val messageBody = message.msgBody
            // A message without a body is not written but still calls the callback. Every item
            // must call it exactly once, so that the progress stays right.
            if (messageBody == null) {
                LogMessage.i(TAG, "#backup convertDatabaseMessagesToBackUpModel message.mid: ${message.mid} \n ${message.chatUser}")
                function()
                continue
            }

            // The stored message type is preferred, and the body's type is used when it is null. A
            // null mid or chatUser throws and fails the whole backup.
            val messageModel =
                MessageModel(message.mid!!, message.chatUser!!, message.msgType ?: messageBody.messageType!!, message.chatType)

            appendMessageDataToMessageModel(messageModel, message, messageBody)

            // Conversion always happens first, but only messages that pass isValidMessage are
            // written. Either way the callback below advances the count.
            if (isValidMessage(message)) {
                val messageGSONString = Utils.getGSONInstance().toJson(BackupMessageJSONModel(messageModel))
                appendToFile(backupFile!!, messageGSONString)
            }
            function()
        }

        appendToFile(backupFile!!, "message!")

        appendToFile(backupFile!!, "recent-")
        // Recent chats go between the recent markers, and each one calls the same progress
        // callback.
        convertDatabaseRecentChantToBackUpModel(recentChat, function)

        appendToFile(backupFile!!, "recent!")
        appendToFile(backupFile!!, "editMessage-")
        // Edited messages form the last section, and the backup completes after its closing marker.
        convertDatabaseEditMessagesToBackUpModel(editMessage, function)
        appendToFile(backupFile!!, "editMessage!")

    }

    private fun convertDatabaseEditMessagesToBackUpModel(editMessage: List<EditMessage>, function: () -> Unit) {
        // Each edit becomes one JSON line. Mentioned users default to an empty list, and every
        // edit is counted.
        editMessage.forEach {
            val editMessageRestoreModel = EditMessageBackupRestoreModel(
                messageId = it.messageId,
                parentMessageId = it.parentMessageId,
                editedTextContent = it.editedTextContent,
                it.mentionedUsersIds ?: emptyList()
            )
            val editMessageGSONString = Utils.getGSONInstance().toJson(BackupEditMessageJSONModel(editMessageRestoreModel))
            appendToFile(backupFile!!, editMessageGSONString)
            function()
        }
    }

    private fun isValidMessage(message: Message): Boolean {
        // Notifications whose text equals the localized group created or broadcast created strings
        // are left out. Other notifications are kept.
        if (message.isNotificationMessage()) {
            if (message.msgBody!!.message == ChatManager.applicationContext.resources.getString(R.string.fly_info_group_created)) {
                return false
            }
            if (message.msgBody!!.message == ChatManager.applicationContext.resources.getString(R.string.fly_info_broadcast_created)) {
                return false
            }
        }

        // Media messages without an uploaded file are not backed up
        if (message.isMediaMessage() && message.msgBody!!.media?.fileUrl.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * Converts the database recent chats into backup models and writes them to the backup file.
     *
     * @param recentLists The list of recent chats.
     * @param function A callback to execute after each recent chat is written.
     */
    private fun convertDatabaseRecentChantToBackUpModel(recentLists: List<Recent>, function: () -> Unit) {

        for (recentChat in recentLists) {
            // Returns the id only when that message would itself be written, otherwise an empty
            // string.
            val lastSentMessageUserId = getLastMessageId(recentChat.jid)
            val roster = FlyDatabaseManager.ROSTER.getRoster(recentChat.jid)
            // A chat with no roster entry is treated as not muted.
            val muteStatus = roster?.isMute ?: false
            // Missing values take fixed defaults: empty strings for text fields, 0 for accessMode
            // and messageMode, and 1 for history and channelStatus.
            val recentModel =
                RecentModel(
                    recentChat.jid!!,
                    lastSentMessageUserId,
                    recentChat.msgTime,
                    recentChat.unReadCount,
                    recentChat.isArchive,
                    muteStatus,
                    recentChat.isPinned,
                    recentChat.pinnedTime ?: "",
                    recentChat.topicId ?: emptyString(),
                    recentChat.metaData ?: emptyString(),
                    roster?.accessMode ?: 0,
                    roster?.messageMode ?: 0,
                    roster?.history ?: 1,
                    roster?.description ?: emptyString(),
                    roster?.customFeatures ?: emptyString(),
                    roster?.channelStatus ?: 1,
                    roster?.inviteUri ?: emptyString()
                )
            val recentGSONString = Utils.getGSONInstance().toJson(BackupRecentJSONModel(recentModel))
            appendToFile(backupFile!!, recentGSONString)
            function()
        }
    }

    /**
     * Retrieves the last message ID for the given chat user.
     *
     * @param chatUser The chat user ID.
     * @return The last message ID, or an empty string if no valid message is found.
     */
    private fun getLastMessageId(chatUser: String?): String {
        // A chat with no last sent message gives an empty id, and looking it up is expected to
        // return null, which leads to an empty result.
        val databaseMessage = FlyDatabaseManager.MESSAGE.getLastSentMessageForAChatUser(chatUser) ?: emptyString()
        val lastMessage = FlyDatabaseManager.MESSAGE.getMessage(databaseMessage)
        // Uses the same rules as the message section, so a recent chat never names a message that
        // was filtered out of the backup.
        val isValidMessage = lastMessage != null && isValidMessage(lastMessage)
        return if (isValidMessage) databaseMessage else emptyString()
    }

    /**
     * Appends message data to the messageModel, including text, contact, file, and reply fields.
     *
     * @param messageModel The message model to append data to.
     * @param message The message object containing the message data.
     * @param messageBody The message body with detailed information.
     */
    private fun appendMessageDataToMessageModel(
        messageModel: MessageModel, message: Message, messageBody: MessageDetail
    ) {
        messageModel.apply {
            messageTime = message.msgTime
            val localStatus = message.status
            // A null or empty local status is stored as 1. Otherwise getStatus maps N, A, D and S
            // to 1 to 4, and any other value to 0.
            messageStatus = if (localStatus.isNullOrEmpty()) 1 else getStatus(localStatus)
            isCarbon = message.isCarbon
            isSender = message.isSender
            isRecalled = message.isRecalled()
            isStarred = message.isStarred()
            isDeleted = message.isDeleted
            mentionedUsersIds = messageBody.mentionedUsersIds ?: emptyList()
            groupUserSenderJid = message.groupChatSender ?: emptyString()
            replyToMessageId = message.replyTo ?: emptyString()
            metaData = message.metaData ?: emptyString()
            topicId = message.topicId ?: emptyString()
            editMessageId = message.editMessageId ?: emptyString()
            isEdited = message.isEdited
        }

        // Exactly one payload model is filled, chosen by type in this order. Text, auto and
        // notification messages share the text model, and a media message with a null media body
        // gets no payload.
        if (message.isTextMessage() || message.isAutoMessage() || message.isNotificationMessage()) {
            messageModel.textModel = TextModel(messageBody.message ?: emptyString())
        } else if (message.isLocationMessage()) {
            messageModel.locationModel =
                LocationModel(messageBody.location!!.latitude, messageBody.location!!.longitude)
        } else if (message.isContactMessage()) {
            messageModel.contactModel = ContactModel(messageBody.contact!!.name!!)
            val numArrayContact = ArrayList<NumberModel>()
            val phoneNumber = messageBody.contact!!.phoneNumber
            val activeStatus = messageBody.contact!!.activeStatus
            CallLogger.speedTestLog(
                "#BACKUP", "Contact message-> " + "mid:" + message.mid +
                        "-->name:" + messageBody.contact!!.name + "--> numbers: " + phoneNumber + " --activityStatus=$activeStatus"
            )
            // Numbers are added from last to first, so [a, b] is stored as [b, a]. activeStatus is
            // read at the same index, so it must be at least as long as phoneNumber.
            for (i in phoneNumber.size - 1 downTo 0) {
                numArrayContact.add(NumberModel(phoneNumber[i], activeStatus[i]))
            }
            messageModel.contactModel!!.numbers = numArrayContact
        } else if (message.isMeetMessage()) {
            LogMessage.d(
                TAG,
                "#meet #backup backup convertDatabaseMessagesToBackUpModel meetChat.mid: ${message.mid} \n message: $message"
            )
            messageModel.meetChat = MeetChat(
                messageBody.meet!!.meetTitle!!, messageBody.meet!!.meetLink, messageBody.meet!!.meetScheduledDateTime
            )
            LogMessage.i(
                TAG,
                "#meet #backup backup convertDatabaseMessagesToBackUpModel meetChat.mid: ${message.mid} \n meetChat: ${messageModel.meetChat}"
            )
        } else if (message.isMediaMessage() && messageBody.media != null) {
            messageBody.media!!.apply {
                // Only the file name is kept from the local path: /x/y/img.jpg becomes img.jpg,
                // and a null path becomes an empty string.
                val splitLocalPath = localPath?.split("/")?.last() ?: emptyString()
                messageModel.mediaModel = MediaModel(
                    fileUrl,
                    fileType,
                    fileKey,
                    fileSize,
                    fileName,
                    caption,
                    duration,
                    thumbImage,
                    splitLocalPath,
                    webWidth,
                    webHeight,
                    androidWidth,
                    androidHeight
                )
                LogMessage.d(
                    "#BACKUP", "backup media messages-->file url : ${messageBody.media!!.fileUrl}--" +
                            "local path: ${messageBody.media!!.localPath}" + "-->split path:${messageModel.mediaModel?.localFileName}" + "--->thumbImage:${messageModel.mediaModel?.thumbImage ?: null}"
                )
            }
        }

        // The status list is filled last, after the payload, and only for messages this user sent.
        convertDatabaseMessageStatusToList(messageModel, message)
    }

    /**
     * Converts the message status from the database to a list and appends it to the messageModel.
     *
     * @param messageModel The message model to append the status list to.
     * @param message The message object containing the message ID and status information.
     */
    private fun convertDatabaseMessageStatusToList(messageModel: MessageModel, message: Message) {
        // Received messages keep whatever status list MessageModel starts with. Sent messages
        // always get a list, even if it is empty.
        if (messageModel.isSender) {
            // Notification and broadcast messages look up nothing, so they end up with an empty
            // list.
            val messageStatusList = if (message.isNotificationMessage() || message.isBroadcast()) {
                null /* Get status List for group and broad cast treak here  */
            } else {
                FlyDatabaseManager.MESSAGE_STATUS.getMessageStatusList(message.mid)
            }

            // A new list is created for every sent message and then filled with one StatusModel
            // per stored status row.
            messageModel.messageStatusList = ArrayList()
            messageModel.messageStatusList?.clear()
            messageStatusList?.forEach {
                messageModel.messageStatusList?.add(
                    StatusModel(
                        it.id.toString(),
                        it.jid!!,
                        it.ackTime,
                        it.receivedTime,
                        it.seenTime,
                        it.broadcastMsgId
                    )
                )
            }
        }
    }

    /**
     * Maps the message status string to its corresponding integer value.
     *
     * @param status The status string of the message.
     * @return The corresponding integer status.
     */
    private fun getStatus(status: String) = when (status) {
        "N" -> 1
        "A" -> 2
        "D" -> 3
        "S" -> 4
        else -> 0
    }

    /**
     * Generates the backup file inside the backup directory, recreating it if it already exists.
     *
     * @param fileName The name of the backup file to generate.
     * @return The generated File object for the backup file.
     */
    @Throws(IOException::class)
    fun generateBackUpFileAndReturnFile(fileName: String, isBackupEncryption: Boolean = false): File {
        // The external files directory is used only when encryption is on and isBackupEncryption
        // is false. Every other case uses the first external media directory.
        val file = if (ChatManager.getBackupFileEncryption() && !isBackupEncryption) {
            File(getFileDirectoryBackupFilePath())
        } else {
            File(getMediaDirectoryBackupFilePath())
        }
        // Missing parent directories are created first, so the file can be created beneath them.
        if (!file.exists()) {
            file.mkdirs()
        }
        val backUpFile = File(file, fileName)
        // An existing file of the same name is deleted and recreated empty. A new file is not
        // created here, because the first append creates it.
        if (backUpFile.exists()) {
            deleteBackUpFile(backUpFile)
            backUpFile.createNewFile()
        }
        return backUpFile
    }

    /**
     * Sets the read-only permission for the backup file after the backup process is completed.
     * This prevents the backup file from being modified after it has been created.
     *
     * @param backupFile The backup file for which read-only permission needs to be set.
     */
    private fun setReadPermission(backupFile: File) {
        // setReadOnly returns false when the change fails. That only logs an error, and the backup
        // still reports success.
        val isReadOnly = backupFile.setReadOnly()
        if (!isReadOnly) {
            LogMessage.e("generateBackUpFile", "Failed to set the backup file as read-only")
        }
    }

    private fun getBackUpFolderPath(): String {
        // Before Android Q the root of external storage is used, and from Q onward the first
        // external media directory. The app name has its spaces removed, so My App gives
        // .../MyApp/Backups.
        val backUpPath = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Environment.getExternalStorageDirectory().absolutePath
        } else {
            ChatManager.applicationContext.externalMediaDirs[0].absolutePath
        } + File.separator + ChatManager.applicationContext.resources.getString(R.string.title_app_name)
            .replace(" ", "") + File.separator + "Backups"
        LogMessage.i(TAG, "#backup getBackUpFolderPath: Backups")
        return backUpPath
    }

    private fun getMediaDirectoryBackupFilePath(): String {
        val mediaDirectoryPath =
            ChatManager.applicationContext.externalMediaDirs[0].absolutePath + File.separator + ChatManager.applicationContext.resources.getString(R.string.title_app_name)
                .replace(" ", "") + File.separator + "Backups"
        LogMessage.i(TAG, "#backup getBackUpFolderPath: Backups")
        return mediaDirectoryPath
    }

    private fun getFileDirectoryBackupFilePath(): String {
        // Uses the first external files directory, followed by the app name without spaces and the
        // Backups folder.
        val fileDir = ContextCompat.getExternalFilesDirs(ChatManager.applicationContext, null)
        val fileDirectoryPath =
            "${fileDir[0]}" + File.separator + ChatManager.applicationContext.resources.getString(R.string.title_app_name)
                .replace(" ", "") + File.separator + "Backups"
        LogMessage.i(TAG, "#backup getBackUpFolderPath: Backups")
        return fileDirectoryPath
    }

    /**
     * Cancels the ongoing backup process and deletes the backup file.
     * This method is used to safely stop the backup operation.
     */
    @JvmStatic
    fun cancelBackup() {
        LogMessage.e(TAG, "#backup cancelBackup")
        // Cancellation is cooperative: the job stops when it next checks isActive after an item,
        // and its catch block then reports the cancellation.
        backupJob?.cancel() // Cancel the running backupJob
        // The file is deleted right away as well, and the catch block tries again when the job
        // stops.
        backupFile?.run { deleteBackUpFile(this) }  // Delete the backup file
    }

    /**
     * Deletes the specified backup file from the system.
     * This method is used to clean up any partially created or corrupted backup files.
     *
     * @param backUpFile The file that should be deleted.
     */
    private fun deleteBackUpFile(backUpFile: File) {
        LogMessage.d(TAG, "#backup deleteBackUpFile")
        // delete returns false when the file is missing or cannot be removed. Only success is
        // logged.
        val isFileDeleted = backUpFile.delete()
        if (isFileDeleted) {
            LogMessage.d(TAG, "#backup Deleted Backup  file!!")
        }
    }

    /**
     * Checks if the app has permission to write to external storage.
     *
     * @return True if permission is granted, false otherwise.
     */
    private fun isWriteStoragePermissionGranted(): Boolean {
        // The check asks specifically for the WRITE_EXTERNAL_STORAGE permission through the shared
        // helper.
        return isWritePermissionAllowed(ChatManager.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Encrypts the provided data string using a key derived from the license key.
     *
     * @param data The plaintext data to be encrypted.
     * @return The encrypted string, or the original data if encryption fails.
     */
    private fun encryptData(data: String): String {
        return try {
            // The text is UTF-encoded and every + is replaced with %20 before encryption. The key
            // comes from keyText applied to the stored licenseKey.
            val text = Utils.convertUtfEncodedText(data).replace("+", "%20")
            FlyUtils.encryptAPIString(text, FlyUtils.keyText(Prefs.getString("licenseKey"), 3))
        } catch (e: Exception) {
            e.printStackTrace()
            // On any exception the plaintext line is returned, so that line is written
            // unencrypted.
            data
        }
    }

}
