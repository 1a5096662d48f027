/*
 * BackupDao: greenDAO DAO of table BACKUP (entity Backup).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.Backup;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "BACKUP": backup records, cleared at logout.
 */
public class BackupDao extends AbstractDao<Backup, Long> {

    public static final String TABLENAME = "BACKUP";

    /**
     * Properties of entity Backup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only column; property name "id" maps to column "_id", so raw SQL must use "_id"
         * while QueryBuilder code can use Properties.Id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        private Properties() {}
    }

    public BackupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's alias for the rowid, so inserting with a null
        // id lets SQLite assign the next one.
        db.execSQL("CREATE TABLE " + constraint + "'BACKUP' (" + //
                "'_id' INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BACKUP'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Backup entity) {
        // Cleared so a reused statement binds NULL for a null id, which lets the insert take an
        // assigned rowid.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the key as a Long from the column at offset, keeping NULL as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Backup readEntity(Cursor cursor, int offset) {
        Backup entity = new Backup();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Backup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(Backup entity, long rowId) {
        // Writes the generated key back into the entity: inserting a Backup with a null id into a
        // table whose highest rowid is 4 gives rowId 5, so the entity's id becomes 5 and 5 is
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Backup entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
