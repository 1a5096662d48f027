/*
 * VcardDao: greenDAO DAO of table VCARD (entity Vcard).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.Vcard;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "VCARD": profiles of users and groups, joined to ROSTER by jid.
 */
public class VcardDao extends AbstractDao<Vcard, String> {

    /**
     * The SQL strings in createTable and dropTable spell this table name out again, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "VCARD";

    /**
     * Properties of entity Vcard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: readEntity adds it to the cursor
         * offset, and bindValues uses it plus one as the 1-based bind index. Only Jid has the
         * primary-key flag set to true, which matches the TEXT primary key in createTable.
         */
        public final static Property Jid = new Property(0, String.class, "jid", true, "JID");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property ThumbImage = new Property(3, String.class, "thumbImage", false, "THUMB_IMAGE");
        public final static Property ServerUserName = new Property(4, String.class, "serverUserName", false, "SERVER_USER_NAME");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property MobileNo = new Property(6, String.class, "mobileNo", false, "MOBILE_NO");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property GroupType = new Property(8, String.class, "groupType", false, "GROUP_TYPE");
        public final static Property ImagePrivacyFlag = new Property(9, String.class, "imagePrivacyFlag", false, "IMAGE_PRIVACY_FLAG");
        public final static Property StatusPrivacyFlag = new Property(10, String.class, "statusPrivacyFlag", false, "STATUS_PRIVACY_FLAG");
        public final static Property LastSeenPrivacyFlag = new Property(11, String.class, "lastSeenPrivacyFlag", false, "LAST_SEEN_PRIVACY_FLAG");
        public final static Property MobileNumberPrivacyFlag = new Property(12, String.class, "mobileNumberPrivacyFlag", false, "MOBILE_NUMBER_PRIVACY_FLAG");
        public final static Property CreatedAt = new Property(13, String.class, "createdAt", false, "CREATED_AT");
        public final static Property UnSentMessage = new Property(14, String.class, "unSentMessage", false, "UN_SENT_MESSAGE");

        /**
         * The private constructor keeps Properties a holder of constants that is never
         * instantiated.
         */
        private Properties() {}
    }

    public VcardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS 'VCARD', so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns must stay in Properties ordinal order, because readEntity reads by position;
        // adding or moving a column here needs the same change in Properties, bindValues and
        // readEntity. JID is TEXT PRIMARY KEY NOT NULL, so every row needs a distinct, non-null
        // jid.
        db.execSQL("CREATE TABLE " + constraint + "'VCARD' (" + //
                "'JID' TEXT PRIMARY KEY NOT NULL," + // 0: jid
                "'NICK_NAME' TEXT," + // 1: nickName
                "'IMAGE' TEXT," + // 2: image
                "'THUMB_IMAGE' TEXT," + // 3: thumbImage
                "'SERVER_USER_NAME' TEXT," + // 4: serverUserName
                "'EMAIL' TEXT," + // 5: email
                "'MOBILE_NO' TEXT," + // 6: mobileNo
                "'STATUS' TEXT," + // 7: status
                "'GROUP_TYPE' TEXT," + // 8: groupType
                "'IMAGE_PRIVACY_FLAG' TEXT," + // 9: imagePrivacyFlag
                "'STATUS_PRIVACY_FLAG' TEXT," + // 10: statusPrivacyFlag
                "'LAST_SEEN_PRIVACY_FLAG' TEXT," + // 11: lastSeenPrivacyFlag
                "'MOBILE_NUMBER_PRIVACY_FLAG' TEXT," + // 12: mobileNumberPrivacyFlag
                "'CREATED_AT' TEXT," + // 13: createdAt
                "'UN_SENT_MESSAGE' TEXT);"); // 14: unSentMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true the statement becomes DROP TABLE IF EXISTS 'VCARD', which does
        // nothing if the table is missing; with false, SQLite reports an error for an absent
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VCARD'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Vcard entity) {
        // The statement is reused for entity after entity, so old values are cleared first. A
        // field that is null below then stays unbound, and SQLite stores an unbound parameter as
        // NULL rather than the previous entity's value.
        stmt.clearBindings();

        // Bind indices are 1-based and equal the Property ordinal plus one: jid (ordinal 0) binds
        // to parameter 1, and unSentMessage (ordinal 14) binds to parameter 15. A null jid leaves
        // parameter 1 NULL, which the NOT NULL key column rejects on insert.
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(1, jid);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }

        String thumbImage = entity.getThumbImage();
        if (thumbImage != null) {
            stmt.bindString(4, thumbImage);
        }

        String serverUserName = entity.getServerUserName();
        if (serverUserName != null) {
            stmt.bindString(5, serverUserName);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }

        String mobileNo = entity.getMobileNo();
        if (mobileNo != null) {
            stmt.bindString(7, mobileNo);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }

        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(9, groupType);
        }

        String imagePrivacyFlag = entity.getImagePrivacyFlag();
        if (imagePrivacyFlag != null) {
            stmt.bindString(10, imagePrivacyFlag);
        }

        String statusPrivacyFlag = entity.getStatusPrivacyFlag();
        if (statusPrivacyFlag != null) {
            stmt.bindString(11, statusPrivacyFlag);
        }

        String lastSeenPrivacyFlag = entity.getLastSeenPrivacyFlag();
        if (lastSeenPrivacyFlag != null) {
            stmt.bindString(12, lastSeenPrivacyFlag);
        }

        String mobileNumberPrivacyFlag = entity.getMobileNumberPrivacyFlag();
        if (mobileNumberPrivacyFlag != null) {
            stmt.bindString(13, mobileNumberPrivacyFlag);
        }

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(14, createdAt);
        }

        String unSentMessage = entity.getUnSentMessage();
        if (unSentMessage != null) {
            stmt.bindString(15, unSentMessage);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and offset is where those columns start
        // in the cursor. In a query that selects other columns first, jid is still found at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected Vcard readEntity(Cursor cursor, int offset) {
        // Creates an empty Vcard and fills it through the overload below, so both read paths share
        // one column mapping.
        Vcard entity = new Vcard();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Vcard entity, int offset) {
        // Each column is checked with isNull before getString, so a SQL NULL becomes a null field.
        // Offsets 0 to 14 follow the Property ordinals.
        entity.setJid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServerUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobileNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroupType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImagePrivacyFlag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatusPrivacyFlag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastSeenPrivacyFlag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMobileNumberPrivacyFlag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreatedAt(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnSentMessage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected String updateKeyAfterInsert(Vcard entity, long rowId) {
        // The key is the jid the caller supplied, not SQLite's row id. For an entity with jid "a"
        // inserted at row id 7, this returns "a" and leaves the entity unchanged.
        return entity.getJid();
    }

    @Override
    protected String getKey(Vcard entity) {
        // Returns a null key for a null entity instead of throwing.
        return entity != null ? entity.getJid() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that Vcard entities may be updated.
        return true;
    }
}
