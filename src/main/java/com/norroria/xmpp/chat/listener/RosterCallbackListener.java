/*
 * Besides the contact list, these callbacks report profile fetches, edits and deletions, presence
 * changes, blocked contacts and users, recent-chat profiles and archived chats. They also report
 * block and unblock actions. The roster and profile fetch callbacks carry a StanzaResponseListener
 * along with their data, and the profile one adds flags for whether it came from the profile flow
 * and whether it was updated.
 */
package com.norroria.xmpp.chat.listener;

import com.norroria.flycommons.models.Contact;
import com.norroria.shadow.xmpp.smack.packet.Presence;
import com.norroria.xmpp.StanzaResponseListener;
import com.norroria.xmpp.chat.models.ArchivedChatsListModel;
import com.norroria.xmpp.chat.models.Profile;
import com.norroria.xmpp.chat.models.RecentChatProfiles;

import java.util.List;

/**
 * Receives callback when contact list is fetched from server
 */
public interface RosterCallbackListener {

    void onRosterCallback(List<Contact> rosterEntry, StanzaResponseListener stanzaResponseListener);

    void onProfileCallback(Profile profile, boolean fromProfile, StanzaResponseListener stanzaResponseListener, boolean isUpdated);

    void onProfileListener(boolean fromProfile);

    void onRosterPresenceChanged(Presence presence);

    /**
     * Blocked contacts and blocked users arrive through two separate callbacks, each as a plain
     * list of strings.
     */
    void onBlockedContactListCallback(List<String> blockedList);

    void onBlockedUsersListCallback(List<String> blockedUsers);

    void onRecentChatProfileFetched(List<RecentChatProfiles> recentChatList);

    void onArchivedChatsListCallback(List<ArchivedChatsListModel> archivedChatsList);

    /**
     * Block and unblock share one shape: an isUpdateRoaster flag and the jid concerned.
     */
    void onBlockContact(boolean isUpdateRoaster, String jid);

    void onUnBlockContact(boolean isUpdateRoaster, String jid);

    void onProfileUpdated(String jid, Contact contact);

    public void onProfileDeleted(String jid);

}
