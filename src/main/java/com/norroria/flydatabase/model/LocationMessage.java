package com.norroria.flydatabase.model;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.dao.LocationMessageDao;
import com.norroria.shadow.greendao.DaoException;

import java.io.Serializable;

public class LocationMessage implements Serializable {

    private String mid;
    private double latitude;
    private double longitude;

    /** Used for active entity operations. */
    private transient LocationMessageDao locationMessageDao;

    public LocationMessage() {
    }

    public LocationMessage(String mid) {
        this.mid = mid;
    }

    public LocationMessage(String mid, double latitude, double longitude) {
        this.mid = mid;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        locationMessageDao = daoSession != null ? daoSession.getLocationMessageDao() : null;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (locationMessageDao == null) throw new DaoException("Entity is detached from DAO context");
        locationMessageDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (locationMessageDao == null) throw new DaoException("Entity is detached from DAO context");
        locationMessageDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (locationMessageDao == null) throw new DaoException("Entity is detached from DAO context");
        locationMessageDao.refresh(this);
    }

}
