/*
 * Holds a scheduled meeting tied to a message by meetMid, with a schedule time, link and title,
 * and maps its JSON keys to fields through Gson. The DAO reference can come from setDaoSession or
 * be set directly through setMeetingMessageDao. delete, update and refresh throw DaoException
 * while it is null.
 */
package com.norroria.flydatabase.model;

import com.google.gson.annotations.SerializedName;
import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.dao.MeetingMessageDao;
import com.norroria.shadow.greendao.DaoException;

import java.io.Serializable;

public class MeetingMessage implements Serializable {

    private String meetMid;

    /**
     * Gson reads and writes these three fields under the shorter JSON names scheduledDateTime,
     * link and title. meetMid has no annotation, so its JSON key is its field name.
     */
    @SerializedName("scheduledDateTime")
    private Long meetScheduledDateTime;

    @SerializedName("link")
    private String meetLink;

    @SerializedName("title")
    private String meetTitle;


    /** Used for active entity operations. */
    private transient MeetingMessageDao meetingMessageDao;

    public MeetingMessage() {
    }

    public MeetingMessage(String meetMid) {
        this.meetMid = meetMid;
    }

    public MeetingMessage(String meetMid, Long meetScheduledDateTime, String meetLink, String meetTitle) {
        this.meetMid = meetMid;
        this.meetScheduledDateTime = meetScheduledDateTime;
        this.meetLink = meetLink;
        this.meetTitle = meetTitle;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {

        // A null session clears the DAO, which detaches this entity.
        meetingMessageDao = daoSession != null ? daoSession.getMeetingMessageDao() : null;
    }

    public String getMeetMid() {
        return meetMid;
    }

    public void setMeetMid(String meetMid) {
        this.meetMid = meetMid;
    }

    public Long getMeetScheduledDateTime() {
        return meetScheduledDateTime;
    }

    public void setMeetScheduledDateTime(Long meetScheduledDateTime) {
        this.meetScheduledDateTime = meetScheduledDateTime;
    }

    public String getMeetLink() {
        return meetLink;
    }

    public void setMeetLink(String meetLink) {
        this.meetLink = meetLink;
    }

    public String getMeetTitle() {
        return meetTitle;
    }

    public void setMeetTitle(String meetTitle) {
        this.meetTitle = meetTitle;
    }

    public MeetingMessageDao getMeetingMessageDao() {
        return meetingMessageDao;
    }

    /**
     * This setter attaches a DAO without a session. Setting null detaches the entity just as
     * setDaoSession(null) does.
     */
    public void setMeetingMessageDao(MeetingMessageDao meetingMessageDao) {
        this.meetingMessageDao = meetingMessageDao;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // The check runs first, so a detached entity throws before any database work.
        if (meetingMessageDao == null)
            throw new DaoException("Entity is detached from DAO context");
        meetingMessageDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (meetingMessageDao == null)
            throw new DaoException("Entity is detached from DAO context");
        meetingMessageDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (meetingMessageDao == null)
            throw new DaoException("Entity is detached from DAO context");
        meetingMessageDao.refresh(this);
    }

    @Override
    public String toString() {
        // The DAO is left out of the output. A null field prints as the text null, for example
        // meetLink='null'.
        return "MeetingMessage{" +
                "meetMid='" + meetMid + '\'' +
                ", meetScheduledDateTime=" + meetScheduledDateTime +
                ", meetLink='" + meetLink + '\'' +
                ", meetTitle='" + meetTitle + '\'' +
                '}';
    }
}
