package com.norroria.flydatabase.model;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.dao.ContactMessageDao;
import com.norroria.shadow.greendao.DaoException;

import java.io.Serializable;
import java.util.List;

public class ContactMessage implements Serializable {

    private String mid;
    private String name;
    private List<String> phone_number;
    private List<String> active_status;

    /** Used for active entity operations. */
    private transient ContactMessageDao contactMessageDao;

    public ContactMessage() {
    }

    public ContactMessage(String mid) {
        this.mid = mid;
    }

    public ContactMessage(String mid, String name, List<String> phone_number, List<String> active_status) {
        this.mid = mid;
        this.name = name;
        this.phone_number = phone_number;
        this.active_status = active_status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        contactMessageDao = daoSession != null ? daoSession.getContactMessageDao() : null;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(List<String> phone_number) {
        this.phone_number = phone_number;
    }

    public List<String> getActiveStatus() {
        return active_status;
    }

    public void setActiveStatus(List<String> active_status) {
        this.active_status = active_status;
    }


    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (contactMessageDao == null) throw new DaoException("Entity is detached from DAO context");
        contactMessageDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (contactMessageDao == null) throw new DaoException("Entity is detached from DAO context");
        contactMessageDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (contactMessageDao == null) throw new DaoException("Entity is detached from DAO context");
        contactMessageDao.update(this);
    }

}
