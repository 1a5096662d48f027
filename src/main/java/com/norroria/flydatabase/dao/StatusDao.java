/*
 * Maps Status entities to the three-column STATUS table, whose _id INTEGER PRIMARY KEY is SQLite's
 * rowid alias. bindValues writes id, type and text in Properties order, leaving null fields
 * unbound so they are stored as NULL. The readEntity methods read each column back with NULL kept
 * as null. updateKeyAfterInsert copies the rowId it is given onto the entity and returns it as the
 * key.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.Status;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

public class StatusDao extends AbstractDao<Status, Long> {

    public static final String TABLENAME = "STATUS";

    public StatusDao(DaoConfig config) {
        super(config);
    }

    public StatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'STATUS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'STATUS' TEXT);"); // 2: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STATUS'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement statement, Status entity) {
        // Clearing is needed because null fields below are skipped; otherwise they would keep the
        // previous statement's values.
        statement.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound stores NULL in the rowid-alias column, so SQLite assigns the
        // next rowid.
        if (id != null) {
            statement.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            statement.bindString(2, type);
        }

        String status = entity.getStatusText();
        if (status != null) {
            statement.bindString(3, status);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset + 0; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Status readEntity(Cursor cursor, int offset) {
        // Each column maps NULL to null, so no field receives a default.
        Status entity = new Status( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // status
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Status entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatusText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Status entity, long rowId) {
        // Sets the id on the entity so later updates and deletes by key can find the row, e.g.
        // rowId 7 becomes id 7.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Status entity) {
        // Returns null for a null entity, and also for an entity not yet inserted without an id.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity Status.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * The STATUS column holds the entity's statusText, read and written through getStatusText
         * and setStatusText.
         */
        public final static Property Status= new Property(2, String.class, "status", false, "STATUS");

        private Properties() {}
    }

}
