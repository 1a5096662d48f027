/*
 * Persists the current user's chat tags through chatTagDao, converting between the caller-facing
 * ChatTagModel and the stored TagModel row, whose member list is kept as a JSON string. Every
 * write goes through insertOrUpdateChatTagData, which deleteGroupFromChatTag reuses after dropping
 * a jid from each tag's member list. getchatTag reads tags back sorted by the order column, and
 * reorderChatTags rewrites that column from list position. The current user is the id that
 * FlyUtils.getIdFromJid takes from Prefs' user JID, so the reads skip tags stored under other ids.
 */
package com.norroria.flydatabase.controllers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.ChatTagDao
import com.norroria.flydatabase.dao.GroupUserDao
import com.norroria.flydatabase.model.ChatTagModel
import com.norroria.flydatabase.model.GroupUser
import com.norroria.flydatabase.model.TagModel

class ChatTagDataBaseManager {


    fun insertOrUpdateChatTagData(
        chatTags: ChatTagModel
    ) {
        // The member list is serialized with Gson into a JSON array string, e.g. ["a","b"], before
        // storing.
        val tag = TagModel()
        tag.setTagId(chatTags.geTagId())
        tag.tagname = chatTags.tagname
        tag.taginfo = chatTags.taginfo
        tag.setisRecommentedTag(chatTags.isRecomendedTag)
        tag.memberIdlist = Gson().toJson(chatTags.memberidlist)
        tag.setCurentUserId(chatTags.getcurrentUserId())
        tag.order = chatTags.order



        // The lookup by tag id picks the branch: an unknown id is inserted, and a known id has its
        // row overwritten with this freshly built entity.
        val chatTagList = FlyDatabase.daoSession.chatTagDao.queryBuilder()
            .where(ChatTagDao.Properties.Id.eq(chatTags.geTagId()))
            .list()

        if (chatTagList.isEmpty()) {
            FlyDatabase.daoSession.chatTagDao.insert(tag)
        } else {
            FlyDatabase.daoSession.update(tag)
        }
    }

    /**
     * The group is dropped from every tag of the current user, and only tags whose list actually
     * held it are saved again. Any exception is logged and swallowed, so tags handled before a
     * failure stay updated.
     */
    fun deleteGroupFromChatTag(groupJid: String) {
        try {
            val currentQbid = FlyUtils.getIdFromJid(Prefs.getUserJID())
            val chatTagList = FlyDatabase.daoSession.chatTagDao.queryBuilder()
                .where(ChatTagDao.Properties.CurrentUserId.eq(currentQbid))
                .orderAsc(ChatTagDao.Properties.Order)
                .list()

            for (chatTag in chatTagList) {
                // An ArrayList type token makes Gson return a mutable list, which the remove call
                // below needs.
                val listType = object : TypeToken<ArrayList<String>>() {}.type

                // A null column parses as "[]" and malformed JSON falls back to an empty list, so
                // such a tag is skipped instead of ending the loop.
                val remainingTagMemberIdsList: ArrayList<String> = try {
                    Gson().fromJson<ArrayList<String>>(chatTag.memberIdlist ?: "[]", listType)
                } catch (e: Exception) {
                    ArrayList()
                }
                // remove is true only when the jid was present and drops only its first
                // occurrence, e.g. ["g1","g2","g1"] minus "g1" leaves ["g2","g1"].
                if (remainingTagMemberIdsList.remove(groupJid)) {
                    val chatTagModel = ChatTagModel()
                    chatTagModel.setTagId(chatTag.geTagId())
                    chatTagModel.tagname = chatTag.tagname
                    chatTagModel.taginfo = chatTag.taginfo
                    chatTagModel.setisRecommentedTag(chatTag.getisRecomendedTag())
                    chatTagModel.setCurentUserId(chatTag.getcurrentUserId())
                    chatTagModel.order = chatTag.order
                    chatTagModel.memberidlist = remainingTagMemberIdsList
                    insertOrUpdateChatTagData(chatTagModel)
                }
            }
        }
        catch (e: Exception) {
            LogMessage.e("FlyDatabase", "Exception on chat tag db:$e")
        }
    }


    /**
     * Each tag's order becomes its index in the given list, so [B, A, C] stores B=0, A=1, C=2. Ids
     * with no row are skipped, and an exception is logged and ends the loop.
     */
    fun reorderChatTags(chatTags: List<ChatTagModel>) {
        try {
            for (i in chatTags.indices) {
                val chatTag = FlyDatabase.daoSession.chatTagDao.queryBuilder().where(ChatTagDao.Properties.Id.eq(chatTags[i].geTagId())).unique()

                chatTag?.let {
                    it.order = i
                    FlyDatabase.daoSession.update(it)
                }
            }
        } catch (e: Exception) {
            LogMessage.e("FlyDatabase", e.toString())
        }
    }

    /**
     * Returns the current user's tags in ascending order. No stored tags gives an empty list.
     */
    fun getchatTag(): List<ChatTagModel> {
        val chatTagModel: MutableList<ChatTagModel> = ArrayList()

        val currentQbid = FlyUtils.getIdFromJid(Prefs.getUserJID())
        val chatTagList: List<TagModel> = FlyDatabase.daoSession.chatTagDao.queryBuilder()
            .where(ChatTagDao.Properties.CurrentUserId.eq(currentQbid))
            .orderAsc(ChatTagDao.Properties.Order)
            .list()

        if (chatTagList.isNotEmpty()) {
            for (chatTag in chatTagList) {
                val chatTagItem = ChatTagModel()
                chatTagItem.setTagId(chatTag.geTagId())
                chatTagItem.tagname = chatTag.tagname
                chatTagItem.taginfo = chatTag.taginfo
                chatTagItem.setisRecommentedTag(chatTag.getisRecomendedTag())
                chatTagItem.setCurentUserId(chatTag.getcurrentUserId())
                chatTagItem.order = chatTag.order
                val jsonString = chatTag.memberIdlist
                val gsonBuilder = Gson()

                val listType = object : TypeToken<List<String>>() {}.type
                // A null parse result becomes an empty list.
                val arrayList = (gsonBuilder.fromJson<List<String>>(jsonString, listType) ?: ArrayList<String>()) as ArrayList<String>
                chatTagItem.memberidlist = arrayList
                chatTagModel.add(chatTagItem)
            }
        }
        return chatTagModel
    }

    /**
     * The delete runs directly in SQL; entities already loaded into the session are not detached.
     */
    fun deleteChatTag(chatTagId: String?) {
        val deleteQuery = FlyDatabase.daoSession.chatTagDao.queryBuilder()
            .where(ChatTagDao.Properties.Id.eq(chatTagId))
            .buildDelete()

        deleteQuery?.executeDeleteWithoutDetachingEntities()
    }


    /**
     * Members of groupJid other than the current user, matched by an exact SQL inequality on
     * UserJid.
     */
    fun getGroupUsersExcludeLoginUser(groupJid: String?): List<GroupUser> {
        return FlyDatabase.daoSession.groupUserDao.queryBuilder()
            .where(GroupUserDao.Properties.Jid.eq(groupJid))
            .where(GroupUserDao.Properties.UserJid.notEq(SharedPreferenceManager.instance.getCurrentUserJid()))
            .list()
    }

    /**
     * Removes the tags of every user, not only the current one.
     */
    fun deleteAll() {
        FlyDatabase.daoSession.chatTagDao.deleteAll();

    }
}
