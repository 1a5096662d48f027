/*
 * Holds the fields of one message record, each stored under a parent prefix, and can be copied by
 * Java serialization or as an Android Parcel. Its message body and attribute list load lazily from
 * the DaoSession set by setParentMessageDaoSession. Both use parentmid as the key and cache the
 * key each result was loaded for. Delete, update and refresh go through the ReplyParentMessageDao
 * from that session. Session, DAO and the info object are transient and absent from the parcel, so
 * a rebuilt copy starts detached and needs a session before those calls work.
 */
package com.norroria.flydatabase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.dao.MsgAttributesDao;
import com.norroria.flydatabase.dao.ReplyParentMessageDao;
import com.norroria.shadow.greendao.DaoException;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("unused")
public class ReplyParentMessage implements Serializable, Parcelable {

    /**
     * Topic id and metadata start as empty strings with the two public constructors. Unparceling
     * replaces them with whatever was written, which can be null.
     */
    private String parenttopicId = "";
    private String parentmetaData = "";
    private String parentgroupChatSender;
    private String parentchatUser;
    private String parentmid;
    private String parentmsgType;
    private String parentchatType;
    private boolean parentisSender;
    private String parentmsgTime;
    private String parentstatus;
    private String parentbroadcastMid;
    private boolean parentisCarbon;
    private boolean parentisFavourite;
    private String parentreplyTo;
    private boolean parentisDeleted;
    private boolean parentisRecall;
    private boolean parentisTranslated;
    private String parenttranslatedString;
    private boolean parentskipMediaCheck;

    /**
     * Transient, so Java serialization skips it. A deserialized copy has no session, and the lazy
     * getters throw on a cache miss until one is set.
     */
    private transient DaoSession parentdaoSession;
    /**
     * Opaque value kept only in memory. Only its getter reads it, and neither serialization path
     * carries it.
     */
    private transient Object parentmessageInfo;
    private transient ReplyParentMessageDao parentmessageDao;

    /**
     * The body string, attribute list and loaded body are not written to the parcel, so an
     * unparceled copy lacks them.
     */
    private String parentmsgBodyString;
    private List<MessageAttributes> parentmsgAttributesList;
    private MessageDetail parentmsgBody;
    /**
     * These two keys record the parentmid each cached result was loaded for. A null or different
     * key forces a reload.
     */
    private String parentmsgBodyResolvedKey;
    private String parentmsgAttributesResolvedKey;

    public ReplyParentMessage() {
    }

    /**
     * Only sets the key used by both lazy getters. A session must still be attached before they
     * can load anything.
     */
    public ReplyParentMessage(String mid) {
        this.parentmid = mid;
    }
    /**
     * To get the message topic id for certain chat
     */
    public String getParentMessageTopicId() {
        return parenttopicId;
    }

    /**
     * To set the message topic id for certain chat
     */
    public void setParentMessageTopicId(String topicId) {
        this.parenttopicId = topicId;
    }

    public Object getParentMessageMessageInfo() {
        return parentmessageInfo;
    }

    public void setParentMessageMessageInfo(Object parentmessageInfo) {
        this.parentmessageInfo = parentmessageInfo;
    }

    /**
     * Attaches this entity to a DAO session, or detaches it when null.
     */
    public void setParentMessageDaoSession(DaoSession daoSession) {
        this.parentdaoSession = daoSession;
        // Uses the session's reply-message DAO. Passing null clears it, and the three DAO
        // operations then throw.
        parentmessageDao = daoSession != null ? daoSession.getReplyMessageDao() : null;
    }

    public String getParentMessageGroupChatSender() {
        return parentgroupChatSender;
    }

    public void setParentMessageGroupChatSender(String parentgroupChatSender) {
        this.parentgroupChatSender = parentgroupChatSender;
    }

    public String getParentMessageChatUser() {
        return parentchatUser;
    }

    public void setParentMessageChatUser(String parentchatUser) {
        this.parentchatUser = parentchatUser;
    }

    public boolean getParentMessageIsSender() {
        return parentisSender;
    }

    public void setParentMessageIsSender(boolean parentisSender) {
        this.parentisSender = parentisSender;
    }

    public String getParentMessageMsgTime() {
        return parentmsgTime;
    }

    public void setParentMessageMsgTime(String parentmsgTime) {
        this.parentmsgTime = parentmsgTime;
    }

    public String getParentMessageStatus() {
        return parentstatus;
    }

    public void setParentMessageStatus(String parentstatus) {
        this.parentstatus = parentstatus;
    }

    public boolean getParentMessageIsCarbon() {
        return parentisCarbon;
    }

    public void setParentMessageIsCarbon(boolean parentisCarbon) {
        this.parentisCarbon = parentisCarbon;
    }

    public boolean getParentMessageFavourite() {
        return parentisFavourite;
    }

    public String getParentMessageChatType() {
        return parentchatType;
    }

    public void setParentMessageChatType(String parentchatType) {
        this.parentchatType = parentchatType;
    }

    public void setParentMessageFavourite(boolean parentisFavourite) {
        this.parentisFavourite = parentisFavourite;
    }

    public String getParentMessageReplyTo() {
        return parentreplyTo;
    }

    public void setParentMessageReplyTo(String parentreplyTo) {
        this.parentreplyTo = parentreplyTo;
    }

    public boolean getIsParentMessageDeleted() {
        return parentisDeleted;
    }

    public void setIsParentMessageDeleted(boolean parentisDeleted) {
        this.parentisDeleted = parentisDeleted;
    }

    public boolean getParentMessageRecall() {
        return parentisRecall;
    }

    public void setParentMessageRecall(boolean parentisRecall) {
        this.parentisRecall = parentisRecall;
    }

    public boolean getParentMessageTranslated() {
        return parentisTranslated;
    }

    public String getParentMessageMsgType() {
        return parentmsgType;
    }

    public void setParentMessageMsgType(String parentmsgType) {
        this.parentmsgType = parentmsgType;
    }

    /**
     * To get the metadata for certain chat
     */
    public String getParentMessageMetaData() {
        return parentmetaData;
    }

    /**
     * To set the metadata for certain chat
     */
    public void setParentMessageMetaData(String metaData) {
        this.parentmetaData = metaData;
    }

    public void setParentMessageTranslated(boolean parentisTranslated) {
        this.parentisTranslated = parentisTranslated;
    }

    public String getParentMessageTranslatedString() {
        return parenttranslatedString;
    }

    public void setParentMessageTranslatedString(String parenttranslatedString) {
        this.parenttranslatedString = parenttranslatedString;
    }

    public boolean isParentMessageSkipMediaCheck() {
        return parentskipMediaCheck;
    }

    public void setParentMessageSkipMediaCheck(boolean parentskipMediaCheck) {
        this.parentskipMediaCheck = parentskipMediaCheck;
    }

    public String getParentMessageBroadcastMid() {
        return parentbroadcastMid;
    }

    public void setParentMessageBroadcastMid(String parentbroadcastMid) {
        this.parentbroadcastMid = parentbroadcastMid;
    }

    public String getParentMessageMsgBodyString() {
        return parentmsgBodyString;
    }

    public void setParentMessageMsgBodyString(String parentmsgBodyString) {
        this.parentmsgBodyString = parentmsgBodyString;
    }

    public String getParentMessageMid() {
        return parentmid;
    }

    public void setParentMessageMid(String parentmid) {
        this.parentmid = parentmid;
    }

    /**
     * Loads the MessageDetail keyed by parentmid from the MessageDetailDao when the cached key is
     * missing or differs, then caches both. Example: with a body cached for "m1",
     * setParentMessageMid("m2") makes the next call load "m2". A null parentmid never counts as
     * resolved, so every call queries again.
     */
    public MessageDetail getParentMessageMsgBody() {
        synchronized (this) {
            String __key = this.parentmid;
            if (parentmsgBodyResolvedKey == null || !Objects.equals(parentmsgBodyResolvedKey, __key)) {
                DaoSession daoSession = this.parentdaoSession;
                // Checked only on a cache miss. A detached copy still returns a body already
                // cached for the current parentmid.
                if (daoSession == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                MessageDetail parentmsgBodyNew = daoSession.getMessageDetailDao().load(__key);
                synchronized (this) {
                    parentmsgBody = parentmsgBodyNew;
                    parentmsgBodyResolvedKey = __key;
                }
            }
            return parentmsgBody;
        }
    }

    public void setParentMessageMsgBody(MessageDetail replyMessageDetail) {
        synchronized (this) {
            this.parentmsgBody = replyMessageDetail;
            // Takes parentmid from the given detail, which also changes the key the attribute list
            // is read by. The next getParentMessageAttributesList call sees a mismatched key and
            // queries again. Null clears parentmid.
            parentmid = replyMessageDetail == null ? null : replyMessageDetail.getMid();
            parentmsgBodyResolvedKey = parentmid;
        }
    }

    /**
     * Queries every MessageAttributes row whose Mid equals parentmid and caches the list with that
     * key. A result with no rows is still cached, so it is not queried again until parentmid
     * changes. The key check and query run outside the lock, and only storing the list and key is
     * synchronized.
     */
    public List<MessageAttributes> getParentMessageAttributesList() {
        String parentmid = this.parentmid;
        if (this.parentmsgAttributesResolvedKey == null
                || !this.parentmsgAttributesResolvedKey.equals(parentmid)) {
            DaoSession daoSession = this.parentdaoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<MessageAttributes> msgAttributesListNew = daoSession.getMsgAttributesDao().queryBuilder()
                    .where(MsgAttributesDao.Properties.Mid.eq(parentmid)).list();
            synchronized (this) {
                parentmsgAttributesList = msgAttributesListNew;
                parentmsgAttributesResolvedKey = parentmid;
            }
        }
        return parentmsgAttributesList;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void deleteParentMessage() {
        if (parentmessageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        parentmessageDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void updateParentMessage() {
        if (parentmessageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        parentmessageDao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void refreshParentMessage() {
        if (parentmessageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        parentmessageDao.refresh(this);
    }


    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the read order in the Parcel constructor, so adding, removing or
     * reordering a field needs the same change in both. Booleans other than skipMediaCheck go
     * through writeValue as boxed values. skipMediaCheck is written as a single byte of 1 or 0.
     * Each must be read back with the matching call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.parentgroupChatSender);
        dest.writeString(this.parentchatUser);
        dest.writeString(this.parentmid);
        dest.writeString(this.parentmsgType);
        dest.writeString(this.parentchatType);
        dest.writeValue(this.parentisSender);
        dest.writeString(this.parentmsgTime);
        dest.writeString(this.parentstatus);
        dest.writeString(this.parentbroadcastMid);
        dest.writeValue(this.parentisCarbon);
        dest.writeValue(this.parentisFavourite);
        dest.writeString(this.parentreplyTo);
        dest.writeValue(this.parentisDeleted);
        dest.writeValue(this.parentisRecall);
        dest.writeValue(this.parentisTranslated);
        dest.writeString(this.parenttranslatedString);
        dest.writeByte(this.parentskipMediaCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.parentmetaData);
        dest.writeString(this.parenttopicId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The Boolean casts unbox values
     * written from primitives, so they are non-null for parcels made by writeToParcel.
     */
    protected ReplyParentMessage(Parcel in) {
        this.parentgroupChatSender = in.readString();
        this.parentchatUser = in.readString();
        this.parentmid = in.readString();
        this.parentmsgType = in.readString();
        this.parentchatType = in.readString();
        this.parentisSender = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.parentmsgTime = in.readString();
        this.parentstatus = in.readString();
        this.parentbroadcastMid = in.readString();
        this.parentisCarbon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.parentisFavourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.parentreplyTo = in.readString();
        this.parentisDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.parentisRecall = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.parentisTranslated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.parenttranslatedString = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.parentskipMediaCheck = in.readByte() != 0;
        this.parentmetaData = in.readString();
        this.parenttopicId = in.readString();
    }

    /**
     * Required by Parcelable. It rebuilds instances through the protected Parcel constructor and
     * allocates arrays for typed array reads.
     */
    public static final Parcelable.Creator<ReplyParentMessage> CREATOR = new Parcelable.Creator<ReplyParentMessage>() {
        @Override
        public ReplyParentMessage createFromParcel(Parcel source) {
            return new ReplyParentMessage(source);
        }

        @Override
        public ReplyParentMessage[] newArray(int size) {
            return new ReplyParentMessage[size];
        }
    };
}
