/*
 * BusyStatusDao: greenDAO DAO of table BUSY_STATUS (entity BusyStatusModel).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.ListToStringConverter;
import com.norroria.flydatabase.model.BusyStatusModel;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "BUSY_STATUS": the users a busy-status reply was sent to, by date.
 */
public class BusyStatusDao extends AbstractDao<BusyStatusModel, String> {

    public static final String TABLENAME = "BUSY_STATUS";

    /**
     * Properties of entity BusyStatusModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The sent-date text is the primary key, so there is at most one row per date string, and
         * inserting a second row for a stored date collides with the first.
         */
        public final static Property BUSY_STATUS_SENT_DATE = new Property(0, String.class, "busyStatusSentDate", true, "BUSY_STATUS_SENT_DATE");
        /**
         * The column is TEXT although the entity holds a List<String>; ListToStringConverter turns
         * the list into one string on write and back into a list on read.
         */
        public final static Property BUSY_STATUS_SENT_USERS = new Property(1, String.class, "busyStatusSentUsers", false, "BUSY_STATUS_SENT_USERS");

        private Properties() {}
    }

    public BusyStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'BUSY_STATUS' (" + //
                "'BUSY_STATUS_SENT_DATE' TEXT PRIMARY KEY NOT NULL," + // 0: busyStatusSentDate
                "'BUSY_STATUS_SENT_USERS' TEXT);"); // 1: busyStatusSentUsers
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BUSY_STATUS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BusyStatusModel entity) {
        // Cleared so that a skipped bind, such as for an empty user list, writes NULL rather than
        // a value left from an earlier entity on this reused statement.
        stmt.clearBindings();

        String busyStatusSentDate = entity.getBusyStatusSentDate();
        if (busyStatusSentDate != null) {
            stmt.bindString(1, busyStatusSentDate);
        }

        List<String> busyStatusSentUsers = entity.getBusyStatusSentUsers();
        // A null and an empty list both leave the column NULL, and readEntity turns NULL into
        // null, so a saved empty list loads back as null, not as an empty list.
        if (busyStatusSentUsers != null && !busyStatusSentUsers.isEmpty()) {
            // A new converter is made on each bind; whatever string convertToDatabaseValue
            // produces must be readable by convertToEntityProperty in readEntity.
            stmt.bindString(2, new ListToStringConverter().convertToDatabaseValue(busyStatusSentUsers));
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected BusyStatusModel readEntity(Cursor cursor, int offset) {
        BusyStatusModel entity = new BusyStatusModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, BusyStatusModel entity, int offset) {
        entity.setBusyStatusSentDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Only a non-NULL column is passed to convertToEntityProperty; a NULL column gives a null
        // list without calling the converter.
        entity.setBusyStatusSentUsers(cursor.isNull(offset + 1) ? null : new ListToStringConverter().convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    protected String updateKeyAfterInsert(BusyStatusModel entity, long rowId) {
        // The date text is the key, so the rowId SQLite returns is not used.
        return entity.getBusyStatusSentDate();
    }

    @Override
    protected String getKey(BusyStatusModel entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getBusyStatusSentDate() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
