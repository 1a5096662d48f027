/*
 * Holds one membership row that links a group jid to a member's userJid, with an admin flag and an
 * affiliation, and resolves the member's Roster lazily through an attached DaoSession.
 * setDaoSession attaches or detaches both the session and the GroupUserDao. getUser and the
 * delete, update and refresh calls need that attachment and throw DaoException without it. The
 * cached user and userResolvedKey are kept as a pair, so a changed userJid leads to a fresh
 * lookup.
 */
package com.norroria.flydatabase.model;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.dao.GroupUserDao;
import com.norroria.shadow.greendao.DaoException;

import java.io.Serializable;

public class GroupUser implements Serializable {

    private Long id;
    private String jid;
    private String userJid;
    private String itemId;
    private boolean isAdmin;
    private String affiliation;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupUserDao groupUserDao;

    /**
     * The cached Roster is valid only while userResolvedKey equals the current userJid. Both
     * fields are written together, in getUser and in setUser.
     */
    private Roster user;
    private String userResolvedKey;

    public GroupUser() {
    }

    public GroupUser(Long id) {
        this.id = id;
    }

    public GroupUser(Long id, String jid, String userJid, String itemId, boolean isAdmin, String affiliation) {
        this.id = id;
        this.jid = jid;
        this.userJid = userJid;
        this.itemId = itemId;
        this.isAdmin = isAdmin;
        this.affiliation = affiliation;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both the session and the DAO become null, and every
        // later call that needs them throws DaoException.
        this.daoSession = daoSession;
        groupUserDao = daoSession != null ? daoSession.getGroupUserDao() : null;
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

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    /** To-one relationship, resolved on first access. */
    public Roster getUser() {
        // The cache is checked against the current userJid. If setUserJid("b") replaces "a", the
        // next call sees a mismatch and reloads. If userJid is null, the stored key stays null, so
        // every call repeats the lookup.
        String __key = this.userJid;
        if (userResolvedKey == null || !userResolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the two assignments below are synchronized, so
            // user and userResolvedKey are written together.
            Roster userNew = daoSession.getRosterDao().load(__key);
            synchronized (this) {
                user = userNew;
                userResolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(Roster user) {
        // A null roster is rejected before any field changes.
        if (user == null) {
            throw new DaoException("To-one property 'jid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            // userJid is copied from the roster and marked as resolved, so the next getUser
            // returns this object without a database load.
            userJid = user.getJid();
            userResolvedKey = userJid;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The DAO fields are transient, so an instance restored by Java deserialization is
        // detached. It fails here until setDaoSession is called again.
        if (groupUserDao == null) throw new DaoException("Entity is detached from DAO context");
        groupUserDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (groupUserDao == null) throw new DaoException("Entity is detached from DAO context");
        groupUserDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (groupUserDao == null) throw new DaoException("Entity is detached from DAO context");
        groupUserDao.refresh(this);
    }
}
