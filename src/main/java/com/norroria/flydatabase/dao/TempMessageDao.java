/*
 * TempMessageDao: greenDAO DAO of table TEMP_MESSAGE (entity TempMessage).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.TempMessage;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMP_MESSAGE": message ids held aside by the session.
 */
public class TempMessageDao extends AbstractDao<TempMessage, String> {

    /**
     * Same name as in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "TEMP_MESSAGE";

    /**
     * Properties of entity TempMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property: the String key MID at ordinal 0, so the table holds nothing but keys.
         */
        public final static Property Mid = new Property(0, String.class, "mid", true, "MID");

        /**
         * Private constructor: constants only.
         */
        private Properties() {}
    }

    public TempMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MID is TEXT PRIMARY KEY NOT NULL, so each mid appears at most once, and inserting an
        // entity with a null mid fails on the NOT NULL constraint because bindValues leaves slot 1
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'TEMP_MESSAGE' (" + //
                "'MID' TEXT PRIMARY KEY NOT NULL);"); // 0: mid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEMP_MESSAGE'";
        // Without IF EXISTS, dropping an absent table raises an SQLite error.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TempMessage entity) {
        // Clearing resets slot 1 to NULL, so a null mid is never sent with a previous entity's
        // value.
        stmt.clearBindings();

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(1, mid);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the text in column 0 relative to offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected TempMessage readEntity(Cursor cursor, int offset) {
        // Builds an entity and fills it through the shared mapping method.
        TempMessage entity = new TempMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, TempMessage entity, int offset) {
        // The single column sits at offset + 0.
        entity.setMid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected String updateKeyAfterInsert(TempMessage entity, long rowId) {
        // rowId is ignored: the key is the mid the entity already carries.
        return entity.getMid();
    }

    @Override
    protected String getKey(TempMessage entity) {
        // Null entity gives a null key.
        return entity != null ? entity.getMid() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets the base class run updates for this entity.
        return true;
    }
}
