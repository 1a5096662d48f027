/*
 * Stores, updates, reads and deletes chat message rows through the shared session in FlyDatabase,
 * keeping each MessageDetail row in step with the one extra row its type needs. That extra row is
 * a location, contact or meeting row, or a media row for any type not named. Text, notification
 * and auto_text have no extra row. Inserts run after an async lookup by mid, so a message already
 * stored is skipped, while migration overwrites instead. Deletes by id list clear each child
 * table, including edits keyed by their parent id.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.ContactMessageDao
import com.norroria.flydatabase.dao.EditMessageDao
import com.norroria.flydatabase.dao.LocationMessageDao
import com.norroria.flydatabase.dao.MediaDetailDao
import com.norroria.flydatabase.dao.MeetingMessageDao
import com.norroria.flydatabase.dao.MessageDetailDao
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.shadow.greendao.async.AsyncOperation
import com.norroria.shadow.greendao.async.AsyncOperationListener

class MessageDetailDatabaseManager {
    private val TAG = MessageDetailDatabaseManager::class.java.simpleName

    fun updateMessageDetail(messageDetail: MessageDetail) {
        FlyDatabase.daoSession.messageDetailDao.update(messageDetail)
        // A null messageType becomes an empty string and falls to the else branch, so it is
        // handled like media; a type such as "image" also updates the media row this way.
        when (FlyUtils.returnEmptyStringIfNull(messageDetail.messageType)) {
            "location" -> {
                updateLocationMessage(messageDetail.location)
            }
            "contact" -> {
                updateContactMessage(messageDetail.contact)
            }
            "meet" -> {
                updateMeetingMessage(messageDetail.meet)
            }
            "text" -> {}
            "notification" -> {}
            "auto_text" -> {}
            else -> {
                updateMediaDetails(messageDetail.media)
            }
        }

    }


    fun insertMessageDetail(messageDetail: MessageDetail) {
        // The insert happens only in the listener after this lookup finishes, so the method
        // returns before anything is written.
        val query = FlyDatabase.daoSession.queryBuilder(
            MessageDetail::class.java
        ).where(MessageDetailDao.Properties.MId.eq(messageDetail.mid))
        val asyncSession = FlyDatabase.daoSession.startAsyncSession()
        asyncSession.listener = object : AsyncOperationListener {
            override fun onAsyncOperationCompleted(operation: AsyncOperation) {
                val result = operation.result as List<*>
                // Only when no row has this mid; a duplicate mid leaves both the message and its
                // child row untouched.
                if (result.isEmpty()) {
                    try {
                        // The message row goes in before its child; if a later insert throws, the
                        // exception is only logged and the message row already written is not
                        // removed here.
                        FlyDatabase.daoSession.insert(messageDetail)
                        when (FlyUtils.returnEmptyStringIfNull(messageDetail.messageType)) {
                            "location" -> {
                                val locationMessage = messageDetail.location
                                FlyDatabase.daoSession.insert(locationMessage)
                            }
                            "contact" -> {
                                val contactMessage = messageDetail.contact
                                FlyDatabase.daoSession.insert(contactMessage)
                            }
                            "meet" -> {
                                FlyDatabase.daoSession.insert(messageDetail.meet)
                            }
                            "text" -> {}
                            "notification" -> {}
                            "auto_text" -> {}
                            else -> {
                                FlyDatabase.daoSession.insert(messageDetail.media)
                            }
                        }
                    } catch (e: Exception) {
                        LogMessage.e(TAG,e)
                    }
                }
            }
        }
        asyncSession.queryList(query.build())
    }



    fun insertMigratedMessageDetail(messageDetail: MessageDetail) {
        // insertOrReplace overwrites any row with the same key, so running migration twice
        // replaces rather than duplicates; there is no lookup and no try, so failures reach the
        // caller.
        FlyDatabase.daoSession.insertOrReplace(messageDetail)
        when (FlyUtils.returnEmptyStringIfNull(messageDetail.messageType)) {
            "location" -> {
                val locationMessage = messageDetail.location
                FlyDatabase.daoSession.insertOrReplace(locationMessage)
            }
            "contact" -> {
                val contactMessage = messageDetail.contact
                FlyDatabase.daoSession.insertOrReplace(contactMessage)
            }
            "meet" -> {
                FlyDatabase.daoSession.insertOrReplace(messageDetail.meet)
            }
            "text" -> {}
            "notification" -> {}
            "auto_text" -> {}
            else -> {
                FlyDatabase.daoSession.insertOrReplace(messageDetail.media)
            }
        }

        LogMessage.d(TAG, "insertMigratedMessageDetail:"+messageDetail.mid)
    }


    private fun updateContactMessage(contactMessage: ContactMessage) {
        FlyDatabase.daoSession.contactMessageDao.update(contactMessage)
    }

    private fun updateLocationMessage(locationMessage: LocationMessage) {
        FlyDatabase.daoSession.locationMessageDao.update(locationMessage)
    }

    private fun updateMeetingMessage(meetingMessage: MeetingMessage) {
        FlyDatabase.daoSession.meetingMessageDao.update(meetingMessage)
    }

    /**
     * Public, unlike the other per-type updates, so callers can update a media row without
     * touching its message row.
     */
    fun updateMediaDetails(mediaDetail: MediaDetail) {
        FlyDatabase.daoSession.mediaDetailDao.update(mediaDetail)
    }

    fun updateContactDetails(contactMessage: ContactMessage) {
        FlyDatabase.daoSession.contactMessageDao.update(contactMessage)
    }

    fun deleteMessageDataFromAllTables(messageIdList: MutableList<String>) {
        // An empty list returns at once, so no delete statements run.
        if(messageIdList.isEmpty()){
            return
        }
        try {
            // Rows are removed in SQL while entities already held by the session are left as they
            // were. If one table fails, the rest are skipped and the error is only logged, so
            // tables deleted earlier stay deleted.
            FlyDatabase.daoSession.messageDetailDao.queryBuilder().where(MessageDetailDao.Properties.MId.`in`(messageIdList)).buildDelete().executeDeleteWithoutDetachingEntities()
            FlyDatabase.daoSession.mediaDetailDao.queryBuilder().where(MediaDetailDao.Properties.MId.`in`(messageIdList)).buildDelete().executeDeleteWithoutDetachingEntities()
            FlyDatabase.daoSession.contactMessageDao.queryBuilder().where(ContactMessageDao.Properties.MId.`in`(messageIdList)).buildDelete().executeDeleteWithoutDetachingEntities()
            FlyDatabase.daoSession.locationMessageDao.queryBuilder().where(LocationMessageDao.Properties.MId.`in`(messageIdList)).buildDelete().executeDeleteWithoutDetachingEntities()
            // Edits are matched on their parent id, so every edit of a listed message is removed
            // with it.
            FlyDatabase.daoSession.editMessageDao.queryBuilder().where(EditMessageDao.Properties.PARENT_MESSAGE_ID.`in`(messageIdList)).buildDelete().executeDeleteWithoutDetachingEntities()
            FlyDatabase.daoSession.meetingMessageDao.queryBuilder().where(
                MeetingMessageDao.Properties.MId.`in`(messageIdList)).buildDelete().executeDeleteWithoutDetachingEntities()
        } catch ( e : Exception) {
            LogMessage.e(TAG, "Error during hardDeleteMessagesInAllTable: ${e.message}")
        }
    }

    /**
     * Runs synchronously and returns the first row for this mid, or null when none is found.
     */
    fun getMessageDetail(messageId: String?): MessageDetail? {
        val messageDetail = FlyDatabase.daoSession.queryBuilder(
            MessageDetail::class.java
        ).where(MessageDetailDao.Properties.MId.eq(messageId)).list()
        if (messageDetail != null && messageDetail.isNotEmpty())
            return messageDetail[0]
        return null
    }
    /**
     * Same pattern as getMessageDetail, reading only the media row for the given message id.
     */
    fun  getMedia(messageId: String?): MediaDetail? {
        val mediaDetail =  FlyDatabase.daoSession.queryBuilder(
            MediaDetail::class.java
        ).where(MediaDetailDao.Properties.MId.eq(messageId)).list()
        if (mediaDetail != null && mediaDetail.isNotEmpty())
            return mediaDetail[0]
        return null
    }

    /**
     * Empties each listed table in turn on the calling thread, with no catch, so a failure stops
     * the remaining tables.
     */
    fun deleteAll(){
        FlyDatabase.daoSession.messageDetailDao.deleteAll()
        FlyDatabase.daoSession.mediaDetailDao.deleteAll()
        FlyDatabase.daoSession.contactMessageDao.deleteAll()
        FlyDatabase.daoSession.locationMessageDao.deleteAll()
        FlyDatabase.daoSession.meetingMessageDao.deleteAll()
    }

    fun deleteUnreadMessageSeparator(chatJid:String){
        // The unread separator row is stored under the id "M" + chatJid
        val query = FlyDatabase.daoSession.queryBuilder(
            MessageDetail::class.java
        ).where(MessageDetailDao.Properties.MId.eq("M$chatJid"))
        val asyncSession = FlyDatabase.daoSession.startAsyncSession()
        // Runs after the async lookup; only the first match is deleted, and only after checking
        // its type before the cast.
        asyncSession.listener = AsyncOperationListener { operation ->
            val result = operation.result as List<*>
            if (result.isNotEmpty()) {
                if(result[0] is MessageDetail) {
                    FlyDatabase.daoSession.messageDetailDao.delete(result[0] as MessageDetail)
                }
            }
        }
        asyncSession.queryList(query.build())
    }
}
