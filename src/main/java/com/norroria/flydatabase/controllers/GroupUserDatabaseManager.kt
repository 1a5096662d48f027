/*
 * Keeps group membership rows keyed by group jid and user jid, each with an affiliation string, an
 * admin flag derived from it and a participant item id. Writes are insertOrReplace upserts or
 * query-built deletes. Reads filter by group jid plus either user jid or item id, and some of them
 * leave out the current user's jid from SharedPreferenceManager. insertOrUpdateGroupUsers and
 * removeGroupParticipant clear the dao session afterwards, so later reads load entities fresh
 * rather than from cache.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.GroupUserDao
import com.norroria.flydatabase.model.GroupUser
import com.norroria.flydatabase.model.Roster

class GroupUserDatabaseManager {
    /**
     * Calls on the same manager instance are serialized, so the lookup and the write of two
     * upserts cannot interleave. Reusing the entity that was found keeps its key, so
     * insertOrReplace replaces that row instead of adding a duplicate.
     */
    @Synchronized
    fun insertOrUpdateGroupUsers(groupId: String?, userJid: String?, affiliation: String, itemId: String?) {
        var groupUser: GroupUser? = getGroupUser(groupId, userJid)
        if (groupUser == null) {
            groupUser = GroupUser()
        }
        groupUser.jid = groupId
        groupUser.userJid = userJid
        // The flag is true only when affiliation is exactly "o"; any other string clears it.
        groupUser.isAdmin = "o" == affiliation
        groupUser.itemId = itemId
        groupUser.affiliation = affiliation
        FlyDatabase.daoSession.groupUserDao.insertOrReplace(groupUser)
        FlyDatabase.daoSession.clear()
    }

    fun getGroupUser(groupId: String?, jid: String?): GroupUser? {
        val groupUserList = FlyDatabase.daoSession.queryBuilder(GroupUser::class.java)
            .where(GroupUserDao.Properties.Jid.eq(groupId))
            .where(GroupUserDao.Properties.UserJid.eq(jid))
            .list()

        if (groupUserList.isNotEmpty()) {
            return groupUserList[0]
        }
        return null
    }

    /**
     * True when the group already holds a row with this item id, as decided by
     * FlyUtils.isListExist.
     */
    fun doesGroupParticipantExists(groupJid: String?, itemId: String?): Boolean {
        val groupUserList = FlyDatabase.daoSession.queryBuilder(GroupUser::class.java)
            .where(GroupUserDao.Properties.Jid.eq(groupJid))
            .where(GroupUserDao.Properties.ItemId.eq(itemId))
            .list()
        return FlyUtils.isListExist(groupUserList)
    }

    fun getGroupUsersExcludeLoginUser(groupJid: String?): List<GroupUser> {
        return FlyDatabase.daoSession.groupUserDao.queryBuilder()
            .where(GroupUserDao.Properties.Jid.eq(groupJid))
            .where(GroupUserDao.Properties.UserJid.notEq(SharedPreferenceManager.instance.getCurrentUserJid()))
                .list()
    }

    /**
     * Only an existing member is changed; an unknown user is a no-op. Unlike
     * insertOrUpdateGroupUsers, the session is not cleared afterwards.
     */
    fun makeParticipantAsAdmin(groupId: String?, userJid: String?, affiliation: String) {
        val groupUser = getGroupUser(groupId, userJid)
        if (groupUser != null) {
            groupUser.isAdmin = "o" == affiliation
            groupUser.affiliation = affiliation
            FlyDatabase.daoSession.groupUserDao.insertOrReplace(groupUser)
        }
    }

    fun isUserOfGroup(groupJid: String, jid: String): Boolean {
        return getGroupUser(groupJid, jid) != null
    }

    fun deleteGroupUser(groupId: String?, userJid: String?) {
        val deleteQuery = FlyDatabase.daoSession.groupUserDao.queryBuilder()
            .where(GroupUserDao.Properties.Jid.eq(groupId))
            .where(GroupUserDao.Properties.UserJid.eq(userJid))
            .buildDelete()
        // The delete runs in SQL without detaching cached entities, as in deleteGroupUsers below.
        deleteQuery?.executeDeleteWithoutDetachingEntities()
    }

    fun removeGroupParticipant(groupUser: GroupUser) {
        FlyDatabase.daoSession.groupUserDao.delete(groupUser)
        FlyDatabase.daoSession.clear()
    }

    fun deleteGroupUsers(groupId: String?) {
        val deleteQuery = FlyDatabase.daoSession.groupUserDao.queryBuilder()
            .where(GroupUserDao.Properties.Jid.eq(groupId))
            .buildDelete()
        deleteQuery?.executeDeleteWithoutDetachingEntities()
    }

    fun getGroupUsers(groupJid: String?): List<GroupUser> {
        return FlyDatabase.daoSession.groupUserDao.queryBuilder().where(GroupUserDao.Properties.Jid.eq(groupJid))
                .list()
    }

    /**
     * The current user is skipped by a case-insensitive comparison, which is looser than the exact
     * notEq used in getGroupUsersExcludeLoginUser. Each roster comes from the row's user relation.
     */
    fun getGroupUsersRosters(groupJid: String?): List<Roster> {
        val groupUserList = FlyDatabase.daoSession.groupUserDao.queryBuilder().where(GroupUserDao.Properties.Jid.eq(groupJid)).list()
        val roster = ArrayList<Roster>()
        for (groupUser in groupUserList) {
            if (!groupUser.userJid.equals(SharedPreferenceManager.instance.getCurrentUserJid(), ignoreCase = true)) {
                roster.add(groupUser.user)
            }
        }
        return roster
    }

    /**
     * The count query loads no rows, and the Long result is narrowed to Int.
     */
    fun getGroupUsersCount(groupId: String): Int {
        return FlyDatabase.daoSession.queryBuilder(GroupUser::class.java)
            .where(GroupUserDao.Properties.Jid.eq(groupId)).count().toInt()
    }

    /**
     * Matches by item id, not by user jid as getGroupUser does.
     */
    fun getGroupParticipant(groupId: String?, participantId: String?): GroupUser? {
        val groupUserList = FlyDatabase.daoSession.queryBuilder(GroupUser::class.java)
            .where(GroupUserDao.Properties.Jid.eq(groupId))
            .where(GroupUserDao.Properties.ItemId.eq(participantId))
            .list()

        if (groupUserList.isNotEmpty()) {
            return groupUserList[0]
        }
        return null
    }

    fun doesItemIdEmptyForGroupUsers(groupJid: String): Boolean {
        val groupUserList =
            FlyDatabase.daoSession.queryBuilder(GroupUser::class.java).where(GroupUserDao.Properties.Jid.eq(groupJid))
                .list()
        // Only the first participant is checked
        for (groupUser in groupUserList) {
            // True when that participant's item id is null or empty; a group with no rows returns
            // false.
            return groupUser.itemId.isNullOrEmpty()
        }
        return false
    }
}
