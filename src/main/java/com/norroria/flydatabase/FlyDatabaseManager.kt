/*
 * Keeps one shared instance of each table manager and runs the bulk deletions that wipe local
 * data. The instance methods call through those managers or straight through
 * FlyDatabase.daoSession DAOs. deleteAll covers the widest set of tables, and the narrower wipes
 * reuse deleteAllMessages and the private deleteAllGroupUsers. The databaseManager getter hands
 * out the single FlyDatabaseManager.
 */
package com.norroria.flydatabase

import com.norroria.api.ChatManager
import com.norroria.flydatabase.controllers.AvailableFeatureDatabaseManager
import com.norroria.flydatabase.controllers.BusyStatusDataBaseManager
import com.norroria.flydatabase.controllers.CallLogDatabaseManager
import com.norroria.flydatabase.controllers.ChatTagDataBaseManager
import com.norroria.flydatabase.controllers.EditMessageDataBaseManager
import com.norroria.flydatabase.controllers.GroupUserDatabaseManager
import com.norroria.flydatabase.controllers.MediaDatabaseManager
import com.norroria.flydatabase.controllers.MessageAttributesDatabaseManager
import com.norroria.flydatabase.controllers.MessageDatabaseManager
import com.norroria.flydatabase.controllers.MessageDetailDatabaseManager
import com.norroria.flydatabase.controllers.MessageStatusDatabaseManager
import com.norroria.flydatabase.controllers.MuteStatusDataBaseManager
import com.norroria.flydatabase.controllers.OfflineActionDatabaseManager
import com.norroria.flydatabase.controllers.OfflineReceiptDatabaseManager
import com.norroria.flydatabase.controllers.RecentChatDatabaseManager
import com.norroria.flydatabase.controllers.ReplyParentMessageDatabaseManager
import com.norroria.flydatabase.controllers.RosterDatabaseManager
import com.norroria.flydatabase.controllers.StatusDatabaseManager
import com.norroria.flydatabase.controllers.VcardDatabaseManager
import com.norroria.flydatabase.controllers.WebLoginDataBaseManager
import com.norroria.utils.MediaUtils

/**
 * This class is used to have an instance for all the database helper classes which handles the
 * insert,update,delete etc. operations in the database.
 */
class FlyDatabaseManager private constructor() {
    /**
     * Delete all the tables which are defined in the application database.
     */
    fun deleteAll() {
        // Calls deleteAllMessages partway through, so message tables and the media folder are
        // emptied along with everything else. The backup table has no manager here and is cleared
        // through its DAO.
        ROSTER.deleteAllRoster()
        deleteAllMessages()
        STATUS.deleteAll()
        RECENT_CHAT.deleteAll()
        AVAILABLE_FEATURE.deleteAll()
        deleteAllGroupUsers()
        CALL_LOGS.deleteAllCallLog()
        WEBLOGIN_INSTANCE.deleteAllLoginDetails()
        CHAT_TAG.deleteAll()
        FlyDatabase.daoSession.backupDao.deleteAll()
        BUSY_STATUS.delete()
    }

    /**
     * Delete all messages of all users from their conversations.
     */
    fun deleteAllMessages() {
        // Also clears the mute status. The media folder on disk is deleted last, after all the
        // message rows are gone.
        MESSAGE_DETAIL.deleteAll()
        MESSAGE.deleteAll()
        MSG_ATTRIBUTES.deleteAll()
        MESSAGE_STATUS.deleteAll()
        OFFLINE_RECEIPTS.deleteAll()
        OFFLINE_ACTION.deleteAll()
        PARENTMESSAGE.deleteAllParentMessage()
        EDIT_MESSAGE.delete()
        MUTE_STATUS.delete()
        MediaUtils.clearMediaFolder()
    }

    fun deleteMessageRecentAndGroupUsersTable() {
        // The session cache is cleared both before and after the deletes. After the wipe, later
        // reads go to the database instead of returning entities cached earlier.
        FlyDatabase.daoSession.clear()
        deleteAllMessages()
        RECENT_CHAT.deleteAll()
        deleteAllGroupUsers()
        FlyDatabase.daoSession.clear()
    }

    fun privateChatStatusRevoked() {
        // Hands ChatManager's current private-chat list to the recent-chat manager, which updates
        // the recent-chat rows for that list.
        RECENT_CHAT.privateChatStatusDisabledForAllUsers(ChatManager.getPrivateChatList())
    }

    /**
     * Delete the recent chats, roster, group users and all messages.
     */
    fun deleteRecentChatAndGroup() {
        // Unlike deleteAll, this leaves statuses, features, call logs, web logins, tags, backups
        // and busy status in place.
        RECENT_CHAT.deleteAll()
        ROSTER.deleteAllRoster()
        deleteAllGroupUsers() //deleting all joined group users of my profile
        deleteAllMessages()
    }

    /**
     * Delete all the group users of group.
     */
    private fun deleteAllGroupUsers() {
        // Goes straight to the DAO, not through GROUP_USER.
        FlyDatabase.daoSession.groupUserDao.deleteAll()
    }

    /**
     * Each manager is created once, when the companion is first used, and is shared by all callers
     * and by the deletion methods above.
     */
    companion object {
        /**
         * Login's instance that handles login's table helpers.
         */
        val WEBLOGIN_INSTANCE = WebLoginDataBaseManager()
        @JvmField
        val ROSTER = RosterDatabaseManager()
        @JvmField
        val RECENT_CHAT = RecentChatDatabaseManager()
        @JvmField
        val MESSAGE = MessageDatabaseManager()
        @JvmField
        val EDIT_MESSAGE = EditMessageDataBaseManager()
        @JvmField
        val PARENTMESSAGE = ReplyParentMessageDatabaseManager()
        val MSG_ATTRIBUTES = MessageAttributesDatabaseManager()
        @JvmField
        val MESSAGE_DETAIL = MessageDetailDatabaseManager()
        @JvmField
        val OFFLINE_RECEIPTS = OfflineReceiptDatabaseManager()
        /**
         * internal keeps this manager visible only within its module.
         */
        @JvmField
        internal val MESSAGE_STATUS = MessageStatusDatabaseManager()
        @JvmField
        val STATUS = StatusDatabaseManager()
        @JvmField
        val GROUP_USER = GroupUserDatabaseManager()
        @JvmField
        val VCARD = VcardDatabaseManager()
        @JvmField
        val BUSY_STATUS = BusyStatusDataBaseManager()
        @JvmField
        internal val MUTE_STATUS = MuteStatusDataBaseManager()
        val CALL_LOGS = CallLogDatabaseManager()
        val OFFLINE_ACTION = OfflineActionDatabaseManager()
        val CHAT_TAG = ChatTagDataBaseManager()
        val AVAILABLE_FEATURE = AvailableFeatureDatabaseManager()
        val MEDIA = MediaDatabaseManager()

        /**
         * Gets database manager.
         *
         * @return the database manager
         */
        @JvmStatic
        var databaseManager: FlyDatabaseManager? = null
            get() {
                // Builds the single instance on first read and returns that same instance
                // afterwards, so this getter never yields null. The private setter stops outside
                // code from replacing it.
                if (null == field) {
                    field = FlyDatabaseManager()
                }
                return field
            }
            private set
    }

}
