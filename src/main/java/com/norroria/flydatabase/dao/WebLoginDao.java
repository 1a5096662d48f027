/*
 * WebLoginDao: greenDAO DAO of table WEB_LOGIN (entity WebLogin).
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.WebLogin;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "WEB_LOGIN": the web sessions logged in by QR code.
 */
public class WebLoginDao extends AbstractDao<WebLogin, Long> {

    /**
     * The SQL in createTable and dropTable repeats this table name literally.
     */
    public static final String TABLENAME = "WEB_LOGIN";

    /**
     * Properties of entity WebLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The constant names, entity property names and column names differ here: QrUniqueToken
         * maps property qrUniqeToken, BrowserName maps webBrowserName, and OsVersion maps osName,
         * which is stored in OS_VERSION. Query code must use these constants, not guessed names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QrUniqueToken = new Property(1, String.class, "qrUniqeToken", false, "QR_UNIQUE_TOKEN");
        public final static Property BrowserName = new Property(2, String.class, "webBrowserName", false, "BROWSER_NAME");
        public final static Property OsVersion = new Property(3, String.class, "osName", false, "OS_VERSION");
        public final static Property LastLoginTime = new Property(4, String.class, "lastLoginTime", false, "LAST_LOGIN_TIME");

        private Properties() {}
    }

    public WebLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing
        // table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' INTEGER PRIMARY KEY aliases SQLite's row id. Column order must follow the Property
        // ordinals, because bindValues and readEntity address columns by position.
        db.execSQL("CREATE TABLE " + constraint + "'WEB_LOGIN' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'QR_UNIQUE_TOKEN' TEXT," + // 1: qrUniqeToken
                "'BROWSER_NAME' TEXT," + // 2: webBrowserName
                "'OS_VERSION' TEXT," + // 3: osName
                "'LAST_LOGIN_TIME' TEXT);"); // 4: lastLoginTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEB_LOGIN'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WebLogin entity) {
        // Clearing the bindings first means a null id leaves parameter 1 unbound, which is NULL.
        // On insert, SQLite then assigns the row id for the INTEGER PRIMARY KEY column itself.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The Long is unboxed only after the null check above, so a missing id cannot throw
            // here.
            stmt.bindLong(1, id);
        }

        String qrUniqeToken = entity.getQrUniqeToken();
        if (qrUniqeToken != null) {
            stmt.bindString(2, qrUniqeToken);
        }

        String webBrowserName = entity.getWebBrowserName();
        if (webBrowserName != null) {
            stmt.bindString(3, webBrowserName);
        }

        String osName = entity.getOsName();
        if (osName != null) {
            stmt.bindString(4, osName);
        }

        String lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindString(5, lastLoginTime);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds _id; a NULL cell gives a null key, and any other value is boxed
        // into a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected WebLogin readEntity(Cursor cursor, int offset) {
        WebLogin entity = new WebLogin();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, WebLogin entity, int offset) {
        // Offsets follow Property ordinals 0 to 4. The isNull checks keep a SQL NULL as a null
        // field instead of reading a number or string from a NULL cell.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQrUniqeToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWebBrowserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOsName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastLoginTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(WebLogin entity, long rowId) {
        // The row id SQLite assigned becomes the entity id. An entity inserted with a null id that
        // lands in row 12 leaves here with id 12, and 12 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(WebLogin entity) {
        // Returns null for a null entity; an entity that has not been inserted may also have a
        // null id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
