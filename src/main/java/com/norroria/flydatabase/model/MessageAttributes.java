/*
 * MessageAttributes: the greenDAO entity of table MSG_ATTRIBUTES, a key/value attribute of a message.
 */
package com.norroria.flydatabase.model;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.dao.MsgAttributesDao;
import com.norroria.shadow.greendao.DaoException;

public class MessageAttributes {

    private Long id;
    private String mid;
    private String key;
    private String value;

    /** Used for active entity operations. */
    private transient MsgAttributesDao myDao;

    public MessageAttributes() {
    }

    public MessageAttributes(Long id, String mid, String key, String value) {
        this.id = id;
        this.mid = mid;
        this.key = key;
        this.value = value;
    }

    /** Attaches this entity to a DAO session, or detaches it when null. */
    public void setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getMsgAttributesDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
}
