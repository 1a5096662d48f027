/*
 * Sets up the local SQLite schema on top of AbstractDaoMaster: the constructor registers each DAO
 * class at SCHEMA_VERSION, the static helpers create or drop every table, and newSession hands the
 * registered DAO configurations to a DaoSession. OpenHelper ties the schema to SQLiteOpenHelper,
 * so a fresh database gets all tables in onCreate, while DevOpenHelper brings an older database
 * forward by running version-gated migration steps in sequence. SCHEMA_VERSION is the one value
 * shared by the master and the helpers.
 */
package com.norroria.flydatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norroria.flydatabase.dao.AvailableFeaturesDao;
import com.norroria.flydatabase.dao.BackupDao;
import com.norroria.flydatabase.dao.BusyStatusDao;
import com.norroria.flydatabase.dao.CallLogsDao;
import com.norroria.flydatabase.dao.ChatTagDao;
import com.norroria.flydatabase.dao.ContactMessageDao;
import com.norroria.flydatabase.dao.EditMessageDao;
import com.norroria.flydatabase.dao.GroupUserDao;
import com.norroria.flydatabase.dao.LocationMessageDao;
import com.norroria.flydatabase.dao.MediaDetailDao;
import com.norroria.flydatabase.dao.MeetingMessageDao;
import com.norroria.flydatabase.dao.MessageDao;
import com.norroria.flydatabase.dao.MessageDetailDao;
import com.norroria.flydatabase.dao.MsgAttributesDao;
import com.norroria.flydatabase.dao.MsgStatusDao;
import com.norroria.flydatabase.dao.MuteStatusDao;
import com.norroria.flydatabase.dao.OfflineActionDao;
import com.norroria.flydatabase.dao.OfflineReceiptDao;
import com.norroria.flydatabase.dao.RecentDao;
import com.norroria.flydatabase.dao.ReplyParentMessageDao;
import com.norroria.flydatabase.dao.RosterDao;
import com.norroria.flydatabase.dao.StatusDao;
import com.norroria.flydatabase.dao.TempMessageDao;
import com.norroria.flydatabase.dao.VcardDao;
import com.norroria.flydatabase.dao.WebLoginDao;
import com.norroria.shadow.greendao.AbstractDaoMaster;
import com.norroria.shadow.greendao.identityscope.IdentityScopeType;

/**
 * @description DaoMaster - Database Master
 */
@SuppressWarnings("unused")
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both the base master and SQLiteOpenHelper; raising it makes SQLiteOpenHelper call
     * onUpgrade on existing databases, so each raise needs a matching step at the end of
     * DevOpenHelper.onUpgrade.
     */
    public static final int SCHEMA_VERSION = 33;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registers 25 DAO classes; the same 25 appear in createAllTables and dropAllTables, so a
        // new DAO has to be added in all three places.
        registerDaoClass(VcardDao.class);
        registerDaoClass(RosterDao.class);
        registerDaoClass(GroupUserDao.class);
        registerDaoClass(StatusDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(ReplyParentMessageDao.class);
        registerDaoClass(MessageDetailDao.class);
        registerDaoClass(LocationMessageDao.class);
        registerDaoClass(ContactMessageDao.class);
        registerDaoClass(MediaDetailDao.class);
        registerDaoClass(MsgStatusDao.class);
        registerDaoClass(MsgAttributesDao.class);
        registerDaoClass(RecentDao.class);
        registerDaoClass(TempMessageDao.class);
        registerDaoClass(OfflineReceiptDao.class);
        registerDaoClass(WebLoginDao.class);
        registerDaoClass(CallLogsDao.class);
        registerDaoClass(OfflineActionDao.class);
        registerDaoClass(BackupDao.class);
        registerDaoClass(ChatTagDao.class);
        registerDaoClass(AvailableFeaturesDao.class);
        registerDaoClass(MeetingMessageDao.class);
        registerDaoClass(BusyStatusDao.class);
        registerDaoClass(EditMessageDao.class);
        registerDaoClass(MuteStatusDao.class);
    }

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Creates all 25 tables in a fixed order; with ifNotExists true, tables that already exist
        // are left alone, while onCreate passes false because the database is new.
        VcardDao.createTable(db, ifNotExists);
        RosterDao.createTable(db, ifNotExists);
        GroupUserDao.createTable(db, ifNotExists);
        StatusDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MessageDetailDao.createTable(db, ifNotExists);
        LocationMessageDao.createTable(db, ifNotExists);
        ContactMessageDao.createTable(db, ifNotExists);
        MediaDetailDao.createTable(db, ifNotExists);
        MsgStatusDao.createTable(db, ifNotExists);
        MsgAttributesDao.createTable(db, ifNotExists);
        RecentDao.createTable(db, ifNotExists);
        TempMessageDao.createTable(db, ifNotExists);
        OfflineReceiptDao.createTable(db, ifNotExists);
        WebLoginDao.createTable(db, ifNotExists);
        CallLogsDao.createTable(db, ifNotExists);
        OfflineActionDao.createTable(db, ifNotExists);
        BackupDao.createTable(db, ifNotExists);
        ChatTagDao.createTable(db, ifNotExists);
        AvailableFeaturesDao.createTable(db, ifNotExists);
        ReplyParentMessageDao.createTable(db, ifNotExists);
        MeetingMessageDao.createTable(db, ifNotExists);
        BusyStatusDao.createTable(db, ifNotExists);
        EditMessageDao.createTable(db, ifNotExists);
        MuteStatusDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Drops the same 25 tables; ifExists true lets it run on a database where some tables were
        // never created.
        VcardDao.dropTable(db, ifExists);
        RosterDao.dropTable(db, ifExists);
        GroupUserDao.dropTable(db, ifExists);
        StatusDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MessageDetailDao.dropTable(db, ifExists);
        LocationMessageDao.dropTable(db, ifExists);
        ContactMessageDao.dropTable(db, ifExists);
        MediaDetailDao.dropTable(db, ifExists);
        MsgStatusDao.dropTable(db, ifExists);
        MsgAttributesDao.dropTable(db, ifExists);
        RecentDao.dropTable(db, ifExists);
        TempMessageDao.dropTable(db, ifExists);
        OfflineReceiptDao.dropTable(db, ifExists);
        WebLoginDao.dropTable(db, ifExists);
        CallLogsDao.dropTable(db, ifExists);
        OfflineActionDao.dropTable(db, ifExists);
        BackupDao.dropTable(db, ifExists);
        ChatTagDao.dropTable(db, ifExists);
        AvailableFeaturesDao.dropTable(db, ifExists);
        ReplyParentMessageDao.dropTable(db, ifExists);
        MeetingMessageDao.dropTable(db, ifExists);
        BusyStatusDao.dropTable(db, ifExists);
        EditMessageDao.dropTable(db, ifExists);
        MuteStatusDao.dropTable(db, ifExists);
    }
    public static void dropMigrationNeededTable(SQLiteDatabase db, boolean ifExists) {
        // Drops only the message table, losing its rows unless they were copied first;
        // createMigrationNeededTable has to follow before message DAOs are used again.
        MessageDao.dropTable(db, ifExists);
    }

    public static void createMigrationNeededTable(SQLiteDatabase db, boolean ifExists) {
        // Recreates only the message table; the flag is forwarded unchanged as the second
        // createTable argument, so true skips creation when the table already exists.
        MessageDao.createTable(db, ifExists);
    }

    @Override
    public DaoSession newSession() {
        // Uses a session-wide identity scope by default; the overload below lets the caller pick
        // another IdentityScopeType over the same database and DAO configurations.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public abstract static class OpenHelper extends SQLiteOpenHelper {

        /**
         * Fixes the helper's version at SCHEMA_VERSION so the stored version and the registered
         * schema agree; onUpgrade is left to subclasses.
         */
        protected OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("FlyDatabase", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a freshly created database has no tables yet, so every CREATE
            // runs without the existence check.
            createAllTables(db, false);
        }
    }

    /**
     * * Each "if" condition applies the schema changes made after that version, so an old database
     * * passes through every later step up to the current schema version.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // For oldVersion 29 the blocks for 29 through 33 run: messageMigrate, then
            // recentMigrate, then rosterMigrate twice, then the mute table steps.
            Log.i("FlyDatabase", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by altering required tables");
            if(oldVersion <= 2) {
                MigrationHelper.getInstance().mediaDetailMigrate(db, MediaDetailDao.class);
            }
            if(oldVersion <= 3) {
                MigrationHelper.getInstance().webLoginMigrate(db, WebLoginDao.class);
            }
            if(oldVersion <= 4) {
                // Passes true so the attributes table is created only when missing, leaving an
                // existing one untouched.
                MsgAttributesDao.createTable(db, true);
            }
            if(oldVersion <= 5) {
                MigrationHelper.getInstance().rosterMigrate(db,RosterDao.class);
                MigrationHelper.getInstance().recentMigrate(db,RecentDao.class);
            }
            if(oldVersion <= 6) {
                MigrationHelper.getInstance().mediaDetailMigrate(db, MediaDetailDao.class);
            }
            if(oldVersion <= 10){
                // Blocks run in written order, not sorted by bound: for oldVersion 8,
                // chatTagMigrate (bound 10) runs before AvailableFeatures is created (bound 8),
                // and groupUserMigrate (bound 11) runs after the vcard step (bound 13). For
                // oldVersion 10 or lower, chatTagMigrate also runs again in the bound-13 block, so
                // it has to tolerate an already migrated table.
                MigrationHelper.getInstance().chatTagMigrate(db, ChatTagDao.class);
            }
            if(oldVersion <= 8){
                AvailableFeaturesDao.createTable(db,true);
            }

                if(oldVersion <= 12){
                    // messageDetailMigrate also runs in the 18, 23 and 26 blocks, so an oldVersion
                    // of 12 runs it four times in one upgrade.
                    MigrationHelper.getInstance().messageDetailMigrate(db,MessageDetailDao.class);
                }
                if(oldVersion <= 13){
                    MigrationHelper.getInstance().vcardMigrate(db,VcardDao.class);
                }
                if(oldVersion <= 11){
                    MigrationHelper.getInstance().groupUserMigrate(db,GroupUserDao.class);
                }
                if(oldVersion <= 13){
                    MigrationHelper.getInstance().chatTagMigrate(db,ChatTagDao.class);
                }
                if(oldVersion <= 16) {
                    MigrationHelper.getInstance().messageMigrate(db, MessageDao.class);
                    MigrationHelper.getInstance().rosterMigrate(db, RosterDao.class);
                    MigrationHelper.getInstance().recentMigrate(db, RecentDao.class);
                }
                if(oldVersion <= 17){
                    MigrationHelper.getInstance().replyParentMessage(db, ReplyParentMessageDao.class);
                }
                if(oldVersion <= 18) {
                    Log.i("FlyDatabase", "Migrating tables for schema version " + 33);
                    // Creates the meeting table only if missing, before the message detail
                    // migration runs.
                    MeetingMessageDao.createTable(db, true);
                    MigrationHelper.getInstance().messageDetailMigrate(db, MessageDetailDao.class);
                }
            if(oldVersion <= 19) {
                // mediaDetailMigrate repeats in the 20, 21, 24 and 26 blocks, so oldVersion 19
                // runs it five times; each run has to cope with a table that is already up to
                // date.
                MigrationHelper.getInstance().mediaDetailMigrate(db, MediaDetailDao.class);
            }
            if(oldVersion <= 20) {
                MigrationHelper.getInstance().mediaDetailMigrate(db, MediaDetailDao.class);
            }
            if(oldVersion <= 21) {
                MigrationHelper.getInstance().mediaDetailMigrate(db, MediaDetailDao.class);
            }
            if(oldVersion <= 22) {
                Log.i("FlyDatabase", "Migrating tables for schema version " + 33);
                MigrationHelper.getInstance().busyStatusMigrate(db, BusyStatusDao.class);
            }
            if(oldVersion <= 23) {
                MigrationHelper.getInstance().messageDetailMigrate(db, MessageDetailDao.class);
                MigrationHelper.getInstance().messageMigrate(db, MessageDao.class);
            }
            if(oldVersion <= 24) {
                MigrationHelper.getInstance().mediaDetailMigrate(db, MediaDetailDao.class);
            }
            if(oldVersion <= 25) {
                // editMessageMigrate runs again in the 27 block, and messageMigrate in the 27, 28
                // and 29 blocks, so these too can run more than once in one upgrade.
                MigrationHelper.getInstance().editMessageMigrate(db, EditMessageDao.class);
            }
            if(oldVersion <= 26) {
                MigrationHelper.getInstance().messageDetailMigrate(db, MessageDetailDao.class);
                MigrationHelper.getInstance().mediaDetailMigrate(db, MediaDetailDao.class);
            }if(oldVersion <= 27) {
                MigrationHelper.getInstance().editMessageMigrate(db, EditMessageDao.class);
                MigrationHelper.getInstance().messageMigrate(db, MessageDao.class);
            }
            if(oldVersion <= 28) {
                MigrationHelper.getInstance().messageMigrate(db, MessageDao.class);
            }
            if(oldVersion <= 29) {
                MigrationHelper.getInstance().messageMigrate(db, MessageDao.class);
            }
            if(oldVersion <= 30) {
                MigrationHelper.getInstance().recentMigrate(db, RecentDao.class);
            }
            if(oldVersion <= 31) {
                MigrationHelper.getInstance().rosterMigrate(db, RosterDao.class);
            }
            if(oldVersion <= 32) {
                MigrationHelper.getInstance().rosterMigrate(db, RosterDao.class);
            }
            if(oldVersion <= 33) {
                // SQLiteOpenHelper calls onUpgrade only when the stored version is below 33, so
                // this block runs on every upgrade; the table is created if missing before
                // muteStatusMigrate runs against it.
                MuteStatusDao.createTable(db, true);
                MigrationHelper.getInstance().muteStatusMigrate(db, MuteStatusDao.class);
            }
        }
    }
}
