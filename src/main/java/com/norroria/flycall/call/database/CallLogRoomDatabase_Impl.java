/*
 * Room's generated implementation of CallLogRoomDatabase (schema version 14), written by hand in the
 * shape Room 2.6 generates because Room's annotation processor is not run in this build. It creates
 * the CallLog table that the checked-in CallLogDao_Impl reads and writes, validates the table after
 * a migration, and hands out the one CallLogDao_Impl of the database.
 */
package com.norroria.flycall.call.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norroria.flycall.call.database.dao.CallLogDao;
import com.norroria.flycall.call.database.dao.CallLogDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CallLogRoomDatabase_Impl extends CallLogRoomDatabase {
  // Volatile so the unlocked read in callLogDao sees a DAO that is fully built once another thread
  // has assigned it.
  private volatile CallLogDao _callLogDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 14: when the stored version differs, Room runs the
    // configured migrations and then checks the result with onValidateSchema. The two hash strings
    // passed after the delegate are compared with the hash stored in room_master_table when an
    // existing database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column types, NOT NULL flags and the rowId primary key must match the TableInfo built in
        // onValidateSchema exactly, or validation after a migration reports a mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CallLog` (`roomId` TEXT, `groupId` TEXT, `fromUser` TEXT, `toUser` TEXT, `userList` TEXT, `inviteUserList` TEXT, `callType` TEXT, `callMode` TEXT, `callerDevice` TEXT, `startTime` INTEGER, `endTime` INTEGER, `callTime` INTEGER, `callState` INTEGER, `sessionStatus` TEXT, `isSync` INTEGER NOT NULL, `isDisplay` INTEGER NOT NULL, `isCarbonAnswered` INTEGER NOT NULL, `nickName` TEXT, `profileImage` TEXT, `mobileNumber` TEXT, `searchKey` TEXT, `isDeleted` INTEGER NOT NULL, `callMetadata` TEXT, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Room keeps the schema identity hash in this one-row table.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same string handed to RoomOpenHelper; if the two differ
        // when a database opens, Room throws instead of opening it.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b65e7f92696bae33c0e961dc39eba518')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs when Room falls back to a destructive migration; the table is dropped first, then
        // each registered callback hears of it.
        db.execSQL("DROP TABLE IF EXISTS `CallLog`");
        // mCallbacks is null when no callback was added to the builder, hence the check before
        // looping.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker set up on it before user callbacks
        // run, so those callbacks see a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes the triggers Room keeps for FTS tables before migrations run; CallLog is a plain
        // table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Sized for the 24 columns of CallLog. Each Column gives name, type, NOT NULL flag,
        // position in the primary key (0 when not part of it) and default value.
        final HashMap<String, TableInfo.Column> _columnsCallLog = new HashMap<String, TableInfo.Column>(24);
        _columnsCallLog.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("fromUser", new TableInfo.Column("fromUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("toUser", new TableInfo.Column("toUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("userList", new TableInfo.Column("userList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("inviteUserList", new TableInfo.Column("inviteUserList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("callType", new TableInfo.Column("callType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("callMode", new TableInfo.Column("callMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("callerDevice", new TableInfo.Column("callerDevice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("callTime", new TableInfo.Column("callTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("callState", new TableInfo.Column("callState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("sessionStatus", new TableInfo.Column("sessionStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true marks NOT NULL, matching the isSync INTEGER NOT NULL in the CREATE TABLE statement.
        _columnsCallLog.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("isDisplay", new TableInfo.Column("isDisplay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("isCarbonAnswered", new TableInfo.Column("isCarbonAnswered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("searchKey", new TableInfo.Column("searchKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("callMetadata", new TableInfo.Column("callMetadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 makes rowId the only primary-key column; with NOT NULL this matches its
        // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL definition.
        _columnsCallLog.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallLog = new TableInfo("CallLog", _columnsCallLog, _foreignKeysCallLog, _indicesCallLog);
        // Reads the table as it stands in the opened file; equals compares columns, foreign keys
        // and indices, all empty sets here.
        final TableInfo _existingCallLog = TableInfo.read(db, "CallLog");
        if (!_infoCallLog.equals(_existingCallLog)) {
          // An invalid result carries both the expected and the found table description, so the
          // error shows which columns differ.
          return new RoomOpenHelper.ValidationResult(false, "CallLog(com.norroria.flycall.call.database.model.CallLog).\n"
                  + " Expected:\n" + _infoCallLog + "\n"
                  + " Found:\n" + _existingCallLog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b65e7f92696bae33c0e961dc39eba518", "b65e7f92696bae33c0e961dc39eba518");
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CallLog is observed; no shadow tables or views are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CallLog");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction so it either empties the whole table or leaves it as
      // it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CallLog`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends the write-ahead log is checkpointed into the main file; VACUUM
      // then runs only when no outer transaction is open, since SQLite cannot vacuum inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // CallLogDao needs no type converters, so it maps to an empty list.
    _typeConvertersMap.put(CallLogDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist; version changes rely on migrations supplied through the
    // configuration.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CallLogDao callLogDao() {
    // Fast path without locking once the DAO exists.
    if (_callLogDao != null) {
      return _callLogDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock so two threads racing past the first check still create
        // only one CallLogDao_Impl.
        if(_callLogDao == null) {
          _callLogDao = new CallLogDao_Impl(this);
        }
        return _callLogDao;
      }
    }
  }
}
