/*
 * Holds one chat message as a set of plain fields: text, sender and chat identity, type and status
 * flags, plus optional location, contact, media and meeting payload objects. Every accessor reads
 * or writes one field directly, with no checks or copying, so lists and maps passed in stay shared
 * with the caller. To cross component or process boundaries, writeToParcel turns the whole object,
 * nested payloads included, into one JSON string using the Gson instance from FlyUtils, and
 * CREATOR parses it back. The JSON form of the fields is therefore the parcel format.
 */
package com.norroria.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norroria.api.MessageStatus;
import com.norroria.api.contacts.ProfileDetails;
import com.norroria.flycommons.ChatTypeEnum;
import com.norroria.flycommons.FlyUtils;
import com.norroria.flycommons.models.MessageMetaData;
import com.norroria.flycommons.models.MessageType;

import java.util.List;
import java.util.Map;

/**
 * Parcelable is built on JSON rather than field-by-field parcel writes, so a new field needs no
 * change to writeToParcel or createFromParcel as long as Gson can serialize its type.
 */
public class ChatMessage implements Parcelable {
    boolean isEdited;
    boolean isMessageDeleted;
    boolean isMessageRecalled;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Starts as the empty string. Gson builds instances through the no-argument constructor, so
     * this default survives reading JSON that lacks the key.
     */
    String topicId="";
    /**
     * Private, but Gson's field reflection includes private fields by default, so the selection
     * state travels inside the parcel JSON with the message data.
     */
    private boolean isSelected;
    String messageId;


    boolean isMessageStarred;
    String messageTextContent;
    String senderNickName;

    public String getSenderProfileImage() {
        return senderProfileImage;
    }

    public void setSenderProfileImage(String senderProfileImage) {
        this.senderProfileImage = senderProfileImage;
    }

    String senderProfileImage;
    long messageSentTime;
    String chatUserJid;
    String senderUserName;
    String senderUserJid;


    /**
     * Holds ProfileDetails objects, whereas the same-named list in MessageComposeModel holds
     * strings, so one cannot be assigned to the other directly.
     */
    private List<ProfileDetails> mentionedUsersIds;

    public List<ProfileDetails> getMentionedUsersIds() {
        return mentionedUsersIds;
    }

    public void setMentionedUsersIds(List<ProfileDetails> mentionedUsersIds) {
        this.mentionedUsersIds = mentionedUsersIds;
    }

    public List<MessageMetaData> getMetaData() {
        return metaData;
    }

    public void setMetaData(List<MessageMetaData> metaData) {
        this.metaData = metaData;
    }

    List<MessageMetaData> metaData;

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public boolean isMessageStarred() {
        return isMessageStarred;
    }

    public void setMessageStarred(boolean messageStarred) {
        isMessageStarred = messageStarred;
    }

    MessageType messageType;
    ChatTypeEnum messageChatType;
    MessageStatus messageStatus;
    boolean isMessageSentByMe;
    boolean isItCarbonMessage;
    /**
     * The reply flag and replyParentChatMessage are stored separately; setting one leaves the
     * other unchanged.
     */
    boolean isThisAReplyMessage;
    ReplyParentChatMessage replyParentChatMessage;

    public LocationChatMessage getLocationChatMessage() {
        return locationChatMessage;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }
    public boolean isMessageDeleted() {
        return isMessageDeleted;
    }

    public void setMessageDeleted(boolean messageDeleted) {
        isMessageDeleted = messageDeleted;
    }

    public boolean isMessageRecalled() {
        return isMessageRecalled;
    }

    public void setMessageRecalled(boolean messageRecalled) {
        isMessageRecalled = messageRecalled;
    }
    public void setLocationChatMessage(LocationChatMessage locationChatMessage) {
        this.locationChatMessage = locationChatMessage;
    }

    /**
     * Each payload (location, contact, media, meeting) is its own field that may be null; nothing
     * in this class ties which payload is filled to messageType.
     */
    LocationChatMessage locationChatMessage;

    public ContactChatMessage getContactChatMessage() {
        return contactChatMessage;
    }

    public void setContactChatMessage(ContactChatMessage contactChatMessage) {
        this.contactChatMessage = contactChatMessage;
    }

    ContactChatMessage contactChatMessage;

    public MediaChatMessage getMediaChatMessage() {
        return mediaChatMessage;
    }

    public void setMediaChatMessage(MediaChatMessage mediaChatMessage) {
        this.mediaChatMessage = mediaChatMessage;
    }

    MediaChatMessage mediaChatMessage;


    public String getContactType() {
        return contactType;
    }

    public void setContactType(String type) {
        this.contactType = type;
    }

    private String contactType;

    public boolean isItSavedContact() {
        return isItSavedContact;
    }

    public void setItSavedContact(boolean itSavedContact) {
        isItSavedContact = itSavedContact;
    }

    private boolean isItSavedContact;

    /**
     * The accessors say "Meeting" while the field is meetChatMessage; with Gson's default naming
     * the JSON key follows the field name, not the accessor.
     */
    public MeetChatMessage getMeetingChatMessage() {
        return meetChatMessage;
    }

    public void setMeetingChatMessage(MeetChatMessage meetChatMessage) {
        this.meetChatMessage = meetChatMessage;
    }

    MeetChatMessage meetChatMessage;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * Gson calls this no-argument constructor when reading a parcel, so field initializers such as
     * topicId run before the JSON values are applied.
     */
    public ChatMessage() {

    }



    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTextContent() {
        return messageTextContent;
    }

    public void setMessageTextContent(String messageTextContent) {
        this.messageTextContent = messageTextContent;
    }

    public long getMessageSentTime() {
        return messageSentTime;
    }

    public void setMessageSentTime(long messageSentTime) {
        this.messageSentTime = messageSentTime;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getChatUserJid() {
        return chatUserJid;
    }

    public void setChatUserJid(String chatUserJid) {
        this.chatUserJid = chatUserJid;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public ChatTypeEnum getMessageChatType() {
        return messageChatType;
    }

    public void setMessageChatType(ChatTypeEnum messageChatType) {
        this.messageChatType = messageChatType;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public boolean isMessageSentByMe() {
        return isMessageSentByMe;
    }

    public void setMessageSentByMe(boolean messageSentByMe) {
        isMessageSentByMe = messageSentByMe;
    }

    public boolean isItCarbonMessage() {
        return isItCarbonMessage;
    }

    public void setItCarbonMessage(boolean itCarbonMessage) {
        isItCarbonMessage = itCarbonMessage;
    }

    public boolean isThisAReplyMessage() {
        return isThisAReplyMessage;
    }

    public void setThisAReplyMessage(boolean thisAReplyMessage) {
        isThisAReplyMessage = thisAReplyMessage;
    }

    public ReplyParentChatMessage getReplyParentChatMessage() {
        return replyParentChatMessage;
    }

    public void setReplyParentChatMessage(ReplyParentChatMessage replyParentChatMessage) {
        this.replyParentChatMessage = replyParentChatMessage;
    }

    public String getSenderUserJid() {
        return senderUserJid;
    }

    public void setSenderUserJid(String senderUserJid) {
        this.senderUserJid = senderUserJid;
    }

    public Map<String, String> getMessageCustomField() {
        return messageCustomField;
    }

    public void setMessageCustomField(Map<String, String> messageCustomField) {
        this.messageCustomField = messageCustomField;
    }

    /**
     * Written by Gson as a JSON object of string pairs; under Gson's default null handling, a null
     * map is left out of the JSON entirely.
     */
    private Map<String, String> messageCustomField;

    /**
     * Reads the single string written by writeToParcel and parses it into a new object, so the
     * nested payloads, lists and maps are fresh instances, not those held on the writing side.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return FlyUtils.getGSONInstance().fromJson(in.readString(), ChatMessage.class);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            // Returns an array of the given size filled with nulls, as the Parcelable.Creator
            // contract expects for typed array reads.
            return new ChatMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the parcel carries only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object graph into one string. The nested models are written inline
        // by Gson, so their own writeToParcel methods are not called here, and flags are ignored.
        dest.writeString(FlyUtils.getGSONInstance().toJson(this));
    }


}
