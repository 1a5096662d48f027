/*
 * MigrationHelper: the schema upgrade steps DaoMaster.DevOpenHelper runs. Each step rebuilds a
 * table in its current shape and copies back the rows and the columns the old table shares with it;
 * a table the old database lacks is created.
 */
package com.norroria.flydatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rebuilds one table per call so that it matches the current DAO schema, keeping whatever the
 * stored rows share with the new shape. Each public step passes its DAO class to migrate. migrate
 * reads the table name from the DAO's config, renames the old table aside, lets the DAO create the
 * table anew, copies the common columns over and then drops the old copy. The steps share no state
 * beyond the single instance, so the tables change in whatever order the caller invokes them.
 */
public class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    private static MigrationHelper instance;

    /**
     * Builds the one shared instance on first use. It is synchronized so that two threads calling
     * at the same moment cannot each create their own instance.
     */
    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * Like every named step below, this only delegates to migrate. Which table changes depends
     * solely on daoClass, not on which method is called.
     */
    public void mediaDetailMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void webLoginMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void rosterMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void recentMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void chatTagMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void messageDetailMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void vcardMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void groupUserMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void messageMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void replyParentMessage(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void busyStatusMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void editMessageMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    public void muteStatusMigrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        migrate(db, daoClass);
    }

    private void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        String table = new DaoConfig(db, daoClass).tablename;
        List<String> oldColumns = columnsOf(db, table);
        // An empty list means the table could not be read, because columnsOf swallows the error.
        // That happens when the old database has no such table, so the table is just created and
        // there is nothing to copy.
        if (oldColumns.isEmpty()) {
            createTable(db, daoClass);
            return;
        }
        String tempTable = table + "_TEMP";
        // Clears a _TEMP table left behind by an earlier run that stopped midway; without this,
        // the rename below would fail on the name clash.
        db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
        db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
        // Runs only after the rename. createTable is asked not to add IF NOT EXISTS, so it needs
        // the table name to be free.
        createTable(db, daoClass);
        // Columns are matched by name and only those present in both shapes are copied. With old
        // columns ID, NAME, AGE and new ones ID, NAME, EMAIL, the rows keep ID and NAME, EMAIL
        // starts at its column default and AGE is lost.
        List<String> common = new ArrayList<>();
        for (String column : columnsOf(db, table)) {
            if (oldColumns.contains(column)) {
                common.add("\"" + column + "\"");
            }
        }
        // When no column is shared, nothing is copied and the rebuilt table stays empty.
        if (!common.isEmpty()) {
            String columns = String.join(",", common);
            db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + tempTable + "\"");
        }
        // The old copy is dropped in every case, so data in columns only it had is gone.
        db.execSQL("DROP TABLE \"" + tempTable + "\"");
        LogMessage.i(TAG, "Migrated table " + table + " keeping columns " + common);
    }

    private static List<String> columnsOf(SQLiteDatabase db, String table) {
        // LIMIT 0 fetches no rows, yet the cursor still reports the table's column names. Any
        // failure, such as a missing table, yields an empty list instead.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return Arrays.asList(cursor.getColumnNames());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static void createTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Calls the DAO's static createTable(db, ifNotExists). The target is null because the
            // method is static, and false means a plain CREATE TABLE that fails if the name
            // already exists.
            daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class).invoke(null, db, false);
        } catch (ReflectiveOperationException e) {
            // A DAO without that static method becomes an unchecked exception, so the upgrade
            // stops instead of going on without the table.
            throw new IllegalStateException("No createTable in " + daoClass.getSimpleName(), e);
        }
    }
}
