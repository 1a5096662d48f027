/*
 * RecentDao: greenDAO DAO of table RECENT (entity Recent).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.Recent;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "RECENT": the recent chats, one row a chat jid (and topic).
 */
public class RecentDao extends AbstractDao<Recent, Long> {

    /**
     * Must equal the table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "RECENT";

    /**
     * Properties of entity Recent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Sixteen properties with ordinals 0 to 15, in the column order of createTable; readEntity
         * reads ordinal n at offset + n and bindValues binds it at slot n + 1, so any new column
         * has to be added in the same place in all four.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Jid = new Property(1, String.class, "jid", false, "JID");
        public final static Property Mid = new Property(2, String.class, "mid", false, "MID");
        /**
         * The property is a String even though createTable declares the column LONG.
         */
        public final static Property MsgTime = new Property(3, String.class, "msgTime", false, "MSG_TIME");
        /**
         * An Integer bound with bindLong; a NULL in the column reads back as 0, not null.
         */
        public final static Property UnReadCount = new Property(4, Integer.class, "unReadCount", false, "UN_READ_COUNT");
        /**
         * The five Boolean properties (IsPinned, IsUnread, IsArchive, IsAdminBlocked,
         * IsChatLocked) are stored as INTEGER 1 or 0 and read back as false when NULL.
         */
        public final static Property IsPinned = new Property(5, Boolean.class, "isPinned", false, "IS_PINNED");
        public final static Property PinnedTime = new Property(6, String.class, "pinnedTime", false, "PINNED_TIME");
        public final static Property IsUnread = new Property(7, Boolean.class, "isUnread", false, "IS_UNREAD");
        public final static Property IsArchive = new Property(8, Boolean.class, "isArchive", false, "IS_ARCHIVE");
        public final static Property IsAdminBlocked = new Property(9, Boolean.class, "isAdminBlocked", false, "IS_ADMIN_BLOCKED");
        public final static Property IsChatLocked = new Property(10, Boolean.class, "isChatLocked", false, "IS_CHAT_LOCKED");
        public final static Property BroadcastTime = new Property(11, String.class, "broadcastTime", false, "BROADCAST_TIME");
        public final static Property MetaData = new Property(12, String.class, "metaData", false, "META_DATA");
        public final static Property TopicId = new Property(13, String.class, "topicId", false, "TOPIC_ID");
        public final static Property UnreadMessageId = new Property(14, String.class, "unreadMessageId", false, "UNREAD_MESSAGE_ID");
        public final static Property ServerUnreadMessageCount = new Property(15, Integer.class, "serverUnreadMessageCount", false, "SERVER_UNREAD_MESSAGE_COUNT");

        /**
         * Private constructor: the class only holds constants.
         */
        private Properties() {}
    }

    /**
     * Kept so attachEntity can hand this session to every Recent it attaches.
     */
    private DaoSession daoSession;

    public RecentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MSG_TIME is declared LONG while every other non-TEXT column is INTEGER; under SQLite
        // type affinity rules a declared type of LONG gets NUMERIC affinity, so digit strings
        // bound to it are stored as numbers.
        db.execSQL("CREATE TABLE " + constraint + "'RECENT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'JID' TEXT," + // 1: jid
                "'MID' TEXT," + // 2: mid
                "'MSG_TIME' LONG," + // 3: msgTime
                "'UN_READ_COUNT' INTEGER," + // 4: unReadCount
                "'IS_PINNED' INTEGER," + // 5: isPinned
                "'PINNED_TIME' TEXT," + // 6: pinnedTime
                "'IS_UNREAD' INTEGER," + // 7: isUnread
                "'IS_ARCHIVE' INTEGER," + // 8: isArchive
                "'IS_ADMIN_BLOCKED' INTEGER," + // 9: isAdminBlocked
                "'IS_CHAT_LOCKED' INTEGER," + // 10: isChatLocked
                "'BROADCAST_TIME' TEXT," + // 11: broadcastTime
                "'META_DATA' TEXT," + // 12: metaData
                "'TOPIC_ID' TEXT," + // 13: topicId
                "'UNREAD_MESSAGE_ID' TEXT," + // 14: unreadMessageId
                "'SERVER_UNREAD_MESSAGE_COUNT' INTEGER);"); // 15: serverUnreadMessageCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false makes a drop of a missing table an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECENT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Recent entity) {
        // All slots are reset to NULL first, because the many null checks below skip binding, and
        // a reused statement would otherwise keep another row's value in those slots.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL so SQLite assigns the rowid through INTEGER PRIMARY
            // KEY; updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }

        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }

        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            // msgTime is bound as a string into the LONG column; see createTable for how SQLite
            // stores it.
            stmt.bindString(4, msgTime);
        }

        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            // Unboxing the Integer and widening it to long makes bindLong accept it; only non-null
            // values reach here.
            stmt.bindLong(5, unReadCount);
        }

        Boolean isPinned = entity.getIsPinned();
        if (isPinned != null) {
            // Booleans are bound as 1 for true and 0 for false; a null leaves the column NULL,
            // which readEntity later turns into false.
            stmt.bindLong(6, isPinned ? 1L : 0L);
        }

        String pinnedTime = entity.getPinnedTime();
        if (pinnedTime != null) {
            stmt.bindString(7, pinnedTime);
        }

        Boolean isUnread = entity.isUnread();
        if (isUnread != null) {
            // Slot 8 is ordinal 7, IS_UNREAD; the read side uses offset + 7 for the same column.
            stmt.bindLong(8, isUnread ? 1L : 0L);
        }

        Boolean isArchive = entity.isArchive();
        if (isArchive != null) {
            stmt.bindLong(9, isArchive ? 1L : 0L);
        }

        Boolean isAdminBlocked = entity.isAdminBlocked();
        if (isAdminBlocked != null) {
            stmt.bindLong(10, isAdminBlocked ? 1L : 0L);
        }

        Boolean isChatLocked = entity.isChatLocked();
        if (isChatLocked != null) {
            stmt.bindLong(11, isChatLocked ? 1L : 0L);
        }

        String broadcastTime = entity.getBroadcastTime();
        if (broadcastTime != null) {
            stmt.bindString(12, broadcastTime);
        }

        String metaData = entity.getMetaData();
        if (metaData != null) {
            stmt.bindString(13, metaData);
        }

        String topicId = entity.getTopicId();
        if (topicId != null) {
            // TOPIC_ID is slot 14, ordinal 13; topicId is bound only when non-null.
            stmt.bindString(14, topicId);
        }

        String unreadMessageId = entity.getUnreadMessageId();
        if (unreadMessageId != null) {
            stmt.bindString(15, unreadMessageId);
        }

        Integer serverUnreadMessageCount = entity.getServerUnreadMessageCount();
        if (serverUnreadMessageCount != null) {
            // Slot 16 is the last of the sixteen columns; a new column would bind at 17 and read
            // at offset + 16.
            stmt.bindLong(16, serverUnreadMessageCount);
        }
    }

    @Override
    protected void attachEntity(Recent entity) {
        // Base attach first, then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Column 0 relative to offset is the rowid; NULL gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Recent readEntity(Cursor cursor, int offset) {
        // A fresh Recent is filled by the shared mapping method, which is also usable on an
        // existing instance.
        Recent entity = new Recent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Recent entity, int offset) {
        // Columns are read at offset plus their ordinal, so with offset 10 the _id comes from
        // cursor column 10 and SERVER_UNREAD_MESSAGE_COUNT from column 25.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The two counts and the five flags replace NULL with 0 or false, so a null written by
        // bindValues does not come back as null; the String columns keep null.
        entity.setUnReadCount(cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
        entity.setIsPinned(cursor.isNull(offset + 5) ? false : cursor.getShort(offset + 5) != 0);
        entity.setPinnedTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnread(cursor.isNull(offset + 7) ? false : cursor.getShort(offset + 7) != 0);
        entity.setArchive(cursor.isNull(offset + 8) ? false : cursor.getShort(offset + 8) != 0);
        entity.setAdminBlocked(cursor.isNull(offset + 9) ? false : cursor.getShort(offset + 9) != 0);
        entity.setChatLocked(cursor.isNull(offset + 10) ? false : cursor.getShort(offset + 10) != 0);
        entity.setBroadcastTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMetaData(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTopicId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnreadMessageId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // A NULL server unread count reads as 0, like unReadCount.
        entity.setServerUnreadMessageCount(cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(Recent entity, long rowId) {
        // The rowid SQLite returned becomes the entity id, which later updates and deletes use as
        // the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Recent entity) {
        // Null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets Recent rows be updated in place by key.
        return true;
    }
}
