/*
 * MsgAttributesDao: greenDAO DAO of table MSG_ATTRIBUTES (entity MessageAttributes).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.MessageAttributes;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_ATTRIBUTES": key/value attributes of messages.
 */
public class MsgAttributesDao extends AbstractDao<MessageAttributes, Long> {

    /**
     * Table name repeated literally in the SQL of createTable and dropTable; all three must change
     * together.
     */
    public static final String TABLENAME = "MSG_ATTRIBUTES";

    /**
     * Properties of entity MessageAttributes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both this column's offset in readEntity and, plus one, its bind index in
         * bindValues, so the ordinals must follow the column order of createTable. Adding a column
         * in the middle means renumbering every later Property and both mapping methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");

        /**
         * Private constructor: the holder only carries constants and is never instantiated.
         */
        private Properties() {}
    }

    /**
     * Held only so attachEntity can give each attached entity the session this DAO was built with.
     */
    private DaoSession daoSession;

    public MsgAttributesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns it itself
        // when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "'MSG_ATTRIBUTES' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MID' TEXT," + // 1: mid
                "'KEY' TEXT," + // 2: key
                "'VALUE' TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MSG_ATTRIBUTES'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageAttributes entity) {
        // Bindings are cleared first because null fields are skipped below; without this a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so Property ordinal 0 maps to slot 1, ordinal 3 to
            // slot 4.
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected void attachEntity(MessageAttributes entity) {
        // The base attach runs first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null, not 0, since getLong alone would turn NULL into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected MessageAttributes readEntity(Cursor cursor, int offset) {
        MessageAttributes entity = new MessageAttributes();
        // Creation and refresh share the one fill method, so the column mapping lives in a single
        // place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MessageAttributes entity, int offset) {
        // All reads are relative to offset, so the entity can sit anywhere in a wider row: with
        // offset 4, _id comes from cursor column 4 and VALUE from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageAttributes entity, long rowId) {
        // Copies the SQLite-assigned rowid into the entity so later updates and deletes by key
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MessageAttributes entity) {
        // A null entity yields a null key instead of a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh rows of this entity in place.
        return true;
    }
}
