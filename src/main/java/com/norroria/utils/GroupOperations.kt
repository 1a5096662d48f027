/*
 * Builds participant lists for a group, saves participants to the local group-user table, and
 * handles a "participant added" event. The two list builders create Participant objects with an
 * affiliation code and an empty id, and their output can be passed to addGroupParticipants for
 * storage. processParticipantAddedAction builds a localized notice from the sender's and the
 * participant's display names. It then stores the participant, the notice and a recent-chat update
 * as needed, and finally posts two listener callbacks on the UI thread.
 */
package com.norroria.utils

import android.content.Context
import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.TAG
import com.norroria.R
import com.norroria.api.ChatEventsManager
import com.norroria.api.FlyMessenger
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.xmpp.chat.models.Participant

internal class GroupOperations {

    /**
     * get participants
     */
    fun getParticipants(groupUserId: String?): List<Participant> {
        // The group's own JID goes first with affiliation "o", then the current user's JID with
        // "n"; both get an empty id.
        val mList: ArrayList<Participant> = ArrayList<Participant>()

        //owner
        val owner = Participant()
        owner.jid = groupUserId
        owner.affiliation = "o"
        owner.id = ""
        mList.add(owner)

        // to add participants through create group chat

        val user1 = Participant()
        user1.jid = SharedPreferenceManager.instance.getCurrentUserJid()
        user1.affiliation = "n"
        user1.id = ""
        mList.add(user1)

        return mList
    }

    /**
     * get participant
     */
    fun getParticipant(participantJid: String?): List<Participant> {
        val mList: ArrayList<Participant> = ArrayList<Participant>()

        val user1 = Participant()
        user1.jid = participantJid
        user1.affiliation = "n"
        user1.id = ""
        mList.add(user1)

        return mList
    }

    /**
     * Writes each participant in list order through insertOrUpdateGroupUsers under the same group
     * id; an empty list writes nothing.
     */
    fun addGroupParticipants(participants: List<Participant>, msgGroupId: String?) {
        for (participant in participants) {
            FlyDatabaseManager.GROUP_USER.insertOrUpdateGroupUsers(msgGroupId, participant.jid, participant.affiliation, participant.id)
        }
    }

    fun processParticipantAddedAction(context: Context, stanzaId: String?, groupId: String?, participant: Participant, timestamp: String?, sentFrom: String?) {

        LogMessage.i(TAG, "#groupCreate sentfrom-->" + sentFrom + "::msg id:" + stanzaId + "::added participant->" + participant.jid);

        val youString = GroupUtils().getGroupOrParticipantName(sentFrom)
        var participantName = GroupUtils().getGroupOrParticipantName(participant.jid)
        // A display name equal to "you", in any letter case, is lowercased so it appears that way
        // in the second slot of the format string.
        if (participantName.equals("you", ignoreCase = true)) {
            participantName = participantName.lowercase()
        }
        var addString = context.getString(R.string.fly_info_group_user_added)
        addString = String.format(addString, youString, participantName)
        val chatMessage: Message = Utils.getNotificationMessage(stanzaId, groupId, addString, timestamp)
        chatMessage.status = "D"

        // The groupId!! throws if groupId is null. A participant not yet in the group is stored
        // with affiliation "n", and the notice is saved with the last recent-chat argument 0.
        // Otherwise the notice is saved only if no message with this stanzaId exists, this time
        // with the sender set and argument 1, so a repeated event adds no second notice.
        if (!FlyDatabaseManager.GROUP_USER.isUserOfGroup(groupId!!, participant.jid)) {
            FlyDatabaseManager.GROUP_USER.insertOrUpdateGroupUsers(groupId, participant.jid, "n", participant.id)
            FlyDatabaseManager.MESSAGE.insertMessage(chatMessage)
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(chatMessage.mid, chatMessage.msgTime, groupId, 0)
        } else if (!FlyDatabaseManager.MESSAGE.isMessageExist(stanzaId)) {
            chatMessage.groupChatSender = sentFrom
            FlyDatabaseManager.MESSAGE.insertMessage(chatMessage)
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(chatMessage.mid, chatMessage.msgTime, groupId, 1)
        }

        // Both callbacks are skipped when no group listener is set; the notice callback is posted
        // even when neither branch stored anything.
        FlyExtensions.runOnUiThread {
            ChatEventsManager.groupEventsListener?.onGroupNotificationMessage(message = FlyMessenger.convertMessageToChatMessageModel(message = chatMessage))
        }

        FlyExtensions.runOnUiThread {
            ChatEventsManager.groupEventsListener?.onNewMemberAddedToGroup(groupId, participant.jid, sentFrom ?: "")
        }
    }
}
