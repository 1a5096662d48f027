/*
 * OfflineReceiptDao: greenDAO DAO of table OFFLINE_RECEIPT (entity OfflineReceipt).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.OfflineReceipt;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "OFFLINE_RECEIPT": delivery/seen receipts not yet acknowledged by the server.
 */
public class OfflineReceiptDao extends AbstractDao<OfflineReceipt, Long> {

    /**
     * The same table name is spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "OFFLINE_RECEIPT";

    /**
     * Properties of entity OfflineReceipt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Six columns, ordinals 0 to 5 in createTable order; every mapping method uses offset +
         * ordinal to read and ordinal + 1 to bind.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        /**
         * Stored as INTEGER 1 or 0; a NULL in the column reads back as false, not null.
         */
        public final static Property DoesReceivedReceiptAcknowledged = new Property(2, Boolean.class, "doesReceivedReceiptAcknowledged", false, "DOES_RECEIVED_RECEIPT_ACKNOWLEDGED");
        public final static Property DoesSeenReceiptAcknowledged = new Property(3, Boolean.class, "doesSeenReceiptAcknowledged", false, "DOES_SEEN_RECEIPT_ACKNOWLEDGED");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property ToJid = new Property(5, String.class, "toJid", false, "TO_JID");

        /**
         * Private constructor: constants only.
         */
        private Properties() {}
    }

    public OfflineReceiptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two acknowledgement flags are INTEGER columns holding 1 or 0, since SQLite has no
        // boolean type.
        db.execSQL("CREATE TABLE " + constraint + "'OFFLINE_RECEIPT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MID' TEXT," + // 1: mid
                "'DOES_RECEIVED_RECEIPT_ACKNOWLEDGED' INTEGER," + // 2: doesReceivedReceiptAcknowledged
                "'DOES_SEEN_RECEIPT_ACKNOWLEDGED' INTEGER," + // 3: doesSeenReceiptAcknowledged
                "'TYPE' TEXT," + // 4: type
                "'TO_JID' TEXT);"); // 5: toJid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OFFLINE_RECEIPT'";
        // Without IF EXISTS, dropping an absent table raises an error.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OfflineReceipt entity) {
        // Slots of null fields are skipped below, so they must be reset to NULL here or the
        // previous statement values would leak in.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Unbound id lets SQLite assign the rowid through INTEGER PRIMARY KEY;
            // updateKeyAfterInsert writes it back.
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        Boolean doesReceivedReceiptAcknowledged = entity.getDoesReceivedReceiptAcknowledged();
        if (doesReceivedReceiptAcknowledged != null) {
            // true binds 1 and false binds 0 at slot 3; a null Boolean leaves the column NULL.
            stmt.bindLong(3, doesReceivedReceiptAcknowledged ? 1L : 0L);
        }

        Boolean doesSeenReceiptAcknowledged = entity.getDoesSeenReceiptAcknowledged();
        if (doesSeenReceiptAcknowledged != null) {
            stmt.bindLong(4, doesSeenReceiptAcknowledged ? 1L : 0L);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String toJid = entity.getToJid();
        if (toJid != null) {
            // Slot 6 is the last, matching ordinal 5 and the sixth column.
            stmt.bindString(6, toJid);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the rowid key from column 0 relative to offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected OfflineReceipt readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and delegates the column mapping to the fill method.
        OfflineReceipt entity = new OfflineReceipt();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, OfflineReceipt entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Unlike the other fields, NULL becomes false, so a flag written as null reads back as
        // false; a stored 1 reads as true and 0 as false.
        entity.setDoesReceivedReceiptAcknowledged(cursor.isNull(offset + 2) ? false : cursor.getShort(offset + 2) != 0);
        entity.setDoesSeenReceiptAcknowledged(cursor.isNull(offset + 3) ? false : cursor.getShort(offset + 3) != 0);
        // String columns keep NULL as null.
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToJid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(OfflineReceipt entity, long rowId) {
        // The rowid from the insert becomes the entity id, so a later update or delete matches
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(OfflineReceipt entity) {
        // Null-safe key lookup.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true allows in-place updates.
        return true;
    }
}
