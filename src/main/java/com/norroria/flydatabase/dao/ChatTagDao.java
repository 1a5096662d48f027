/*
 * ChatTagDao: greenDAO DAO of table CHAT_TAG (entity TagModel).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.TagModel;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_TAG": the user's chat tags (member ids as a JSON list).
 */
public class ChatTagDao extends AbstractDao<TagModel, String> {

    public static final String TABLENAME = "CHAT_TAG";

    /**
     * Properties of entity TagModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Field Id uses entity property name "tagid" and column TAG_ID, the text primary key.
         */
        public final static Property Id = new Property(0, String.class, "tagid", true, "TAG_ID");
        public final static Property TagName = new Property(1, String.class, "tagname", false, "TAG_NAME");
        public final static Property TagInfo = new Property(2, String.class, "taginfo", false, "TAG_INFO");
        /**
         * Member ids are taken from the entity as one String and stored as-is, with no converter
         * in this DAO.
         */
        public final static Property MemberIdList = new Property(3, String.class, "memberidlist", false, "MEMBER_ID_LIST");
        public final static Property IsRecommendedTag = new Property(4, Boolean.class, "isRecommentedTag", false, "IS_RECOMMENDED_TAG");
        /**
         * CURRENT_USER_ID is a plain column outside the key, so a tag id can appear only once in
         * the whole table whatever user it belongs to.
         */
        public final static Property CurrentUserId = new Property(5, String.class, "currentUserId", false, "CURRENT_USER_ID");
        /**
         * Property "order" maps to column TAG_ORDER, so raw SQL must name TAG_ORDER while
         * QueryBuilder code can use Properties.Order.
         */
        public final static Property Order = new Property(6, Integer.class, "order", false, "TAG_ORDER");

        private Properties() {}
    }

    public ChatTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are declared in ordinal order, which fixes the cursor indices in readEntity and
        // the bind indices in bindValues; the three must change together.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_TAG' (" + //
                "'TAG_ID' TEXT PRIMARY KEY NOT NULL," + // 0: tagid
                "'TAG_NAME' TEXT," + // 1: tagname
                "'TAG_INFO' TEXT," + // 2: taginfo
                "'MEMBER_ID_LIST' TEXT," + // 3: memberidlist
                "'IS_RECOMMENDED_TAG' INTEGER," + // 4: isRecommentedTag
                "'CURRENT_USER_ID' TEXT," + // 5: currentUserId
                "'TAG_ORDER' INTEGER);"); // 6: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_TAG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TagModel entity) {
        // Cleared so each null field skipped below binds NULL on a reused statement instead of
        // keeping an earlier entity's value.
        stmt.clearBindings();

        // The key comes from geTagId, the same getter used by updateKeyAfterInsert and getKey, so
        // all three agree on an entity's key.
        String tagid = entity.geTagId();
        if (tagid != null) {
            stmt.bindString(1, tagid);
        }

        String tagname = entity.getTagname();
        if (tagname != null) {
            stmt.bindString(2, tagname);
        }

        String taginfo = entity.getTaginfo();
        if (taginfo != null) {
            stmt.bindString(3, taginfo);
        }

        String memberidlist = entity.getMemberIdlist();
        if (memberidlist != null) {
            stmt.bindString(4, memberidlist);
        }

        Boolean isRecommentedTag = entity.getisRecomendedTag();
        if (isRecommentedTag != null) {
            // The Boolean is stored as 1 or 0; a null flag leaves the column NULL.
            stmt.bindLong(5, isRecommentedTag ? 1L : 0L);
        }

        String currentUserId = entity.getcurrentUserId();
        if (currentUserId != null) {
            stmt.bindString(6, currentUserId);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            // order binds at index 7 even though its column is TAG_ORDER; binding is by position,
            // not by name.
            stmt.bindLong(7, order);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected TagModel readEntity(Cursor cursor, int offset) {
        TagModel entity = new TagModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, TagModel entity, int offset) {
        entity.setTagId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTagname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaginfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberIdlist(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // NULL reads back as false and any nonzero value as true, so a flag that was null when
        // saved loads as false.
        entity.setisRecommentedTag(cursor.isNull(offset + 4) ? false : cursor.getShort(offset + 4) != 0);
        entity.setCurentUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A NULL TAG_ORDER loads as 0, the same as an explicitly stored order of 0.
        entity.setOrder(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(TagModel entity, long rowId) {
        // The caller-set tag id is the key, so the SQLite rowId passed in is not used.
        return entity.geTagId();
    }

    @Override
    protected String getKey(TagModel entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.geTagId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
