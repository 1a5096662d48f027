/*
 * Maps EditMessage objects to rows of EDIT_MESSAGE, keyed by the message id string rather than an
 * SQLite row id. createTable and dropTable manage the schema, bindValues writes an entity into a
 * prepared statement, and the readKey and readEntity methods rebuild entities from cursor columns.
 * Empty strings and empty mention lists are stored as NULL and come back as empty strings or null.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.ListToStringConverter;
import com.norroria.flydatabase.model.EditMessage;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

import java.util.List;

public class EditMessageDao extends AbstractDao<EditMessage, String> {

    public static final String TABLENAME = "EDIT_MESSAGE";

    /**
     * Properties of entity EditMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor position and one less than its bind index in
         * bindValues; the entity field name messageId differs from the column name.
         */
        public final static Property EDIT_MESSAGE_ID = new Property(0, String.class, "messageId", true, "EDIT_MESSAGE_ID");
        public final static Property PARENT_MESSAGE_ID = new Property(1, String.class, "parentMessageId", false, "PARENT_MESSAGE_ID");
        public final static Property EDITED_TEXT_CONTENT = new Property(2, String.class, "editedTextContent", false, "EDITED_TEXT_CONTENT");
        public final static Property MENTIONED_USERS_IDS = new Property(3, String.class, "mentionedUsersIds", false, "MENTIONED_USERS_IDS");

        private Properties() {}
    }


    public EditMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "EDIT_MESSAGE (" + //
                "'EDIT_MESSAGE_ID' TEXT PRIMARY KEY," + // 0: messageId
                "'PARENT_MESSAGE_ID' TEXT," + // 1: parentMessageId
                "'EDITED_TEXT_CONTENT' TEXT ," + // 2: editedTextContent
                "'MENTIONED_USERS_IDS' TEXT" + // 3: mentionedUsersIds
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "EDIT_MESSAGE";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EditMessage entity) {
        // Clearing first means every field skipped below is bound as NULL rather than keeping a
        // value from an earlier entity bound to the same statement.
        stmt.clearBindings();

        String messageId = entity.getMessageId();
        if (!messageId.isEmpty()) {
            stmt.bindString(1, messageId);
        }

        String parentMessageId = entity.getParentMessageId();
        // Empty strings become NULL, and readEntity turns NULL back into "", so a parentMessageId
        // of "" survives a round trip.
        if (!parentMessageId.isEmpty()) {
            stmt.bindString(2, parentMessageId);
        }

        String editedTextContent = entity.getEditedTextContent();
        if (!editedTextContent.isEmpty()) {
            stmt.bindString(3, editedTextContent);
        }

        List<String> mentionedUsersIds = entity.getMentionedUsersIds();
        // A null list and an empty list are both stored as NULL and both read back as null.
        if(mentionedUsersIds != null && !mentionedUsersIds.isEmpty()) {
            // The list is flattened into one TEXT value; readEntity reverses it with
            // convertToEntityProperty.
            stmt.bindString(4, new ListToStringConverter().convertToDatabaseValue(mentionedUsersIds));
        }

    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected EditMessage readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. NULL text columns become "" and a NULL mention column
        // becomes null, matching what bindValues skipped.
        EditMessage entity = new EditMessage( //
                cursor.getString(offset + 0),  // messageId
                cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1),  // parentMessageId
                cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : new ListToStringConverter().convertToEntityProperty(cursor.getString(offset + 3))
        );
        return entity;
    }
     
    @Override
    protected void readEntity(Cursor cursor, EditMessage entity, int offset) {
        entity.setMessageId(cursor.getString(offset + 0));
        entity.setParentMessageId( cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1));
        entity.setEditedTextContent(cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2));
        entity.setMentionedUsersIds(cursor.isNull(offset + 3) ? null : new ListToStringConverter().convertToEntityProperty(cursor.getString(offset + 3)));

    }
    
    @Override
    protected String updateKeyAfterInsert(EditMessage entity, long rowId) {
        // The row id SQLite assigned is ignored because the key is the message id the entity
        // already holds.
        return entity.getMessageId();
    }
    
    @Override
    protected String getKey(EditMessage entity) {
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
