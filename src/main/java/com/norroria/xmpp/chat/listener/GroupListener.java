/*
 * Callbacks through which group events reach the application: profile edits, members added,
 * removed or leaving, admin rights granted or revoked, and a group deleted by a user or a super
 * admin. The two fetch callbacks, for participants and for groups, receive a
 * StanzaResponseListener along with the fetched data. Member changes use Participant models, while
 * the profile update and the new-user event describe the acting admin as a Contact.
 */
package com.norroria.xmpp.chat.listener;

import com.norroria.flycommons.models.Contact;
import com.norroria.xmpp.StanzaResponseListener;
import com.norroria.xmpp.chat.iqresponse.ResponseDeleteGroupBySuperAdmin;
import com.norroria.xmpp.chat.models.GroupModel;
import com.norroria.xmpp.chat.models.Participant;

import java.util.List;

public interface GroupListener {

    void onGroupProfileUpdated(String adminJid, String groupJid ,String subject,String image,Contact contact);

    /**
     * addedMembers holds the Participant entries for this event, and admin here is a Contact. The
     * admin-change callbacks below take a Participant instead.
     */
    void onGroupNewUser(String userIncluded, String groupJid, List<Participant> addedMembers, String userExcluded, String groupName, Contact admin);

    void onGroupRemoveUser(String userIncluded, String groupJid, List<Participant> removedMembers, String userExcluded, String timeStamp, String groupName);

    void onGroupUserExit(String userJid, String groupJid);

    void onGroupParticipantRemoved(String userIncluded, String groupJid);

    void onGroupUpdated(boolean isGroupCreated, String from, String groupJid);

    void onGroupParticipantAdded(String groupJid, String groupName);

    void onSuperAdminDeleteGroup(ResponseDeleteGroupBySuperAdmin responseDeleteGroupBySuperAdmin);

    /**
     * The grant and revoke callbacks share one signature: included and excluded user, group jid,
     * the Participant concerned and the group name.
     */
    void onGroupNewAdmin(String userIncluded, String groupJid, String userExcluded, Participant admin, String groupName);

    void onGroupRevokeAdminAccess(String userIncluded, String groupJid, String userExcluded, Participant admin, String groupName);

    void onUserDeleteGroup(String userIncluded, String groupJid);

    /**
     * Besides the participants, this receives the sender as a Contact and the
     * StanzaResponseListener that accompanies the fetched data.
     */
    void onGroupGetParticipants(String from, List<Participant> participants, Contact sender, StanzaResponseListener stanzaResponseListener);

    public void onGroupGetGroupsCallback(String from, List<GroupModel> groups, StanzaResponseListener stanzaResponseListener);

}
