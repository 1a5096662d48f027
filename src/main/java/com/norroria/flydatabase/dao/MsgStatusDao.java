/*
 * MsgStatusDao: greenDAO DAO of table MSG_STATUS (entity MsgStatus).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.MsgStatus;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_STATUS": per-recipient ack/delivered/seen times of sent messages.
 */
public class MsgStatusDao extends AbstractDao<MsgStatus, Long> {

    /**
     * Same literal as in the SQL of createTable and dropTable; a rename must touch all three.
     */
    public static final String TABLENAME = "MSG_STATUS";

    /**
     * Properties of entity MsgStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 7 in the column order of createTable; readEntity reads ordinal n at
         * offset + n and bindValues binds it at slot n + 1, so the three lists must stay aligned.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Jid = new Property(2, String.class, "jid", false, "JID");
        public final static Property ChatType = new Property(3, String.class, "chatType", false, "CHAT_TYPE");
        public final static Property BroadcastMsgId = new Property(4, String.class, "broadcastMsgId", false, "BROADCAST_MSG_ID");
        /**
         * ACK_TIME, RECEIVED_TIME and SEEN_TIME are TEXT columns with String properties, so any
         * ordering by them compares text, not numbers.
         */
        public final static Property AckTime = new Property(5, String.class, "ackTime", false, "ACK_TIME");
        public final static Property ReceivedTime = new Property(6, String.class, "receivedTime", false, "RECEIVED_TIME");
        public final static Property SeenTime = new Property(7, String.class, "seenTime", false, "SEEN_TIME");

        /**
         * Private constructor: only the static Property constants are used.
         */
        private Properties() {}
    }

    public MsgStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and is a no-op on
        // an existing table; with false it fails if the table is there.
        db.execSQL("CREATE TABLE " + constraint + "'MSG_STATUS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MID' TEXT," + // 1: mid
                "'JID' TEXT," + // 2: jid
                "'CHAT_TYPE' TEXT," + // 3: chatType
                "'BROADCAST_MSG_ID' TEXT," + // 4: broadcastMsgId
                "'ACK_TIME' TEXT," + // 5: ackTime
                "'RECEIVED_TIME' TEXT," + // 6: receivedTime
                "'SEEN_TIME' TEXT);"); // 7: seenTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MSG_STATUS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MsgStatus entity) {
        // Null fields below are left unbound, and clearBindings turns every slot back to NULL
        // first, so a reused statement cannot carry a previous row's values over.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which for INTEGER PRIMARY KEY makes SQLite pick the next
        // rowid; updateKeyAfterInsert stores it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(3, jid);
        }

        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(4, chatType);
        }

        // Slot 5 holds broadcastMsgId, ordinal 4; the slot is always ordinal plus one.
        String broadcastMsgId = entity.getBroadcastMsgId();
        if (broadcastMsgId != null) {
            stmt.bindString(5, broadcastMsgId);
        }

        String ackTime = entity.getAckTime();
        if (ackTime != null) {
            stmt.bindString(6, ackTime);
        }

        String receivedTime = entity.getReceivedTime();
        if (receivedTime != null) {
            stmt.bindString(7, receivedTime);
        }

        String seenTime = entity.getSeenTime();
        if (seenTime != null) {
            // The last slot is 8, matching the eight columns of createTable; a new column needs
            // slot 9 here and offset + 8 in readEntity.
            stmt.bindString(8, seenTime);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Only column 0 relative to offset is read; NULL gives a null key instead of getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected MsgStatus readEntity(Cursor cursor, int offset) {
        // A fresh entity is built and then filled by the three-argument readEntity, which refresh
        // paths can also call on an existing object.
        MsgStatus entity = new MsgStatus();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MsgStatus entity, int offset) {
        // Every column maps NULL back to null, so an unset time stays null after a write and read,
        // never an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBroadcastMsgId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAckTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReceivedTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSeenTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(MsgStatus entity, long rowId) {
        // The rowid SQLite returned becomes the entity's id, so a later update or delete targets
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MsgStatus entity) {
        // Null-safe: a null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true allows updates of existing MSG_STATUS rows through this DAO.
        return true;
    }
}
