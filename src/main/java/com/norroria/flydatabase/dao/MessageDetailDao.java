/*
 * Maps MessageDetail objects to a five-column SQLite table keyed by the text id MID at column 0.
 * The list of mentioned user ids is stored in one text column. ListToStringConverter turns the
 * list into a String on write in bindValues and turns that String back into a list on read in both
 * readEntity overloads. Columns, Properties ordinals, statement parameters (ordinal+1) and cursor
 * offsets (offset+ordinal) follow the same order, so they must change together.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.ListToStringConverter;
import com.norroria.flydatabase.model.MessageDetail;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "MESSAGE_DETAIL".
*/
public class MessageDetailDao extends AbstractDao<MessageDetail, String> {

    public static final String TABLENAME = "MESSAGE_DETAIL";

    /**
     * Properties of entity MessageDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 4 is declared as a String property because the list is held in the column as
         * converted text.
         */
        public final static Property MId = new Property(0, String.class, "mid", true, "MID");
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property MessageType = new Property(2, String.class, "message_type", false, "MESSAGE_TYPE");
        public final static Property ReplyTo = new Property(3, String.class, "replyTo", false, "REPLY_TO");
        public final static Property MentionedUsersIds = new Property(4, String.class, "mentionedUsersIds", false, "MENTIONED_USERS_IDS");

        private Properties() {}
    }

    /**
     * Only the two-argument constructor sets this. Otherwise it stays null, and attachEntity
     * passes that null to each entity.
     */
    private DaoSession daoSession;

    public MessageDetailDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table name is spelled out here and in dropTable instead of using TABLENAME, so a
        // rename must touch all three.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_DETAIL' (" + //
                "'MID' TEXT PRIMARY KEY NOT NULL ," + // 0: mid
                "'MESSAGE' TEXT," + // 1: message
                "'MESSAGE_TYPE' TEXT," + // 2: message_type
                "'REPLY_TO' TEXT ," + // 3: REPLY_TO
                " 'MENTIONED_USERS_IDS' TEXT );"); // 4: mentioned_users_ids
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE_DETAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageDetail entity) {
        // All five parameters start as NULL, so any field skipped below is stored as NULL on this
        // statement.
        stmt.clearBindings();
 
        String mid = entity.getMid();
        // A null mid leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        if (mid != null) {
            stmt.bindString(1, mid);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(3, messageType);
        }
 
        String replyTo = entity.getReplyTo();
        if (replyTo != null) {
            stmt.bindString(4, replyTo);
        }

        List<String> mentioned_users_ids = entity.getMentionedUsersIds();
        // An empty list is treated like null and leaves the column NULL. readEntity then maps NULL
        // back to null, so saving an empty list reads back as null, not as an empty list.
        if (mentioned_users_ids != null && !mentioned_users_ids.isEmpty()) {
            stmt.bindString(5, new ListToStringConverter().convertToDatabaseValue(mentioned_users_ids));
        }
    }

    @Override
    protected void attachEntity(MessageDetail entity)
    {
        super.attachEntity(entity);
        // The entity receives the session only after the base attach has run.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    protected MessageDetail readEntity(Cursor cursor, int offset) {
        // MID is read without an isNull check because the NOT NULL key always holds a value. A
        // non-NULL mentioned-ids column is passed through a fresh converter to rebuild the list.
        MessageDetail entity = new MessageDetail( //
            cursor.getString(offset + 0), // mid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // messageType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // replyTo
                cursor.isNull(offset + 4) ? null : new ListToStringConverter().convertToEntityProperty(cursor.getString(offset + 4)) // Mentioned Users
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        String entity = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);    
        return entity;
    }
   
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, MessageDetail entity, int offset) {
        entity.setMid(cursor.getString(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReplyTo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // This mirrors the constructor path above but updates an existing instance, overwriting
        // the list with null when the column is NULL.
        entity.setMentionedUsersIds(cursor.isNull(offset + 4) ? null : new ListToStringConverter().convertToEntityProperty(cursor.getString(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MessageDetail entity, long rowId) {
        // The key is the entity's own mid; the rowId from the insert is not used.
        return entity.getMid();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(MessageDetail entity) {
        // A null entity gives a null key.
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
