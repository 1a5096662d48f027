/*
 * MuteStatusDao: greenDAO DAO of table MUTE_STATUS (entity MuteStatusModel).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.MuteStatusModel;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "MUTE_STATUS": the muted chats, one row a jid.
 */
public class MuteStatusDao extends AbstractDao<MuteStatusModel, String> {

    /**
     * Must match the name written in createTable and dropTable.
     */
    public static final String TABLENAME = "MUTE_STATUS";

    /**
     * Properties of entity MuteStatusModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is the String column MUTE_USER_JID, ordinal 0, so this DAO's key type is String,
         * not a rowid.
         */
        public final static Property MuteUserJid = new Property(0, String.class, "userJId", true, "MUTE_USER_JID");
        /**
         * Stored as INTEGER 1 or 0; see bindValues and readEntity for the conversion.
         */
        public final static Property IsGroupChat = new Property(1, Boolean.class, "isGroupChat", false, "IS_GROUP_CHAT");
        public final static Property MuteUpdateTime = new Property(2, String.class, "muteUpdateTime", false, "MUTE_UPDATE_TIME");

        /**
         * Private constructor: the class is a holder for constants only.
         */
        private Properties() {}
    }

    public MuteStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MUTE_USER_JID is TEXT PRIMARY KEY NOT NULL, so at most one row exists per jid, and
        // inserting an entity whose jid is null fails on the NOT NULL constraint because
        // bindValues leaves that slot NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MUTE_STATUS' (" + //
                "'MUTE_USER_JID' TEXT PRIMARY KEY NOT NULL," + // 0: userJId
                "'IS_GROUP_CHAT' INTEGER," + // 1: isGroupChat
                "'MUTE_UPDATE_TIME' TEXT);"); // 2: muteUpdateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MUTE_STATUS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MuteStatusModel entity) {
        // Clearing first makes every skipped null field bind as NULL rather than a stale value
        // from the last use of the statement.
        stmt.clearBindings();

        String userJId = entity.getUserJId();
        if (userJId != null) {
            stmt.bindString(1, userJId);
        }

        Boolean isGroupChat = entity.isGroupChat();
        if (isGroupChat != null) {
            // true is written as 1 and false as 0; a null Boolean leaves the column NULL.
            stmt.bindLong(2, isGroupChat ? 1L : 0L);
        }

        String muteUpdateTime = entity.getMuteUpdateTime();
        if (muteUpdateTime != null) {
            stmt.bindString(3, muteUpdateTime);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is read as a String from column 0 relative to offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected MuteStatusModel readEntity(Cursor cursor, int offset) {
        MuteStatusModel entity = new MuteStatusModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MuteStatusModel entity, int offset) {
        entity.setUserJId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // NULL stays null here, and any nonzero integer reads as true: 1 gives true, 0 gives
        // false.
        entity.setGroupChat(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setMuteUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(MuteStatusModel entity, long rowId) {
        // rowId is ignored: the key is the jid, which the entity already holds, so nothing is
        // written back.
        return entity.getUserJId();
    }

    @Override
    protected String getKey(MuteStatusModel entity) {
        // Returns the jid key, or null when the entity is null.
        return entity != null ? entity.getUserJId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets existing mute rows be updated by key.
        return true;
    }
}
