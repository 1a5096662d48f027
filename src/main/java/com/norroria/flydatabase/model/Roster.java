/*
 * Holds one roster entry keyed by its jid, with mute, block, sync and channel settings, and ties
 * it to a DAO session for persistence. After __setDaoSession attaches a session, delete, update
 * and refresh forward to the roster DAO, and getVcard loads the matching Vcard through the session
 * using jid as the key, caching it until jid changes. The same state can travel between Android
 * components as a Parcel, written and read field by field in one fixed order, or through Java
 * serialization. In both cases the session and the DAO are left out, so a copy arrives detached
 * and must be re-attached before delete, update, refresh or a getVcard that needs a load.
 */
package com.norroria.flydatabase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.dao.RosterDao;
import com.norroria.shadow.greendao.DaoException;

import java.io.Serializable;

public class Roster implements Serializable, Parcelable {

    private String rosterType;
    private String customTone;
    private boolean isMute;
    private String jid;
    private String isActiveType;
    private String subscription;
    private boolean isBlock;
    private boolean isBlockedMe;
    private boolean isAdminBlocked;
    /**
     * Not set by the long constructor, so entries built that way hold 0 here until setIsChatUser
     * is called; it is still carried through the Parcel.
     */
    private int isChatUser;
    private boolean isSyncNeeded;
    private boolean isParticipantsSyncNeeded;
    private boolean isMessageFetchedFromServer;
    /**
     * messageMode, accessMode and history are boxed so they can stay null; writeValue and
     * readValue in the Parcel methods keep that null across a round trip.
     */
    private Integer messageMode;
    private Integer accessMode;
    private Integer history;
    private String description;
    private String customFeatures;
    private int channelStatus;
    private String inviteUri;

    /**
     * Boxed like the modes, but setColourCode takes an int, so only the long constructor or a
     * Parcel can leave it null.
     */
    private Integer colourCode;
    /**
     * Stored as a primitive int but returned through an Integer getter; the long constructor
     * unboxes its Integer argument into this field, so passing null there throws
     * NullPointerException.
     */
    private int messageTotalRecord;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RosterDao rosterDao;

    /**
     * Cached Vcard for the key held in vcardResolvedKey; getVcard compares that key with the
     * current jid to decide whether the cache is still valid.
     */
    private Vcard vcard;
    private String vcardResolvedKey;

    public Roster() {
    }

    /**
     * Sets only the key; the entry has no session, so getVcard, delete, update and refresh throw
     * DaoException until __setDaoSession is called.
     */
    public Roster(String jid) {
        this.jid = jid;
    }

    /**
     * Fills every persisted field except isChatUser; the isValid argument is stored as
     * isActiveType, and messageTotalRecord must be non-null because it is unboxed into an int.
     */
    public Roster(String rosterType, String customTone, boolean isMute, String isValid, String jid, String subscription, boolean isBlock, boolean isBlockedMe, boolean isAdminBlocked, Integer colourCode, boolean isSyncNeeded, boolean isParticipantsSyncNeeded, boolean isMessageFetchedFromServer, Integer messageTotalRecord, Integer accessMode, Integer messageMode, Integer history, String description, String customFeatures, int channelStatus, String inviteUri) {
        this.rosterType = rosterType;
        this.customTone = customTone;
        this.isMute = isMute;
        this.jid = jid;
        this.isActiveType = isValid;
        this.subscription = subscription;
        this.isBlock = isBlock;
        this.isBlockedMe = isBlockedMe;
        this.isAdminBlocked = isAdminBlocked;
        this.colourCode = colourCode;
        this.isSyncNeeded = isSyncNeeded;
        this.isParticipantsSyncNeeded = isParticipantsSyncNeeded;
        this.isMessageFetchedFromServer = isMessageFetchedFromServer;
        this.messageTotalRecord = messageTotalRecord;
        this.accessMode = accessMode;
        this.messageMode = messageMode;
        this.history = history;
        this.description = description;
        this.customFeatures = customFeatures;
        this.channelStatus = channelStatus;
        this.inviteUri = inviteUri;


    }


    public Integer getMessageMode() {
        return messageMode;
    }

    public void setMessageMode(Integer messageMode) {
        this.messageMode = messageMode;
    }

    public Integer getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(Integer accessMode) {
        this.accessMode = accessMode;
    }

    public Integer getHistory() {
        return history;
    }

    public void setHistory(Integer history) {
        this.history = history;
    }

    public String getCustomFeatures() {
        return customFeatures;
    }

    public void setCustomFeatures(String customFeatures) {
        this.customFeatures = customFeatures;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMessageFetchedFromServer() {
        return isMessageFetchedFromServer;
    }

    public void setMessageFetchedFromServer(boolean isfetched) {
        this.isMessageFetchedFromServer = isfetched;
    }

    public Integer getMessageTotalRecord() {
        return messageTotalRecord;
    }

    public void setMessageTotalRecord(int totalRecord) {
        this.messageTotalRecord = totalRecord;
    }

    public boolean isSyncNeeded() {
        return isSyncNeeded;
    }

    public void setSyncNeeded(boolean syncNeeded) {
        isSyncNeeded = syncNeeded;
    }

    public boolean isParticipantsSyncNeeded() {
        return isParticipantsSyncNeeded;
    }

    public void setParticipantsSyncNeeded(boolean participantsSyncNeeded) {
        isParticipantsSyncNeeded = participantsSyncNeeded;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: the session and the cached roster DAO both become
        // null, so later DAO calls throw.
        this.daoSession = daoSession;
        rosterDao = daoSession != null ? daoSession.getRosterDao() : null;
    }

    public Integer getColourCode() {
        return colourCode;
    }

    public void setColourCode(int colourCode) {
        this.colourCode = colourCode;
    }

    public String getRosterType() {
        return rosterType;
    }

    public void setRosterType(String rosterType) {
        this.rosterType = rosterType;
    }

    public String getCustomTone() {
        return customTone;
    }

    public void setCustomTone(String customTone) {
        this.customTone = customTone;
    }

    public boolean getIsMute() {
        return isMute;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getIsActiveType() {
        return isActiveType;
    }

    public void setIsActiveType(String isActiveType) {
        this.isActiveType = isActiveType;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public int getIsChatUser() {
        return isChatUser;
    }

    public void setIsChatUser(int isChatUser) {
        this.isChatUser = isChatUser;
    }

    public String getInviteUri() {
        return inviteUri;
    }

    public void setInviteUri(String inviteUri) {
        this.inviteUri = inviteUri;
    }

    public int getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(int channelStatus) {
        this.channelStatus = channelStatus;
    }

    public boolean getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(boolean isBlock) {
        this.isBlock = isBlock;
    }

    /**
     * Reads the same field as getIsBlockedMe; both names return isBlockedMe.
     */
    public boolean getBlockedMe() {
        return isBlockedMe;
    }

    public boolean getIsBlockedMe() {
        return isBlockedMe;
    }

    public void setIsBlockedMe(boolean isBlockedMe) {
        this.isBlockedMe = isBlockedMe;
    }

    public boolean getIsAdminBlocked() {
        return isAdminBlocked;
    }

    public void setIsAdminBlocked(boolean isAdminBlocked) {
        this.isAdminBlocked = isAdminBlocked;
    }

    /** To-one relationship, resolved on first access. */
    public Vcard getVcard() {
        // Locks on this entity so jid, vcard and vcardResolvedKey are checked and replaced
        // together when threads share one Roster.
        synchronized (this) {
            String __key = jid;
            // A load happens when nothing has been resolved yet or jid has changed since the last
            // load; for example, after loading for jid "a", setJid("b") makes the next call load
            // for "b", while a repeat call with "a" returns the cached vcard without touching the
            // session.
            if (vcardResolvedKey == null || !vcardResolvedKey.equals(__key)) {
                // The session is needed only when a load is due, so a detached entity can still
                // return a vcard cached earlier, such as one restored from a Parcel, as long as
                // jid is unchanged.
                if (daoSession == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                // Whatever the load returns, null included, is cached under this key, so the same
                // key is not queried again until jid changes.
                Vcard vcardNew = daoSession.getVcardDao().load(__key);
                // Re-enters the monitor already held by the outer block, which Java allows because
                // intrinsic locks are reentrant.
                synchronized (this) {
                    vcard = vcardNew;
                    vcardResolvedKey = __key;
                }
            }
            return vcard;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setVcard(Vcard vcard) {
        synchronized (this) {
            this.vcard = vcard;
            // Setting a Vcard rewrites jid to that Vcard's jid, so the entry's key follows the
            // relation; a null Vcard clears jid.
            jid = vcard == null ? null : vcard.getJid();
            // Marking the key resolved keeps getVcard from reloading the value just set; with a
            // null Vcard the key is null too, so the next getVcard tries to load again.
            vcardResolvedKey = jid;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // rosterDao is set only through __setDaoSession, so this guard fails for an entity that
        // was never attached or was rebuilt from a Parcel or serialized form.
        if (rosterDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        rosterDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (rosterDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        rosterDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (rosterDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        rosterDao.refresh(this);
    }
    /////////////Parcelable class/////////////
    protected Roster(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; a field added, removed or
        // moved in one method must change the other the same way, or every later value is read
        // from the wrong slot.
        rosterType = in.readString();
        customTone = in.readString();
        // Booleans written with writeValue come back boxed and are cast to boolean here;
        // writeToParcel never writes null for them because their source fields are primitive.
        isMute = (boolean) in.readValue(Boolean.class.getClassLoader());
        jid = in.readString();
        isActiveType = in.readString();
        subscription = in.readString();
        isBlock = (boolean) in.readValue(Boolean.class.getClassLoader());
        isBlockedMe = (boolean) in.readValue(Boolean.class.getClassLoader());
        isAdminBlocked = (boolean) in.readValue(Boolean.class.getClassLoader());
        isChatUser = in.readInt();
        // The cached Vcard and its key travel with the entry, so a restored copy can return that
        // Vcard from getVcard without a session while jid matches.
        vcard = in.readParcelable(Vcard.class.getClassLoader());
        vcardResolvedKey = in.readString();
        // These two flags use a 1 or 0 int encoding instead of writeValue; any value other than 1
        // reads as false.
        isSyncNeeded = in.readInt() == 1 ? true : false;
        isParticipantsSyncNeeded = in.readInt() == 1 ? true : false;
        isMessageFetchedFromServer = (boolean) in.readValue(Boolean.class.getClassLoader());
        messageMode = (Integer) in.readValue(Integer.class.getClassLoader());
        accessMode = (Integer) in.readValue(Integer.class.getClassLoader());
        history = (Integer) in.readValue(Integer.class.getClassLoader());
        description = in.readString();
        customFeatures = in.readString();
        channelStatus = in.readInt();
        inviteUri = in.readString();
        // colourCode is read near the end to match its position in writeToParcel, not its place
        // among the field declarations.
        colourCode = (Integer) in.readValue(Integer.class.getClassLoader());
        messageTotalRecord = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout read by the Parcel constructor;
        // daoSession and rosterDao are not written.
        dest.writeString(rosterType);
        dest.writeString(customTone);
        dest.writeValue(isMute);
        dest.writeString(jid);
        dest.writeString(isActiveType);
        dest.writeString(subscription);
        dest.writeValue(isBlock);
        dest.writeValue(isBlockedMe);
        dest.writeValue(isAdminBlocked);
        dest.writeInt(isChatUser);
        // Writes the Vcard as a nested Parcelable with the same flags; a null vcard is allowed and
        // reads back as null.
        dest.writeParcelable(vcard,flags);
        dest.writeString(vcardResolvedKey);
        dest.writeInt(isSyncNeeded ? 1 : 0);
        dest.writeInt(isParticipantsSyncNeeded ? 1 : 0);
        dest.writeValue(isMessageFetchedFromServer);
        dest.writeValue(messageMode);
        dest.writeValue(accessMode);
        dest.writeValue(history);
        dest.writeString(description);
        dest.writeString(customFeatures);
        dest.writeInt(channelStatus);
        dest.writeString(inviteUri);
        dest.writeValue(colourCode);
        dest.writeInt(messageTotalRecord);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android reads this CREATOR field to rebuild Roster objects and arrays from a Parcel.
     */
    public static final Creator<Roster> CREATOR = new Creator<Roster>() {
        @Override
        public Roster createFromParcel(Parcel in) {
            return new Roster(in);
        }

        @Override
        public Roster[] newArray(int size) {
            return new Roster[size];
        }
    };

}
