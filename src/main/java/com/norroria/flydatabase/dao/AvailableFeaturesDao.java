/*
 * AvailableFeaturesDao: greenDAO DAO of table AVAILABLE_FEATURES (entity AvailableFeatures).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.AvailableFeatures;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "AVAILABLE_FEATURES": the feature set sent by the server, stored under id "0".
 */
public class AvailableFeaturesDao extends AbstractDao<AvailableFeatures, String> {

    /**
     * Table name used by the create and drop statements below and by AbstractDao; it must match
     * the name written in those SQL strings.
     */
    public static final String TABLENAME = "AVAILABLE_FEATURES";

    /**
     * Properties of entity AvailableFeatures.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, entity field name, whether it is the primary
         * key, and column name; the ordinal must equal the column's position in createTable, its
         * cursor index minus offset, and its bind index minus one.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property FeatureData = new Property(1, String.class, "featureData", false, "FEATURE_DATA");

        private Properties() {}
    }

    public AvailableFeaturesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the prefix turns a create on an existing table into a no-op
        // instead of an SQL error; columns are declared in ordinal order, ID first.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'AVAILABLE_FEATURES' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'FEATURE_DATA' TEXT);"); // 1: featureData
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AVAILABLE_FEATURES'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AvailableFeatures entity) {
        // Clearing first matters because a compiled statement can be reused: a null field skips
        // its bind, and without this the column would keep the previous entity's value instead of
        // NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String featureData = entity.getFeatureData();
        if (featureData != null) {
            stmt.bindString(2, featureData);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected AvailableFeatures readEntity(Cursor cursor, int offset) {
        AvailableFeatures entity = new AvailableFeatures();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, AvailableFeatures entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFeatureData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(AvailableFeatures entity, long rowId) {
        // The key is the text ID the caller set, so the SQLite rowId passed in is not used.
        return entity.getId();
    }

    @Override
    protected String getKey(AvailableFeatures entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
