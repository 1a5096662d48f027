/*
 * OfflineActionDao: greenDAO DAO of table OFFLINE_ACTION (entity OfflineAction).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.OfflineAction;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "OFFLINE_ACTION": actions taken offline, sent in id order once connected.
 */
public class OfflineActionDao extends AbstractDao<OfflineAction, Long> {

    /**
     * Table name shared with the SQL strings in createTable and dropTable.
     */
    public static final String TABLENAME = "OFFLINE_ACTION";

    /**
     * Properties of entity OfflineAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order of createTable; readEntity reads ordinal n at
         * offset + n and bindValues binds it at slot n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActionType = new Property(1, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property ActionParams = new Property(2, String.class, "actionParams", false, "ACTION_PARAMS");

        /**
         * Private constructor: only the constants are used.
         */
        private Properties() {}
    }

    public OfflineActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY and so the SQLite rowid; an insert without an id gets one
        // larger than the current largest, unless that largest is already the maximum 64-bit
        // value.
        db.execSQL("CREATE TABLE " + constraint + "'OFFLINE_ACTION' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ACTION_TYPE' TEXT," + // 1: actionType
                "'ACTION_PARAMS' TEXT);"); // 2: actionParams
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OFFLINE_ACTION'";
        // ifExists false makes a drop of a missing table an SQLite error.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OfflineAction entity) {
        // Clear all slots first, since null fields are skipped and would otherwise keep a previous
        // entity's binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With a null id slot 1 stays NULL and SQLite assigns the rowid, which
            // updateKeyAfterInsert copies into the entity.
            stmt.bindLong(1, id);
        }

        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(2, actionType);
        }

        String actionParams = entity.getActionParams();
        if (actionParams != null) {
            // ACTION_PARAMS is written as one text value; this DAO neither parses nor checks its
            // content.
            stmt.bindString(3, actionParams);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // NULL in column 0 gives null; otherwise the rowid as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected OfflineAction readEntity(Cursor cursor, int offset) {
        // New entity filled by the shared mapping method, so both read paths stay in step.
        OfflineAction entity = new OfflineAction();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, OfflineAction entity, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 0 ACTION_TYPE is cursor
        // column 1.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActionType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActionParams(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(OfflineAction entity, long rowId) {
        // Stores the assigned rowid on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(OfflineAction entity) {
        // Null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets rows be updated in place by key.
        return true;
    }
}
