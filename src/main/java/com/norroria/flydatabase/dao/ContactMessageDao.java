/*
 * ContactMessageDao: greenDAO DAO of table CONTACT_MESSAGE (entity ContactMessage).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.ListToStringConverter;
import com.norroria.flydatabase.model.ContactMessage;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "CONTACT_MESSAGE": the contact part of a contact message.
 */
public class ContactMessageDao extends AbstractDao<ContactMessage, String> {

    public static final String TABLENAME = "CONTACT_MESSAGE";

    /**
     * Properties of entity ContactMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * MID is the text primary key, so one row is kept per mid value and a second insert with
         * the same mid collides.
         */
        public final static Property MId = new Property(0, String.class, "mid", true, "MID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The entity exposes phone numbers as a List<String>, while the column holds one string
         * made by ListToStringConverter.
         */
        public final static Property PhoneNumber = new Property(2, String.class, "phoneNumber", false, "PHONE_NUMBER");
        /**
         * ACTIVE_STATUS is also a list on the entity and one TEXT value in the table, converted
         * the same way as PHONE_NUMBER.
         */
        public final static Property ActiveStatus = new Property(3, String.class, "activeStatus", false, "ACTIVE_STATUS");

        private Properties() {}
    }

    /**
     * Kept so attachEntity can pass this session on to each entity attached through this DAO.
     */
    private DaoSession daoSession;

    public ContactMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTACT_MESSAGE' (" + //
                "'MID' TEXT PRIMARY KEY NOT NULL," + // 0: mid
                "'NAME' TEXT," + // 1: name
                "'PHONE_NUMBER' TEXT," + // 2: phoneNumber
                "'ACTIVE_STATUS' TEXT);"); // 3: activeStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACT_MESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ContactMessage entity) {
        // Cleared so each null or empty field skipped below binds NULL on a reused statement
        // instead of an earlier entity's value.
        stmt.clearBindings();

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(1, mid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        List<String> phoneNumber = entity.getPhoneNumber();
        // A null or empty phone list leaves the column NULL; readEntity then sets null, so a saved
        // empty list loads back as null, not empty.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            stmt.bindString(3, new ListToStringConverter().convertToDatabaseValue(phoneNumber));
        }

        List<String> activeStatus = entity.getActiveStatus();
        if (activeStatus != null && !activeStatus.isEmpty()) {
            // Same rule as for phone numbers: an empty status list is stored as NULL and loads as
            // null.
            stmt.bindString(4, new ListToStringConverter().convertToDatabaseValue(activeStatus));
        }
    }

    @Override
    protected void attachEntity(ContactMessage entity) {
        // The base attachEntity runs first, then the entity receives the session stored by the
        // constructor.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected ContactMessage readEntity(Cursor cursor, int offset) {
        ContactMessage entity = new ContactMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ContactMessage entity, int offset) {
        entity.setMid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NULL gives a null list; any other text goes through a fresh ListToStringConverter, the
        // inverse of the conversion used in bindValues.
        entity.setPhoneNumber(cursor.isNull(offset + 2) ? null : new ListToStringConverter().convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setActiveStatus(cursor.isNull(offset + 3) ? null : new ListToStringConverter().convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    protected String updateKeyAfterInsert(ContactMessage entity, long rowId) {
        // The caller-set mid is the key, so the SQLite rowId passed in is not used.
        return entity.getMid();
    }

    @Override
    protected String getKey(ContactMessage entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getMid() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
