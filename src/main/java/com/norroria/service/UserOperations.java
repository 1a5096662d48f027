/*
 * Keeps the local roster, the signed-in user's stored preferences and the status table in step
 * with profile data, and resends pending offline receipts. The insert methods build a Contact with
 * a random colour, mark it as needing sync and pass it to ROSTER.insertOrUpdateRoster. The profile
 * update methods compare the jid with the stored current-user jid. Another user's data goes into a
 * roster row whose active type depends on the existing row, while the user's own data goes into
 * preferences. handleRosterCallback stores a server roster list as live contacts and clears their
 * sync need. sendOfflineReceipts reads stored receipts and resends unacknowledged delivered and
 * read receipts over XMPP.
 */
package com.norroria.service;

import android.text.TextUtils;

import com.norroria.AppUtils;
import com.norroria.api.ChatManager;
import com.norroria.api.contacts.ProfileDetails;
import com.norroria.flycommons.Constants;
import com.norroria.flycommons.FlyUtils;
import com.norroria.flycommons.LogMessage;
import com.norroria.flycommons.SharedPreferenceManager;
import com.norroria.flycommons.models.Contact;
import com.norroria.flydatabase.FlyDatabaseManager;
import com.norroria.flydatabase.model.Message;
import com.norroria.flydatabase.model.OfflineReceipt;
import com.norroria.flydatabase.model.Roster;
import com.norroria.flydatabase.model.Status;
import com.norroria.flydatabase.model.Vcard;
import com.norroria.utils.ChatUtils;
import com.norroria.utils.Utils;
import com.norroria.xmpp.FlyXMPP;
import com.norroria.xmpp.chat.models.Profile;

import java.util.List;

/**
 * Holds only static methods; the private constructor stops instances from being created.
 */
public class UserOperations {

    private UserOperations() {
        // Do nothing
    }

    /**
     * Reads back, through the roster table, the sync flag that every insert method below sets to
     * true for a jid.
     */
    public static boolean doesRosterNeedSync(String userId){
        return FlyDatabaseManager.ROSTER.doesThisRosterNeededSync(userId);
    }

    /**
     * handleRosterCallback calls this after writing each contact, so rows that came from the
     * server roster no longer need sync.
     */
    public static void disableRosterSync(String userId){
        FlyDatabaseManager.ROSTER.disableSyncForThisRoster(userId);
    }

    /**
     * Builds a placeholder row when only the jid is known. The nickname comes from the user part
     * of the jid and the mobile number from its id part. Either one becomes an empty string when
     * the lookup returns null.
     */
    public static void insertTempRoster(String jid,String type){
        Contact contact = new Contact();
        contact.setJid(Utils.returnEmptyStringIfNull(jid));
        String username = ChatUtils.getUserFromJid(jid);
        contact.setNickName(Utils.returnEmptyStringIfNull(username));
        contact.setMobileNumber(Utils.returnEmptyStringIfNull(Utils.getIdFromJid(jid)));
        contact.setColourCode(AppUtils.getRandomColorFromArray());
        // type.equals throws on a null type, so a type must always be passed. Only "chat" rows are
        // marked unknown_contact; for any other type the Contact's active type is left unset.
        if (type.equals("chat")) {
            contact.setIsActiveType("unknown_contact");
        }
        // The row is stored as needing sync. In this class, only handleRosterCallback clears that
        // flag again, through disableRosterSync.
        contact.setSyncNeeded(true);
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, type, false);
    }

    /**
     * Unlike insertTempRoster, this takes the name, image and thumbnail straight from the caller
     * without replacing null, so a null name is stored as null.
     */
    public static void insertRecentChatTempRoster(String jid,String type,String name, String image, String thumbImage){
        Contact contact = new Contact();
        contact.setJid(Utils.returnEmptyStringIfNull(jid));
        contact.setNickName(name);
        contact.setImage(image);
        contact.setThumbImage(thumbImage);
        contact.setMobileNumber(Utils.returnEmptyStringIfNull(Utils.getIdFromJid(jid)));
        contact.setColourCode(AppUtils.getRandomColorFromArray());
        if (type.equals("chat")) {
            contact.setIsActiveType("unknown_contact");
        }
        contact.setSyncNeeded(true);
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, type, false);
    }

    /**
     * This overload takes a display name and uses it for both the nickname and the name, with null
     * replaced by an empty string.
     */
    public static void insertTempRoster(String jid,String name,String type){
        Contact contact = new Contact();
        contact.setJid(Utils.returnEmptyStringIfNull(jid));
        contact.setNickName(Utils.returnEmptyStringIfNull(name));
        contact.setName(Utils.returnEmptyStringIfNull(name));
        contact.setMobileNumber(Utils.returnEmptyStringIfNull(Utils.getIdFromJid(jid)));
        contact.setColourCode(AppUtils.getRandomColorFromArray());
        if (type.equals("chat")) {
            contact.setIsActiveType("unknown_contact");
        }
        contact.setSyncNeeded(true);
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, type, false);
    }

    /**
     * The thumbImage argument is a tagged text string. Each profile field is cut from it between
     * its opening and closing tag.
     */
    public static void insertGroupUserRoster(String jid, String thumbImage, String type){
        String name = FlyUtils.getValueFromXmlString(thumbImage, "<nickName>","</nickName>");
        String email = FlyUtils.getValueFromXmlString(thumbImage, "<email>","</email>");
        String mobileNumber = FlyUtils.getValueFromXmlString(thumbImage, "<mobileNumber>","</mobileNumber>");
        String image = FlyUtils.getValueFromXmlString(thumbImage, "<image>","</image>");
        String thumImage = FlyUtils.getValueFromXmlString(thumbImage, "<thumbImage>","</thumbImage");
        String status = FlyUtils.getValueFromXmlString(thumbImage, "<status>","</status>");

        Contact contact = new Contact();
        contact.setJid(Utils.returnEmptyStringIfNull(jid));
        // Name, mobile number and email go through decryptProfileString keyed by the jid. Image,
        // thumbnail and status are stored as read.
        contact.setNickName(FlyUtils.decryptProfileString(name,jid));
        contact.setName(FlyUtils.decryptProfileString(name,jid));
        contact.setImage(image);
        contact.setThumbImage(thumImage);
        contact.setMobileNumber(FlyUtils.decryptProfileString(mobileNumber,jid));
        contact.setEmail(FlyUtils.decryptProfileString(email,jid));
        contact.setStatus(status);
        contact.setColourCode(AppUtils.getRandomColorFromArray());
        if (type.equals("chat")) {
            contact.setIsActiveType("unknown_contact");
        }
        contact.setSyncNeeded(true);
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, type, false);
    }

    /**
     * Writes another user's ProfileDetails into the roster. When the jid is the signed-in user's
     * own, it returns without writing, so the own profile never enters the roster here.
     */
    public static void updateUserProfileDetails(ProfileDetails profile){
        String currentUserJid = SharedPreferenceManager.instance.getString("sender_user_jid");
        if (currentUserJid.equals(profile.getJid())) {
            return;
        }
        // The existing row is read first so that its active type can carry over into the new
        // Contact, which replaces all the fields set below.
        Roster existuser = FlyDatabaseManager.ROSTER.getRoster(Utils.returnEmptyStringIfNull(profile.getJid()));

        Contact contact = new Contact();
        contact.setJid(Utils.returnEmptyStringIfNull(profile.getJid()));
        contact.setName(Utils.returnEmptyStringIfNull(profile.getName()));
        contact.setNickName(Utils.returnEmptyStringIfNull(profile.getNickName()));
        contact.setImage(Utils.returnEmptyStringIfNull(profile.getImage()));
        contact.setThumbImage(Utils.returnEmptyStringIfNull(profile.getThumbImage()));
        contact.setMobileNumber(Utils.returnEmptyStringIfNull(profile.getMobileNumber()));
        contact.setStatus(Utils.returnEmptyStringIfNull(profile.getStatus()));
        contact.setEmail(Utils.returnEmptyStringIfNull(profile.getEmail()));

        contact.setColourCode(AppUtils.getRandomColorFromArray());
        // Active type rules. An existing live_contact stays live. If a row exists and neither
        // mobile-number nor email login is enabled, a deleted_contact gets no new type on the
        // Contact and any other type becomes unknown_contact. With no row, or with either login
        // mode on, the result is unknown_contact.
        if (existuser != null && existuser.getIsActiveType().equals("live_contact")) {
            contact.setIsActiveType("live_contact");
        } else if(existuser!=null && !ChatManager.isMobileNumberLoginEnabled() && !ChatManager.isEmailLoginEnabled()) {
            if (existuser.getIsActiveType().equals("deleted_contact")){
                // A deleted contact keeps its type
            }else{
                contact.setIsActiveType("unknown_contact");
            }
        } else {
            contact.setIsActiveType("unknown_contact");
        }

        contact.setImagePrivacyFlag(Utils.returnEmptyStringIfNull(profile.getImagePrivacyFlag()));
        contact.setStatusPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getStatusPrivacyFlag()));
        contact.setLastSeenPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getLastSeenPrivacyFlag()));
        contact.setMobileNumberPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getMobileNUmberPrivacyFlag()));

        // This check comes after the type choice and overrides it. A row that was local_contact is
        // promoted to live_contact and takes its nickname from the stored vCard, when it has one,
        // not from the profile.
        if (existuser != null && "local_contact".equals(existuser.getIsActiveType())) {
            Vcard vcard = FlyDatabaseManager.VCARD.getVcard(profile.getJid());
            contact.setIsActiveType("live_contact");
            if (vcard != null) contact.setNickName(vcard.getNickName());
        }

        // Always stored as a "chat" row, whatever type the user was first inserted with.
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, "chat", false);
    }

    /**
     * Decrypts name, nickname, mobile number and email in place on the passed Profile, so the
     * caller's object holds the decrypted values afterwards. It then updates either another user's
     * roster row or the signed-in user's preferences.
     */
    public static void updateUserProfile(Profile profile, boolean isReceiverChat,boolean isdeleted){
        profile.setName(FlyUtils.decryptProfileString(profile.getName(), profile.getJid()));
        profile.setNickName(FlyUtils.decryptProfileString(profile.getNickName(), profile.getJid()));
        profile.setMobileNumber(FlyUtils.decryptProfileString(profile.getMobileNumber(), profile.getJid()));
        profile.setEmail(FlyUtils.decryptProfileString(profile.getEmail(), profile.getJid()));
        String currentUserJid = SharedPreferenceManager.instance.getString("sender_user_jid");
        if (!currentUserJid.equals(profile.getJid())) {
            Roster existuser = FlyDatabaseManager.ROSTER.getRoster(Utils.returnEmptyStringIfNull(profile.getJid()));
            // Unlike updateUserProfileDetails, the name is not set here except in the deleted
            // branch.
            Contact contact = new Contact();
            contact.setJid(Utils.returnEmptyStringIfNull(profile.getJid()));

            contact.setNickName(Utils.returnEmptyStringIfNull(profile.getNickName()));
            contact.setImage(Utils.returnEmptyStringIfNull(profile.getImage()));
            contact.setThumbImage(Utils.returnEmptyStringIfNull(profile.getThumbImage()));
            contact.setMobileNumber(Utils.returnEmptyStringIfNull(profile.getMobileNumber()));
            contact.setStatus(Utils.returnEmptyStringIfNull(profile.getStatus()));
            contact.setEmail(Utils.returnEmptyStringIfNull(profile.getEmail()));

            contact.setColourCode(AppUtils.getRandomColorFromArray());
            // Checks run in this order: isdeleted, then an existing live row, then isReceiverChat,
            // then the login-mode rules. Example: an existing unknown_contact row with
            // isReceiverChat true and isdeleted false becomes live_contact.
            if (isdeleted){
                contact.setIsActiveType("deleted_contact");
                if (existuser != null) {
                    // Only the in-memory Roster object changes. Because its type is no longer
                    // local_contact, the promotion check further down cannot undo the deleted
                    // state.
                    existuser.setIsActiveType("deleted_contact");
                }
                // A deleted user always gets this fixed display text as both name and nickname,
                // replacing the profile's values.
                contact.setName("Deleted User");
                contact.setNickName("Deleted User");
            }else if (existuser != null && existuser.getIsActiveType().equals("live_contact")) {
                contact.setIsActiveType("live_contact");
            } else if (isReceiverChat) {
                contact.setIsActiveType("live_contact");
            } else if(existuser!=null && !ChatManager.isMobileNumberLoginEnabled() && !ChatManager.isEmailLoginEnabled()) {
                if (existuser.getIsActiveType().equals("deleted_contact")){
                    // A deleted contact keeps its type
                }else{
                    contact.setIsActiveType("unknown_contact");
                }
            } else {
                contact.setIsActiveType("unknown_contact");
            }


            // The four privacy flags are copied for every non-own profile, with null replaced by
            // an empty string.
            contact.setImagePrivacyFlag(Utils.returnEmptyStringIfNull(profile.getImagePrivacyFlag()));
            contact.setStatusPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getStatusPrivacyFlag()));
            contact.setLastSeenPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getLastSeenPrivacyFlag()));
            contact.setMobileNumberPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getMobileNUmberPrivacyFlag()));

            // Same promotion as in updateUserProfileDetails: a local_contact row becomes live and
            // keeps its vCard nickname, if a vCard is stored. It is skipped when the deleted branch
            // has already changed existuser's type.
            if (existuser != null && "local_contact".equals(existuser.getIsActiveType())) {
                Vcard vcard = FlyDatabaseManager.VCARD.getVcard(profile.getJid());
                contact.setIsActiveType("live_contact");
                if (vcard != null) contact.setNickName(vcard.getNickName());
            }

            FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, "chat", false);
        } else if (currentUserJid.equals(profile.getJid())) {
            // The nickname is stored as given and may be null, while the values below have null
            // replaced by an empty string.
            SharedPreferenceManager.instance.storeString("profile_name",
                    profile.getNickName());

            SharedPreferenceManager.instance.storeString("profile_image",Utils.returnEmptyStringIfNull(
                    Utils.returnEmptyStringIfNull(profile.getImage())));

            SharedPreferenceManager.instance.storeString("profile_thumb_image",Utils.returnEmptyStringIfNull(
                    Utils.returnEmptyStringIfNull(profile.getThumbImage())));

            // The stored mobile number is overwritten only when the profile has one, so an empty
            // value keeps the previous number.
            if (!TextUtils.isEmpty(profile.getMobileNumber()))
                SharedPreferenceManager.instance.storeString("mobile_number",Utils.returnEmptyStringIfNull(
                        profile.getMobileNumber()));

            // Status, email and all four privacy flags are always overwritten, with an empty
            // string when the profile lacks them.
            SharedPreferenceManager.instance.storeString("user_status",Utils.returnEmptyStringIfNull(
                    profile.getStatus()));

            SharedPreferenceManager.instance.storeString("email",Utils.returnEmptyStringIfNull(
                    profile.getEmail()));

            SharedPreferenceManager.instance.storeString("image_privacy_flag",Utils.returnEmptyStringIfNull(
                    profile.getImagePrivacyFlag()));
            SharedPreferenceManager.instance.storeString("status_privacy_flag",Utils.returnEmptyStringIfNull(
                    profile.getStatusPrivacyFlag()));
            SharedPreferenceManager.instance.storeString("last_seen_privacy_flag",Utils.returnEmptyStringIfNull(
                    profile.getLastSeenPrivacyFlag()));
            SharedPreferenceManager.instance.storeString("mobile_number_privacy_flag",Utils.returnEmptyStringIfNull(
                    profile.getMobileNUmberPrivacyFlag()));

            // Also records the new status text in the status table.
            UserOperations.updateUserStatus(profile.getStatus());
        }
    }

    /**
     * Returns true only when nickname, mobile number and email are all empty strings.
     */
    private static boolean canSetDeletedContact(Contact contact) {
        return contact.getNickName().isEmpty() &&
                contact.getMobileNumber().isEmpty() &&
                contact.getEmail().isEmpty();
    }

    /**
     * Sends the pending delivered and seen receipts stored in the offline receipts table
     */
    public static void sendOfflineReceipts() {
        // All stored receipts are loaded at once and checked in order.
        List<OfflineReceipt> offlineReceipts = FlyDatabaseManager.OFFLINE_RECEIPTS.getOfflineReceipts();
        int size = offlineReceipts.size();
        for (int i = 0; i < size; i++) {
            OfflineReceipt receipts = offlineReceipts.get(i);
            // Receipts with no target jid, or addressed to the signed-in user's own jid, are
            // skipped.
            if (receipts.getToJid() != null && !receipts.getToJid().equals(SharedPreferenceManager.instance.getCurrentUserJid())) {
                Message message = FlyDatabaseManager.MESSAGE.getMessage(receipts.getMid());
                // A delivered receipt is resent only when its acknowledgement is missing, the
                // message exists locally, and its status is neither "D" nor "S". A message in "S"
                // goes to the read branch instead.
                if (!receipts.getDoesReceivedReceiptAcknowledged() && message != null && !message.getStatus().equals("D") && !message.getStatus().equals("S")) {
                    FlyXMPP.getXMPPController().sendMessageDeliveredReceipt(receipts.getMid(),
                            receipts.getToJid(), getGroupIdForDeliveryReceipts(message), null);
                }
                // A read receipt is resent only for a message in status "S" whose seen
                // acknowledgement is missing. A message absent from the database skips both
                // branches.
                if (!receipts.getDoesSeenReceiptAcknowledged() && message != null && message.getStatus().equals("S")) {
                    FlyXMPP.getXMPPController().sendMessageReadReceipt(receipts.getMid(),
                            receipts.getToJid(), getGroupIdForDeliveryReceipts(message),
                            null);
                    checkAndSendNotificationReadReceipt(message);
                }
            }

        }
    }

    /**
     * Only for a group message of type notification, this also sends the add-participant seen
     * message for that group's chat user.
     */
    private static void checkAndSendNotificationReadReceipt(Message message) {
        if ("groupchat".equals(message.getChatType()) && message.getMsgType().equals("notification")) {
            FlyXMPP.getXMPPController().sendAddParticipantSeenMessage(message.getChatUser(),
                    null);
        }
    }


    /**
     * Returns an empty string for non-group messages. For "groupchat" messages it derives the id
     * from the chat user through Constants.getGroupId.
     */
    private static String getGroupIdForDeliveryReceipts(Message message) {
        String groupId = "";
        if ("groupchat".equals(message.getChatType())) {
            groupId = Constants.getGroupId(message.getChatUser());
        }
        return groupId;
    }

    /**
     * Stores each contact from a server roster list as a live contact with decrypted fields and a
     * rotating colour, then clears its sync need.
     */
    public static void handleRosterCallback(List<Contact> rostersList) {
        if (Utils.isListExist(rostersList)) {
            int[] randomColorArray = AppUtils.getRandomColorArray();
            int randomColorArrayLength = randomColorArray.length;
            int i = 0;
            LogMessage.v("roster callback::", "#contact handleRosterCallback ");
            for (Contact contact : rostersList) {
                LogMessage.v("roster callback::", "roster jid:::" + contact.getJid());
                // The vCard is read before decryption. When one exists, its nickname replaces the
                // server's, and the name only gets null replaced by an empty string.
                Vcard vcard = FlyDatabaseManager.VCARD.getVcard(contact.getJid());

                contact.setName(FlyUtils.decryptProfileString(contact.getName(), contact.getJid()));
                contact.setNickName(FlyUtils.decryptProfileString(contact.getNickName(), contact.getJid()));
                contact.setMobileNumber(FlyUtils.decryptProfileString(contact.getMobileNumber(), contact.getJid()));
                contact.setEmail(FlyUtils.decryptProfileString(contact.getEmail(), contact.getJid()));

                if (vcard != null) {
                    contact.setNickName(Utils.returnEmptyStringIfNull(vcard.getNickName()));
                    contact.setName(Utils.returnEmptyStringIfNull(contact.getName()));
                }
                // Rotates through the colour array. With three colours, contacts 0 to 3 get
                // indexes 0, 1, 2, 0, because i restarts from j + 1 and never grows past the array
                // length.
                int j = i % randomColorArrayLength;
                contact.setColourCode(randomColorArray[j]);
                // Every contact from this callback is marked live_contact, whatever type its
                // existing row had.
                contact.setIsActiveType("live_contact");
                FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, "chat", false);
                disableRosterSync(contact.getJid());
                i = j + 1;
            }
        }
        // Runs even for a null or empty list, so the flag is reset after every callback.
        SharedPreferenceManager.instance.storeBoolean("is_get_roster_done", false);
    }

    /**
     * Copies a Profile into ProfileDetails with null replaced by an empty string in each field.
     * Only the last-seen and mobile-number privacy flags are copied, not the image or status
     * flags.
     */
    public static ProfileDetails createUpdatedProfileDetails(Profile profile){
        ProfileDetails profileDetails = new ProfileDetails();
        profileDetails.setJid(Utils.returnEmptyStringIfNull(profile.getJid()));
        profileDetails.setEmail(Utils.returnEmptyStringIfNull(profile.getEmail()));
        profileDetails.setImage(Utils.returnEmptyStringIfNull(profile.getImage()));
        profileDetails.setThumbImage(Utils.returnEmptyStringIfNull(profile.getThumbImage()));
        profileDetails.setLastSeenPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getLastSeenPrivacyFlag()));
        profileDetails.setMobileNUmberPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getMobileNUmberPrivacyFlag()));
        profileDetails.setMobileNumber(Utils.returnEmptyStringIfNull(profile.getMobileNumber()));
        profileDetails.setName(Utils.returnEmptyStringIfNull(profile.getName()));
        profileDetails.setNickName(Utils.returnEmptyStringIfNull(profile.getNickName()));
        profileDetails.setStatus(Utils.returnEmptyStringIfNull(profile.getStatus()));

        return profileDetails;
    }

    /**
     * Same mapping, but from a Contact. The two source types spell the mobile-number privacy
     * getter differently.
     */
    public static ProfileDetails createUpdatedProfileDetails(Contact profile){
        ProfileDetails profileDetails = new ProfileDetails();
        profileDetails.setJid(Utils.returnEmptyStringIfNull(profile.getJid()));
        profileDetails.setEmail(Utils.returnEmptyStringIfNull(profile.getEmail()));
        profileDetails.setImage(Utils.returnEmptyStringIfNull(profile.getImage()));
        profileDetails.setThumbImage(Utils.returnEmptyStringIfNull(profile.getThumbImage()));
        profileDetails.setLastSeenPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getLastSeenPrivacyFlag()));
        profileDetails.setMobileNUmberPrivacyFlag(Utils.returnEmptyStringIfNull(profile.getMobileNumberPrivacyFlag()));
        profileDetails.setMobileNumber(Utils.returnEmptyStringIfNull(profile.getMobileNumber()));
        profileDetails.setName(Utils.returnEmptyStringIfNull(profile.getName()));
        profileDetails.setNickName(Utils.returnEmptyStringIfNull(profile.getNickName()));
        profileDetails.setStatus(Utils.returnEmptyStringIfNull(profile.getStatus()));

        return profileDetails;
    }
    /**
     * Inserts the status text as a new user_status row when the table does not have it yet;
     * otherwise it calls updateStatus with the text. A null or empty status changes nothing.
     */
    public static void updateUserStatus(String currentStatus) {
        if (!TextUtils.isEmpty(currentStatus) && !FlyDatabaseManager.STATUS.isStatusAvailable(currentStatus,"user_status"))
        {
            Status status = new Status();
            status.setStatusText(currentStatus);
            status.setType("user_status");
            FlyDatabaseManager.STATUS.insertStatus(status);
        }
        else if (!TextUtils.isEmpty(currentStatus)){
            FlyDatabaseManager.STATUS.updateStatus(currentStatus);
        }
    }
}
