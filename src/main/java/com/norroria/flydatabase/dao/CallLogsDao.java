/*
 * CallLogsDao: greenDAO DAO of table CALL_LOGS (entity CallLogs).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.CallLogs;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "CALL_LOGS": the call log, one row a call id.
 */
public class CallLogsDao extends AbstractDao<CallLogs, String> {

    public static final String TABLENAME = "CALL_LOGS";

    /**
     * Properties of entity CallLogs.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * CALL_ID is the text primary key, so each call id has one row and a second insert with
         * the same id collides.
         */
        public final static Property CallId = new Property(0, String.class, "callId", true, "CALL_ID");
        public final static Property FromUser = new Property(1, String.class, "fromUser", false, "FROM_USER");
        public final static Property ToUser = new Property(2, String.class, "toUser", false, "TO_USER");
        public final static Property CallType = new Property(3, String.class, "callType", false, "CALL_TYPE");
        public final static Property CallerDevice = new Property(4, String.class, "callerDevice", false, "CALLER_DEVICE");
        /**
         * START_TIME, END_TIME and CALL_TIME are Long values kept in INTEGER columns, and
         * CALL_STATE is an Integer kept the same way.
         */
        public final static Property StartTime = new Property(5, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, Long.class, "endTime", false, "END_TIME");
        public final static Property CallState = new Property(7, Integer.class, "callState", false, "CALL_STATE");
        public final static Property CallTime = new Property(8, Long.class, "callTime", false, "CALL_TIME");
        /**
         * SQLite has no boolean type, so IS_SYNCED is an INTEGER column holding 1 for true and 0
         * for false.
         */
        public final static Property IsSynced = new Property(9, Boolean.class, "isSynced", false, "IS_SYNCED");

        private Properties() {}
    }

    public CallLogsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the cursor indices 0 to 9 read by readEntity and the bind
        // indices 1 to 10 used by bindValues; adding or moving a column means changing all three
        // and Properties together.
        db.execSQL("CREATE TABLE " + constraint + "'CALL_LOGS' (" + //
                "'CALL_ID' TEXT PRIMARY KEY NOT NULL," + // 0: callId
                "'FROM_USER' TEXT," + // 1: fromUser
                "'TO_USER' TEXT," + // 2: toUser
                "'CALL_TYPE' TEXT," + // 3: callType
                "'CALLER_DEVICE' TEXT," + // 4: callerDevice
                "'START_TIME' INTEGER," + // 5: startTime
                "'END_TIME' INTEGER," + // 6: endTime
                "'CALL_STATE' INTEGER," + // 7: callState
                "'CALL_TIME' INTEGER," + // 8: callTime
                "'IS_SYNCED' INTEGER);"); // 9: isSynced
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CALL_LOGS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CallLogs entity) {
        // Cleared because the statement can be reused: each null field below skips its bind, and
        // this makes that column NULL instead of the previous entity's value.
        stmt.clearBindings();

        String callId = entity.getCallId();
        if (callId != null) {
            // Bind indices are one-based, so property ordinal n binds at index n + 1; callId at
            // ordinal 0 binds at 1 and isSynced at ordinal 9 binds at 10.
            stmt.bindString(1, callId);
        }

        String fromUser = entity.getFromUser();
        if (fromUser != null) {
            stmt.bindString(2, fromUser);
        }

        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(3, toUser);
        }

        String callType = entity.getCallType();
        if (callType != null) {
            stmt.bindString(4, callType);
        }

        String callerDevice = entity.getCallerDevice();
        if (callerDevice != null) {
            stmt.bindString(5, callerDevice);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }

        Integer callState = entity.getCallState();
        if (callState != null) {
            // The Integer call state widens to long for bindLong and is read back with getInt.
            stmt.bindLong(8, callState);
        }

        Long callTime = entity.getCallTime();
        if (callTime != null) {
            stmt.bindLong(9, callTime);
        }

        Boolean isSynced = entity.getIsSynced();
        if (isSynced != null) {
            // true is stored as 1 and false as 0; a null isSynced skips the bind and stays NULL.
            stmt.bindLong(10, isSynced ? 1L : 0L);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected CallLogs readEntity(Cursor cursor, int offset) {
        CallLogs entity = new CallLogs();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CallLogs entity, int offset) {
        // Text columns keep NULL as null, but the numeric and boolean columns read below do not.
        entity.setCallId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFromUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToUser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCallType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCallerDevice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL numeric column is read as 0, not null; for example a row with NULL END_TIME gives
        // endTime 0, and a later update of that entity writes 0 back to the column rather than
        // NULL.
        entity.setStartTime(cursor.isNull(offset + 5) ? 0 : cursor.getLong(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6));
        entity.setCallState(cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7));
        entity.setCallTime(cursor.isNull(offset + 8) ? 0 : cursor.getLong(offset + 8));
        // Any nonzero stored value reads as true, and NULL reads as false, the same as a stored 0.
        entity.setIsSynced(cursor.isNull(offset + 9) ? false : cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(CallLogs entity, long rowId) {
        // The caller-set callId is the key, so the SQLite rowId passed in is not used.
        return entity.getCallId();
    }

    @Override
    protected String getKey(CallLogs entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getCallId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
