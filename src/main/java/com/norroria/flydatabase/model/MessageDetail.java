/*
 * MessageDetail: the greenDAO entity of table MESSAGE_DETAIL, the body of a message; its media,
 * location, contact and meeting parts are resolved by message id through the DaoSession once attached.
 * Parsed from a received body (Gson), the parts come in as the *FromJson fields.
 */
package com.norroria.flydatabase.model;

import com.google.gson.annotations.SerializedName;
import com.norroria.flydatabase.DaoSession;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Gson skips transient fields by default. The cached parts, their resolved keys, daoSession and
 * nickName are therefore never read from or written to JSON, and Java serialization drops them
 * too.
 */
@SuppressWarnings("unused")
public class MessageDetail implements Serializable {

    private String mid;
    private String message;
    /**
     * Gson reads the type from either a message_type or a messageType member, and writes it back
     * as message_type.
     */
    @SerializedName(value = "message_type", alternate = {"messageType"})
    private String messageType;
    private String replyTo;
    /**
     * Not transient, so it takes part in both JSON and Java serialization.
     */
    private List<String> mentionedUsersIds;
    /**
     * Transient, so both Gson and Java serialization skip it; after parsing or deserializing it is
     * null until set again.
     */
    private transient String nickName;

    private transient DaoSession daoSession;

    private transient MediaDetail media;
    /**
     * Each part has its own resolved key, so the four parts load independently. A key equal to mid
     * means the cached part, possibly null, is current for that mid.
     */
    private transient String mediaResolvedKey;
    private transient LocationMessage location;
    private transient String locationResolvedKey;
    private transient ContactMessage contact;
    private transient String contactResolvedKey;
    private transient MeetingMessage meet;
    private transient String meetResolvedKey;

    /**
     * These JSON-bound fields are separate from the transient cached parts. getMedia, getLocation,
     * getContact and getMeet never read them, so parsed parts are not visible through those
     * getters.
     */
    @SerializedName("media")
    private MediaDetail mediaFromJson;
    @SerializedName("location")
    private LocationMessage locationFromJson;
    @SerializedName("contact")
    private ContactMessage contactFromJson;
    @SerializedName("meet")
    private MeetingMessage meetingFromJson;

    public MessageDetail() {
    }

    public MessageDetail(String mid) {
        this.mid = mid;
    }

    public MessageDetail(String mid, String message, String messageType, String replyTo, List<String> mentionedUsersIds) {
        this.mid = mid;
        this.message = message;
        this.messageType = messageType;
        this.replyTo = replyTo;
        this.mentionedUsersIds = mentionedUsersIds;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** Attaches this entity to a DAO session, or detaches it when null. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getMid() {
        return mid;
    }

    /**
     * Changing mid makes all four resolved keys stale, so each part getter with a session attached
     * reloads for the new mid.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public List<String> getMentionedUsersIds() {
        return mentionedUsersIds;
    }

    public void setMentionedUsersIds(List<String> mentionedUsersIds) {
        this.mentionedUsersIds = mentionedUsersIds;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public synchronized MediaDetail getMedia() {
        // Loads from the media DAO only when attached and the key differs from mid. With a null
        // mid and no earlier set, the key is also null and nothing loads. The other three part
        // getters follow this same rule.
        if (daoSession != null && !Objects.equals(mediaResolvedKey, mid)) {
            media = daoSession.getMediaDetailDao().load(mid);
            mediaResolvedKey = mid;
        }
        return media;
    }

    public synchronized void setMedia(MediaDetail media) {
        // Unlike Message.setMsgBody, this leaves mid unchanged. It pins the key to the current
        // mid, so later getMedia calls return this value, even null, without a database load while
        // mid stays the same.
        this.media = media;
        mediaResolvedKey = mid;
    }

    public synchronized LocationMessage getLocation() {
        if (daoSession != null && !Objects.equals(locationResolvedKey, mid)) {
            location = daoSession.getLocationMessageDao().load(mid);
            locationResolvedKey = mid;
        }
        return location;
    }

    public synchronized void setLocation(LocationMessage location) {
        this.location = location;
        locationResolvedKey = mid;
    }

    public synchronized ContactMessage getContact() {
        if (daoSession != null && !Objects.equals(contactResolvedKey, mid)) {
            contact = daoSession.getContactMessageDao().load(mid);
            contactResolvedKey = mid;
        }
        return contact;
    }

    public synchronized void setContact(ContactMessage contact) {
        this.contact = contact;
        contactResolvedKey = mid;
    }

    public synchronized MeetingMessage getMeet() {
        if (daoSession != null && !Objects.equals(meetResolvedKey, mid)) {
            meet = daoSession.getMeetingMessageDao().load(mid);
            meetResolvedKey = mid;
        }
        return meet;
    }

    public synchronized void setMeet(MeetingMessage meet) {
        this.meet = meet;
        meetResolvedKey = mid;
    }

    public MediaDetail getMediaFromJson() {
        // The class has no setter for this field; it is filled when Gson parses a media member and
        // is otherwise null.
        return mediaFromJson;
    }

    public LocationMessage getLocationFromJson() {
        return locationFromJson;
    }

    public ContactMessage getContactFromJson() {
        return contactFromJson;
    }

    public MeetingMessage getMeetingFromJson() {
        return meetingFromJson;
    }
}
