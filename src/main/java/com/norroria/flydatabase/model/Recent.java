/*
 * Stores per-chat state such as unread counts and pin, archive, lock and block flags, keyed by a
 * Long id. It is tied by jid to a Roster and by mid to a Message. Both relations load lazily from
 * the DaoSession given to setDaoSession and are cached with the key they were loaded for, so
 * changing jid or mid triggers a reload on the next getter call. delete, update and refresh work
 * through the RecentDao from the same session. All three, and both relation getters on a cache
 * miss, throw DaoException while the entity is detached.
 */
package com.norroria.flydatabase.model;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.dao.RecentDao;
import com.norroria.shadow.greendao.DaoException;

public class Recent {
    /**
     * Shared message for every DaoException this class throws when no session or DAO is attached.
     */
    private static final String ENTITY_DETACHED_FROM_DAO = "Entity is detached from DAO context";
    private Long id;
    private String jid;
    private String mid;
    private String msgTime;
    private int unReadCount;
    private boolean isPinned;
    private String pinnedTime;
    private boolean isUnread;
    private boolean isArchive;
    private boolean isAdminBlocked;
    private boolean isChatLocked = false;
    private String broadcastTime;
    /**
     * Starts as an empty string rather than null for entities made with the short constructors.
     * The full constructor replaces it with whatever is passed, including null.
     */
    private String topicId = "";
    private String unreadMessageId;
    private int serverUnreadMessageCount;
    private String metaData;

    public String getUnreadMessageId() {
        return unreadMessageId;
    }

    public void setUnreadMessageId(String unreadMessageId) {
        this.unreadMessageId = unreadMessageId;
    }

    public int getServerUnreadMessageCount() {
        return serverUnreadMessageCount;
    }

    public void setServerUnreadMessageCount(int serverUnreadMessageCount) {
        this.serverUnreadMessageCount = serverUnreadMessageCount;
    }

    /**
     * Used to resolve relations
     */
    private DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private RecentDao myDao;

    private Message message;
    /**
     * The mid that message was loaded for. It is compared with the current mid to decide whether
     * the cached message is stale.
     */
    private String messageResolvedKey;
    private Roster roster;
    /**
     * The jid that roster was loaded for, used the same way as messageResolvedKey.
     */
    private String rosterResolvedKey;

    public Recent() {
    }

    public Recent(Long id) {
        this.id = id;
    }

    /**
     * unReadCount and serverUnreadMessageCount are Integer parameters but int fields, so passing
     * null for either throws NullPointerException on unboxing.
     */
    public Recent(Long id, String jid, String mid, String msgTime, Integer unReadCount, boolean isPinned, String pinnedTime, boolean isUnread, boolean isArchive, boolean isAdminBlocked, boolean isChatLocked, String broadcastTime, String metaData,String topicId,String unreadMessageId,Integer serverUnreadMessageCount) {
        this.id = id;
        this.jid = jid;
        this.mid = mid;
        this.msgTime = msgTime;
        this.unReadCount = unReadCount;
        this.isPinned = isPinned;
        this.pinnedTime = pinnedTime;
        this.isUnread = isUnread;
        this.isArchive = isArchive;
        this.isAdminBlocked = isAdminBlocked;
        this.isChatLocked = isChatLocked;
        this.broadcastTime = broadcastTime;
        this.metaData = metaData;
        this.topicId = topicId;
        this.unreadMessageId = unreadMessageId;
        this.serverUnreadMessageCount = serverUnreadMessageCount;
    }

    /**
     * To get topic id for certain chat
     */
    public String getTopicId() {
        return topicId;
    }
    /**
     * To set topic id for certain chat
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean isUnread() {
        return isUnread;
    }

    /**
     * Returns the same field as isUnread().
     */
    public boolean getUnread() {
        return isUnread;
    }

    public void setUnread(boolean unread) {
        isUnread = unread;
    }

    /**
     * Attaches this entity to a DAO session, or detaches it when null.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session. Passing null clears both, after which delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getRecentDao() : null;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public boolean getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(boolean pinned) {
        isPinned = pinned;
    }


    public String getPinnedTime() {
        return pinnedTime;
    }

    public void setPinnedTime(String pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public boolean isArchive() {
        return isArchive;
    }

    public void setArchive(boolean archive) {
        isArchive = archive;
    }

    public boolean isAdminBlocked() {
        return isAdminBlocked;
    }

    public void setAdminBlocked(boolean adminBlocked) {
        isAdminBlocked = adminBlocked;
    }

    public boolean isChatLocked() {
        return isChatLocked;
    }

    public void setChatLocked(boolean chatLocked) {
        isChatLocked = chatLocked;
    }

    public String getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(String broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public Message getMessage() {
        synchronized (this) {
            String key = this.mid;
            // Reloads only when the cached key is null or differs from mid. Example: after a load
            // for mid "a", setMid("b") makes the next call query the MessageDao for "b", and a
            // further call with mid still "b" returns the cached object. When mid is null the
            // resolved key stays null, so every call goes to the DAO again.
            if (this.messageResolvedKey == null || !this.messageResolvedKey.equals(key)) {
                // The cache is checked before the session, so a detached entity still returns an
                // already loaded message as long as mid is unchanged.
                if (daoSession == null) throw new DaoException(ENTITY_DETACHED_FROM_DAO);
                Message messageNew = daoSession.getMessageDao().load(key);
                synchronized (this) {
                    message = messageNew;
                    messageResolvedKey = key;
                }
            }
            return message;
        }
    }

    public void setMessage(Message message) {
        synchronized (this) {
            this.message = message;
            // Takes the foreign key from the given message and marks it as resolved, so getMessage
            // returns this object without a query. Passing null also clears mid.
            mid = message == null ? null : message.getMid();
            messageResolvedKey = mid;
        }
    }

    /**
     * Same lazy, key-checked loading as getMessage, but keyed by jid and loaded through the
     * RosterDao.
     */
    public Roster getRoster() {
        synchronized (this) {
            String key = this.jid;
            if (this.rosterResolvedKey == null || !this.rosterResolvedKey.equals(key)) {
                if (daoSession == null) throw new DaoException(ENTITY_DETACHED_FROM_DAO);
                Roster rosterNew = daoSession.getRosterDao().load(key);
                synchronized (this) {
                    roster = rosterNew;
                    rosterResolvedKey = key;
                }
            }
            return roster;
        }
    }

    public void setRoster(Roster roster) {
        synchronized (this) {
            this.roster = roster;
            // Setting a roster rewrites jid to that roster's jid, which changes which chat this
            // row refers to. Passing null clears jid.
            jid = roster == null ? null : roster.getJid();
            rosterResolvedKey = jid;
        }
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException(ENTITY_DETACHED_FROM_DAO);
        }
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException(ENTITY_DETACHED_FROM_DAO);
        }
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException(ENTITY_DETACHED_FROM_DAO);
        }
        myDao.refresh(this);
    }

}
