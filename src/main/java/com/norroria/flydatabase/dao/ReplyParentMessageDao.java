/*
 * Maps ReplyParentMessage entities to and from rows of the REPLYPARENTMESSAGE SQLite table through
 * the greenDAO-style AbstractDao base. The Properties indexes, the column order in createTable,
 * the 1-based bind slots in bindValues and the cursor offsets in readEntity all follow one column
 * order, so a change to one must be made in all four. Rows are keyed by the string MID column
 * rather than by a SQLite row id. An entity is written by binding its getters into a statement and
 * read back by copying cursor columns into its setters. Each attached entity is handed this DAO's
 * session.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.ReplyParentMessage;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * The key type is String because MID is the table's declared primary key.
 */
public class ReplyParentMessageDao extends AbstractDao<ReplyParentMessage, String> {

    public static final String TABLENAME = "REPLYPARENTMESSAGE";

    /**
     * Properties of entity ReplyParentMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal, which readEntity uses as the
         * cursor offset and which is one less than the bind index in bindValues. Only ParentMid
         * passes true as its fourth argument, matching the PRIMARY KEY column.
         */
        public final static Property GroupChatSender = new Property(0, String.class, "groupChatSender", false, "GROUP_CHAT_SENDER");
        public final static Property ParentChatUser = new Property(1, String.class, "chatUser", false, "CHAT_USER");
        public final static Property ParentMsgBody = new Property(2, String.class, "msgBody", false, "MSG_BODY");
        public final static Property ParentMid = new Property(3, String.class, "mid", true, "MID");
        public final static Property ParentMsgType = new Property(4, String.class, "msgType", false, "MSG_TYPE");
        public final static Property ParentChatType = new Property(5, String.class, "chatType", false, "CHAT_TYPE");
        public final static Property ParentIsSender = new Property(6, Boolean.class, "isSender", false, "IS_SENDER");
        public final static Property ParentMsgTime = new Property(7, Long.class, "msgTime", false, "MSG_TIME");
        public final static Property ParentStatus = new Property(8, String.class, "status", false, "STATUS");
        public final static Property ParentIsCarbon = new Property(9, Boolean.class, "isCarbon", false, "IS_CARBON");
        public final static Property ParentIsFavourite = new Property(10, Boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property ParentReplyTo = new Property(11, String.class, "replyTo", false, "REPLY_TO");
        public final static Property ParentIsDeleted = new Property(12, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property ParentIsRecall = new Property(13, Boolean.class, "isRecall", false, "IS_RECALL");
        public final static Property ParentIsTranslated = new Property(14, Boolean.class, "isTranslated", false, "IS_TRANSLATED");
        public final static Property ParentTranslatedString = new Property(15, String.class, "translatedString", false, "TRANSLATED_STRING");
        public final static Property ParentBroadcastMid = new Property(16, String.class, "broadcastMessageId", false, "BROADCAST_MID");
        public final static Property ParentMetaData = new Property(17, String.class, "metaData", false, "META_DATA");
        public final static Property ParentTopicId = new Property(18, String.class, "topicId", false, "TOPIC_ID");

        /**
         * Private so the class only serves as a holder of constants.
         */
        private Properties() {}
    }

    /**
     * Set only by the two-argument constructor, so with the one-argument constructor attachEntity
     * hands entities a null session.
     */
    private DaoSession daoSession;


    public ReplyParentMessageDao(DaoConfig config) {
        super(config);
    }

    public ReplyParentMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can be run on every open. With false it fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Boolean fields are stored as INTEGER with DEFAULT(0), so a row inserted without them
        // reads back as false. CHAT_USER and MID are NOT NULL, so inserts without them are
        // rejected.
        db.execSQL("CREATE TABLE " + constraint + "'REPLYPARENTMESSAGE' (" + //
                "'GROUP_CHAT_SENDER' TEXT," + // 0: groupChatSender,
                "'CHAT_USER' TEXT NOT NULL ," + // 1: chatUser
                "'MSG_BODY' TEXT," + // 2: msgBody
                "'MID' TEXT PRIMARY KEY NOT NULL ," + // 3: mid
                "'MSG_TYPE' TEXT," + // 4: msgType
                "'CHAT_TYPE' TEXT," + // 5: chatType
                "'IS_SENDER' INTEGER DEFAULT(0)," + // 6: isSender
                "'MSG_TIME' LONG," + // 7: msgTime
                "'STATUS' TEXT," + // 8: status
                "'IS_CARBON' INTEGER DEFAULT(0)," + // 9: isCarbon
                "'IS_FAVOURITE' INTEGER DEFAULT(0)," + //10: isFavourite
                "'REPLY_TO' TEXT," + //11: replyTo
                "'IS_DELETED' INTEGER DEFAULT(0)," + //12: isDeleted
                "'IS_RECALL' INTEGER DEFAULT(0)," + //13: isRecall
                "'IS_TRANSLATED' INTEGER DEFAULT(0)," +//14:isTranslated
                "'TRANSLATED_STRING' TEXT," + // 15: translatedString
                "'BROADCAST_MID' TEXT," + // 16: broadcastMessageId
                "'META_DATA' TEXT," + //17: metaData
                "'TOPIC_ID' TEXT );"); // 18: topicId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error instead of being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPLYPARENTMESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ReplyParentMessage entity) {
        // The statement is reused across entities, and nullable fields are skipped below rather
        // than bound. Clearing first makes any skipped slot bind as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        // Slot numbers are the Properties ordinal plus one, because SQLite parameters are 1-based.
        // For example, groupChatSender has ordinal 0 and binds to slot 1.
        String groupChatSender = entity.getParentMessageGroupChatSender();
        if (groupChatSender != null) {
            stmt.bindString(1, groupChatSender);
        }
        // Bound without a null check, so callers must set chatUser before insert. Its column is
        // NOT NULL in any case.
        stmt.bindString(2, entity.getParentMessageChatUser());

        String message = entity.getParentMessageMsgBodyString();
        if (message != null) {
            stmt.bindString(3, message);
        }

        // MID is the primary key. Leaving it unset leaves slot 4 NULL, and the NOT NULL constraint
        // then rejects the row.
        String mid = entity.getParentMessageMid();
        if (mid != null) {
            stmt.bindString(4, mid);
        }

        String msgType = entity.getParentMessageMsgType();
        if (msgType != null) {
            stmt.bindString(5, msgType);
        }
        String chatType = entity.getParentMessageChatType();
        if (chatType != null) {
            stmt.bindString(6, chatType);
        }

        // Each boolean is stored as 1 for true and 0 for false, the form readEntity turns back
        // into a boolean with a non-zero test.
        stmt.bindLong(7, entity.getParentMessageIsSender() ? 1 : 0);

        String msgTime = entity.getParentMessageMsgTime();
        if (msgTime != null) {
            stmt.bindString(8, msgTime);
        }
        String status = entity.getParentMessageStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }

       stmt.bindLong(10, entity.getParentMessageIsCarbon() ? 1 : 0);
       stmt.bindLong(11, entity.getParentMessageFavourite() ? 1 : 0);

        String replyTo = entity.getParentMessageReplyTo();
        if (replyTo != null){
            stmt.bindString(12, replyTo);
        }

        // Deleted, recall and translated flags take slots 13 to 15, matching ordinals 12 to 14.
        stmt.bindLong(13,entity.getIsParentMessageDeleted() ? 1 : 0);
        stmt.bindLong(14,entity.getParentMessageRecall() ? 1 : 0);
        stmt.bindLong(15,entity.getParentMessageTranslated() ? 1 : 0);

        String translatedText = entity.getParentMessageTranslatedString();
        if (translatedText != null){
            stmt.bindString(16, translatedText);
        }

        String broadcastMessageId = entity.getParentMessageBroadcastMid();
        if (broadcastMessageId != null){
            stmt.bindString(17, broadcastMessageId);
        }

        String metaData = entity.getParentMessageMetaData();
        if (metaData != null){
            stmt.bindString(18, metaData);
        }

        // The last column, ordinal 18, binds to slot 19.
        String topicId = entity.getParentMessageTopicId();
        if (topicId != null){
            stmt.bindString(19, topicId);
        }
    }

    @Override
    protected void attachEntity(ReplyParentMessage entity) {
        // The base class attaches the entity first. The session is then stored on the entity so it
        // can reach other DAOs from the same session.
        super.attachEntity(entity);
        entity.setParentMessageDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the MID column, which sits at position 3 after this entity's start offset.
        // For example, with offset 0 it is read from column 3, and with offset 5 from column 8.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    /** @inheritdoc */
    @Override
    public ReplyParentMessage readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the row starting at offset. Offset allows this entity's
        // columns to begin partway through a wider cursor row.
        ReplyParentMessage entity = new ReplyParentMessage();
        // Every nullable column is checked with isNull first, so a SQL NULL becomes a Java null
        // rather than an empty string or zero.
        entity.setParentMessageMid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentMessageGroupChatSender(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // No isNull check here, since the column is declared NOT NULL.
        entity.setParentMessageChatUser(cursor.getString(offset + 1));
        entity.setParentMessageMsgBodyString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentMessageMsgType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentMessageChatType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A stored integer becomes true when non-zero. For example, 1 reads as true and 0 as
        // false. A NULL cell is passed on as null.
        entity.setParentMessageIsSender(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setParentMessageMsgTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParentMessageStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParentMessageIsCarbon(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) != 0);
        entity.setParentMessageFavourite(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) != 0);
        entity.setParentMessageReplyTo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsParentMessageDeleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setParentMessageRecall(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setParentMessageTranslated(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setParentMessageTranslatedString(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setParentMessageBroadcastMid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setParentMessageMetaData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setParentMessageTopicId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReplyParentMessage entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, including its key,
        // with the same column mapping as the creating readEntity.
        entity.setParentMessageGroupChatSender(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentMessageChatUser(cursor.getString(offset + 1));
        entity.setParentMessageMsgBodyString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentMessageMid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentMessageMsgType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentMessageChatType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentMessageIsSender(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setParentMessageMsgTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParentMessageStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParentMessageIsCarbon(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setParentMessageFavourite(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setParentMessageReplyTo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsParentMessageDeleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setParentMessageRecall(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setParentMessageTranslated(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setParentMessageTranslatedString(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setParentMessageBroadcastMid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setParentMessageMetaData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setParentMessageTopicId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ReplyParentMessage entity, long rowId) {
        // The SQLite rowId is ignored because the entity's key is its MID string, which is already
        // known before insert.
        return entity.getParentMessageMid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ReplyParentMessage entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getParentMessageMid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update rows for existing entities, matched by their
        // MID key.
        return true;
    }

}
