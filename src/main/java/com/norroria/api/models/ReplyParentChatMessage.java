/*
 * The message a reply points to, as the app shows it above the reply: its sender, text, type
 * and time, and the media, location, contact or meet part it carries. Parcelled as JSON like the
 * other chat message parts.
 */
package com.norroria.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norroria.flycommons.FlyUtils;
import com.norroria.flycommons.models.MessageType;

/**
 * FlyMessenger's getReplyParentChatMessage fills this from the stored parent-message row. No field
 * is required, and the media, location, contact and meet parts stay null unless the parent carried
 * that part.
 */
public class ReplyParentChatMessage implements Parcelable {
    String messageId;
    String chatUserJid;
    String senderUserJid;
    /**
     * The literal "You" for the user's own parent messages; otherwise a group or participant name
     * from GroupUtils.
     */
    String senderUserName;
    String senderNickName;
    MessageType messageType;
    String messageTextContent;
    /**
     * Parsed from the stored time text; 0 when that text was missing or not a number.
     */
    long messageSentTime;
    /**
     * Gson serialises by field, so the JSON keys are these field names, "is" prefix included, even
     * though the setters drop the prefix (setMessageSentByMe).
     */
    boolean isMessageSentByMe;
    /**
     * Set from the parent row's deleted flag, so a reply can still preview a parent that has since
     * been deleted.
     */
    boolean isMessageDeleted;
    boolean isMessageRecalled;
    boolean isMessageStarred;
    /**
     * Holds emptyStringFE() rather than null when the parent row has no topic id.
     */
    String topicId;
    /**
     * The nested parts are written inside the same JSON string by Gson, so they travel with this
     * object without calling their own Parcelable methods.
     */
    MediaChatMessage mediaChatMessage;
    LocationChatMessage locationChatMessage;
    ContactChatMessage contactChatMessage;
    MeetChatMessage meetChatMessage;

    public ReplyParentChatMessage() {

    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getChatUserJid() {
        return chatUserJid;
    }

    public void setChatUserJid(String chatUserJid) {
        this.chatUserJid = chatUserJid;
    }

    public String getSenderUserJid() {
        return senderUserJid;
    }

    public void setSenderUserJid(String senderUserJid) {
        this.senderUserJid = senderUserJid;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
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

    public boolean isMessageSentByMe() {
        return isMessageSentByMe;
    }

    public void setMessageSentByMe(boolean isMessageSentByMe) {
        this.isMessageSentByMe = isMessageSentByMe;
    }

    public boolean isMessageDeleted() {
        return isMessageDeleted;
    }

    public void setMessageDeleted(boolean isMessageDeleted) {
        this.isMessageDeleted = isMessageDeleted;
    }

    public boolean isMessageRecalled() {
        return isMessageRecalled;
    }

    public void setMessageRecalled(boolean isMessageRecalled) {
        this.isMessageRecalled = isMessageRecalled;
    }

    public boolean isMessageStarred() {
        return isMessageStarred;
    }

    public void setMessageStarred(boolean isMessageStarred) {
        this.isMessageStarred = isMessageStarred;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public MediaChatMessage getMediaChatMessage() {
        return mediaChatMessage;
    }

    public void setMediaChatMessage(MediaChatMessage mediaChatMessage) {
        this.mediaChatMessage = mediaChatMessage;
    }

    public LocationChatMessage getLocationChatMessage() {
        return locationChatMessage;
    }

    public void setLocationChatMessage(LocationChatMessage locationChatMessage) {
        this.locationChatMessage = locationChatMessage;
    }

    public ContactChatMessage getContactChatMessage() {
        return contactChatMessage;
    }

    public void setContactChatMessage(ContactChatMessage contactChatMessage) {
        this.contactChatMessage = contactChatMessage;
    }

    public MeetChatMessage getMeetChatMessage() {
        return meetChatMessage;
    }

    public void setMeetChatMessage(MeetChatMessage meetChatMessage) {
        this.meetChatMessage = meetChatMessage;
    }

    public static final Creator<ReplyParentChatMessage> CREATOR =
            new Creator<ReplyParentChatMessage>() {
                @Override
                public ReplyParentChatMessage createFromParcel(Parcel in) {
                    // One string is read and parsed; the whole object, nested parts included,
                    // comes from that JSON, so a parcel written by writeToParcel must be read back
                    // with this CREATOR.
                    return FlyUtils.getGSONInstance().fromJson(in.readString(), ReplyParentChatMessage.class);
                }

                @Override
                public ReplyParentChatMessage[] newArray(int size) {
                    return new ReplyParentChatMessage[size];
                }
            };

    @Override
    public int describeContents() {
        // The parcel holds only a string and no file descriptors, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, including any media, location, contact or meet part, is serialised
        // into one string; a field added to this class or to a nested part is carried without
        // parcel code changes.
        dest.writeString(FlyUtils.getGSONInstance().toJson(this));
    }
}
