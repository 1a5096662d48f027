/*
 * Maps Message objects to a 22-column SQLite table whose text primary key MID sits at column 3,
 * not column 0. createTable declares the columns in Properties ordinal order. bindValues fills
 * statement parameters 1 to 22 in that order. readKey and both readEntity overloads read cursor
 * columns offset+0 to offset+21 in the same order, so a column added or moved must change all four
 * places together. Boolean fields are stored as integers 0 or 1 and decoded as nonzero-means-true.
 * String fields are left NULL when absent.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.Message;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, String> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal N is cursor column offset+N and statement parameter N+1. For example, Mid
         * at ordinal 3 is read at offset+3 and bound at parameter 4.
         */
        public final static Property GroupChatSender = new Property(0, String.class, "groupChatSender", false, "GROUP_CHAT_SENDER");
        public final static Property ChatUser = new Property(1, String.class, "chatUser", false, "CHAT_USER");
        public final static Property MsgBody = new Property(2, String.class, "msgBody", false, "MSG_BODY");
        public final static Property Mid = new Property(3, String.class, "mid", true, "MID");
        public final static Property MsgType = new Property(4, String.class, "msgType", false, "MSG_TYPE");
        public final static Property ChatType = new Property(5, String.class, "chatType", false, "CHAT_TYPE");
        public final static Property IsSender = new Property(6, Boolean.class, "isSender", false, "IS_SENDER");
        public final static Property MsgTime = new Property(7, Long.class, "msgTime", false, "MSG_TIME");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property IsCarbon = new Property(9, Boolean.class, "isCarbon", false, "IS_CARBON");
        public final static Property IsFavourite = new Property(10, Boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property ReplyTo = new Property(11, String.class, "replyTo", false, "REPLY_TO");
        public final static Property IsDeleted = new Property(12, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property IsRecall = new Property(13, Boolean.class, "isRecall", false, "IS_RECALL");
        public final static Property IsTranslated = new Property(14, Boolean.class, "isTranslated", false, "IS_TRANSLATED");
        public final static Property TranslatedString = new Property(15, String.class, "translatedString", false, "TRANSLATED_STRING");
        public final static Property BroadcastMid = new Property(16, String.class, "broadcastMessageId", false, "BROADCAST_MID");
        public final static Property MetaData = new Property(17, String.class, "metaData", false, "META_DATA");
        public final static Property TopicId = new Property(18, String.class, "topicId", false, "TOPIC_ID");
        public final static Property EditMessageId = new Property(19, String.class, "editMessageId", false, "EDIT_MESSAGE_ID");
        public final static Property isEdited = new Property(20, String.class, "isEdited", false, "IS_EDITED");
        public final static Property isOriginalMessageAvailable = new Property(21, String.class, "isOriginalMessageAvailable", false, "IS_ORIGINAL_MESSAGE_AVAILABLE");

        private Properties() {}
    }

    /**
     * Only the two-argument constructor sets this. Otherwise it stays null, and attachEntity hands
     * that null to each entity.
     */
    private DaoSession daoSession;

    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table name is written literally here and in dropTable, not taken from TABLENAME, so
        // a rename must touch all three. CHAT_USER and MID are the only NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" + //
                "'GROUP_CHAT_SENDER' TEXT," + // 0: groupChatSender
                "'CHAT_USER' TEXT NOT NULL ," + // 1: chatUser
                "'MSG_BODY' TEXT," + // 2: msgBody
                "'MID' TEXT PRIMARY KEY NOT NULL ," + // 3: mid
                "'MSG_TYPE' TEXT," + // 4: msgType
                "'CHAT_TYPE' TEXT," + // 5: chatType
                "'IS_SENDER' INTEGER DEFAULT(0)," + // 6: isSender
                "'MSG_TIME' LONG," + // 7: msgTime
                "'STATUS' TEXT," + // 8: status
                "'IS_CARBON' INTEGER DEFAULT(0)," + // 9: isCarbon
                "'IS_FAVOURITE' INTEGER DEFAULT(0)," + // 10: isFavourite
                "'REPLY_TO' TEXT," + // 11: replyTo
                "'IS_DELETED' INTEGER DEFAULT(0)," + // 12: isDeleted
                "'IS_RECALL' INTEGER DEFAULT(0)," + // 13: isRecall
                "'IS_TRANSLATED' INTEGER DEFAULT(0)," + // 14: isTranslated
                "'TRANSLATED_STRING' TEXT," + // 15: translatedString
                "'BROADCAST_MID' TEXT," + // 16: broadcastMid
                "'META_DATA' TEXT," +  //17:META_DATA
                "'TOPIC_ID' TEXT," + // 18: topicId
                "'EDIT_MESSAGE_ID' TEXT," + // 19: editMessageId
                "'IS_EDITED' INTEGER DEFAULT(0)," + // 20: isEdited
                "'IS_ORIGINAL_MESSAGE_AVAILABLE' INTEGER DEFAULT(0));"); // 21: isOriginalMessageAvailable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op instead of an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Clearing resets all 22 parameters to NULL. A skipped null string field is therefore
        // stored as NULL and never inherits a value from an earlier entity bound to the same
        // statement.
        stmt.clearBindings();
 
        String groupChatSender = entity.getGroupChatSender();
        if (groupChatSender != null) {
            stmt.bindString(1, groupChatSender);
        }
        // chatUser is bound without a null check. Android's bindString rejects null, and the
        // column is NOT NULL, so every Message written here must carry a chat user.
        stmt.bindString(2, entity.getChatUser());
 
        String msgBody = entity.getMsgBodyString();
        if (msgBody != null) {
            stmt.bindString(3, msgBody);
        }
 
        String mid = entity.getMid();
        // A null mid leaves parameter 4 NULL, which the NOT NULL primary key rejects on insert.
        if (mid != null) {
            stmt.bindString(4, mid);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(5, msgType);
        }
 
        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(6, chatType);
        }
 
        Boolean isSender = entity.getIsSender();
        // The Boolean is unboxed here, so the getter must return a value. true binds 1 and false
        // binds 0; readEntity turns that 1 back into true.
        stmt.bindLong(7, isSender ? 1L : 0L);
 
        // msgTime is held as a String and bound as text, matching getString at offset+7 in
        // readEntity.
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(8, msgTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        Boolean isCarbon = entity.getIsCarbon();
        // isCarbon, isFavourite, isDeleted, isRecall and isTranslated below follow the same rule
        // as isSender. Each is unboxed and bound as 1 or 0 with no null branch.
        stmt.bindLong(10, isCarbon ? 1L: 0L);
 
        Boolean isFavourite = entity.getFavourite();
        stmt.bindLong(11, isFavourite ? 1L: 0L);
 
        String replyTo = entity.getReplyTo();
        if (replyTo != null) {
            stmt.bindString(12, replyTo);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        stmt.bindLong(13, isDeleted ? 1L: 0L);

        Boolean isRecall = entity.getRecall();
        stmt.bindLong(14, isRecall ? 1L: 0L);

        Boolean isTranslated = entity.getTranslated();
        stmt.bindLong(15, isTranslated ? 1L: 0L);

        String translatedString = entity.getTranslatedString();
        if (translatedString != null) {
            stmt.bindString(16, translatedString);
        }

        String broadcastMid = entity.getBroadcastMid();
        if (broadcastMid != null) {
            stmt.bindString(17, broadcastMid);
        }

        String metaData = entity.getMetaData();
        if (metaData != null) {
            stmt.bindString(18, metaData);
        }

        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(19, topicId);
        }
        
        String editMessageId = entity.getEditMessageId();
        if (editMessageId != null) {
            stmt.bindString(20, editMessageId);
        }

        Boolean isEdited = entity.isEdited();
        // The last two booleans, isEdited and isOriginalMessageAvailable, go to parameters 21 and
        // 22, the final two columns of createTable.
        stmt.bindLong(21, isEdited ? 1L: 0L);

        Boolean isOriginalMessageAvailable = entity.isOriginalMessageAvailable();
        stmt.bindLong(22, isOriginalMessageAvailable ? 1L: 0L);
    }

    @Override
    protected void attachEntity(Message entity)
    {
        super.attachEntity(entity);
        // The session is set after the base attach, so the entity holds this DAO's session, or
        // null when the one-argument constructor was used.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+3 (MID), not offset+0, because MID is the fourth column in this
        // table.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // This builds a new Message with the no-argument constructor and fills it through setters.
        // The other readEntity overload does the same for an existing instance.
        Message entity = new Message();
        entity.setMid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupChatSender(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChatUser(cursor.getString(offset + 1));
        entity.setMsgBodyString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChatType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A NULL column yields null. Any stored nonzero value yields true: a stored 1 gives
        // getShort 1, and 1 != 0 is true.
        entity.setIsSender(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMsgTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // getInt is used here and for IS_FAVOURITE, while the in-place overload uses getShort. For
        // the 0 and 1 values bindValues writes, both produce the same Boolean.
        entity.setIsCarbon(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) != 0);
        entity.setFavourite(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) != 0);
        entity.setReplyTo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRecall(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setTranslated(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setTranslatedString(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBroadcastMid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMetaData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTopicId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEditMessageId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEdited(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) != 0);
        entity.setOriginalMessageAvailable(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21) != 0);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setGroupChatSender(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // chatUser is read without an isNull check because the column is NOT NULL.
        entity.setChatUser(cursor.getString(offset + 1));
        entity.setMsgBodyString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChatType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsSender(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMsgTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsCarbon(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setFavourite(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setReplyTo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRecall(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setTranslated(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setTranslatedString(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBroadcastMid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMetaData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTopicId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEditMessageId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEdited(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setOriginalMessageAvailable(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Message entity, long rowId) {
        // The primary key is the entity's own mid, so the rowId SQLite assigned is not used as the
        // key.
        return entity.getMid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Message entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getMid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
