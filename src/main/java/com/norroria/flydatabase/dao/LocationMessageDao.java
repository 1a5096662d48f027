/*
 * Stores the coordinates of each LocationMessage in LOCATION_MESSAGE, one row per message id.
 * bindValues writes the id and both coordinates as text, and both readEntity methods parse them
 * back into doubles. The key is the id string the entity already carries rather than an SQLite row
 * id. attachEntity passes the session from the two-argument constructor to each attached entity.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.LocationMessage;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

public class LocationMessageDao extends AbstractDao<LocationMessage, String> {
    public static final String TABLENAME = "LOCATION_MESSAGE";

    private DaoSession daoSession;

    public static class Properties {
        public final static Property MId = new Property(0, String.class, "mid", true, "MID");
        public final static Property Latitude = new Property(1, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, String.class, "longitude", false, "LONGITUDE");

        private Properties() {}
    }

    public LocationMessageDao(DaoConfig config) {
        super(config);
    }

    public LocationMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Coordinates live in TEXT columns, so they are kept in their decimal string form.
        db.execSQL("CREATE TABLE " + constraint + "\'LOCATION_MESSAGE\' " +
                "(\'MID\' TEXT PRIMARY KEY NOT NULL," + // 0: mid
                "\'LATITUDE\' TEXT," + // 1: latitude
                "\'LONGITUDE\' TEXT " + // 2: longitude
                ");");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\'LOCATION_MESSAGE\'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocationMessage iMessage) {
        stmt.clearBindings();

        String mid = iMessage.getMid();
        // A null mid leaves parameter 1 as NULL, which the NOT NULL key column rejects on insert.
        if (mid != null) {
            stmt.bindString(1, mid);
        }
        // String.valueOf turns a double into text, so 12.5 is stored as "12.5", and
        // Double.parseDouble in readEntity turns it back into 12.5.
        stmt.bindString(2, String.valueOf(iMessage.getLatitude()));
        stmt.bindString(3, String.valueOf(iMessage.getLongitude()));

    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected LocationMessage readEntity(Cursor cursor, int offset) {
        LocationMessage iMessage = new LocationMessage(
                cursor.getString(offset + 0), // mid
                cursor.isNull(offset + 1) ? 0 : Double.parseDouble(cursor.getString(offset + 1)), // latitude
                cursor.isNull(offset + 2) ? 0 : Double.parseDouble(cursor.getString(offset + 2)) // longitude
        );

        return iMessage;
    }

    @Override
    protected String updateKeyAfterInsert(LocationMessage entity, long rowId) {
        // The primary key is expected to be set already.
        return entity.getMid();
    }

    @Override
    protected String getKey(LocationMessage entity) {
        if (entity != null) {
            return entity.getMid();
        } else {
            return null;
        }
    }

    @Override
    protected void readEntity(Cursor cursor, LocationMessage entity, int offset) {
        entity.setMid(cursor.getString(offset + 0));
        // Same NULL-to-0 and parsing rules as the constructing readEntity, applied to an existing
        // entity.
        entity.setLatitude(cursor.isNull(offset + 1) ? 0 : Double.parseDouble(cursor.getString(offset + 1)));
        entity.setLongitude(cursor.isNull(offset + 2) ? 0 : Double.parseDouble(cursor.getString(offset + 2)));
    }

    @Override
    protected void attachEntity(LocationMessage entity) {
        super.attachEntity(entity);
        // The session is null if the one-argument constructor was used.
        entity.setDaoSession(daoSession);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
