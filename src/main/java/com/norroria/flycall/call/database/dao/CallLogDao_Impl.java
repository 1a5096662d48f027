/*
 * Stores and reads call-log rows in the CallLog SQLite table using Room's runtime helpers. Writes
 * go either through three entity adapters (an insert that aborts on conflict, an insert that
 * replaces, and an update matched by rowId) or through shared single-purpose statements. Each
 * write runs inside a begin/setTransactionSuccessful/end transaction, so an exception rolls it
 * back. Reads run a SELECT, look up every column index once, then map each cursor row into a
 * CallLog, turning the two user lists back through one shared TypeConverter and integer flags back
 * into booleans. Most deletes only set isDeleted = 1 and every read filters isDeleted = 0;
 * deleteAllCallLogs and hardDeleteCallLogsByGroupJid are the only calls that remove rows.
 */
package com.norroria.flycall.call.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norroria.flycall.call.database.converters.TypeConverter;
import com.norroria.flycall.call.database.model.CallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every CallLogDao operation as a blocking call on the caller's thread. All adapters
 * and shared statements are tied to the one RoomDatabase passed to the constructor, so an instance
 * only ever works with that database.
 */
public final class CallLogDao_Impl implements CallLogDao {
  /**
   * Database that owns every transaction, cursor and compiled statement used here. The constructor
   * binds each adapter and shared statement to it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter using INSERT OR ABORT, shared by insertCallLog and insertAll. A constraint
   * clash throws, and because both callers run inside a transaction the whole batch is rolled
   * back.
   */
  private final EntityInsertionAdapter<CallLog> __insertionAdapterOfCallLog;

  /**
   * Second insert adapter, identical except for INSERT OR REPLACE. A row that clashes on a primary
   * or unique key is deleted and the new row is written in its place. Only insertCallLogs uses it.
   */
  private final EntityInsertionAdapter<CallLog> __insertionAdapterOfCallLog_1;

  /**
   * Update adapter that rewrites all 24 columns of the row whose rowId equals the entity's rowId.
   * An entity with no matching row changes nothing and raises no error.
   */
  private final EntityDeletionOrUpdateAdapter<CallLog> __updateAdapterOfCallLog;

  /**
   * Soft delete for one roomId: it sets isDeleted to 1 and leaves the row in the table, where
   * every SELECT here skips it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCallLog;

  /**
   * Statement with no WHERE clause that physically removes every CallLog row, whether soft-deleted
   * or not.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCallLogs;

  /**
   * Physical delete of all rows that share one groupId, unlike the soft deletes that only set the
   * isDeleted flag.
   */
  private final SharedSQLiteStatement __preparedStmtOfHardDeleteCallLogsByGroupJid;

  /**
   * Rewrites only callerDevice for the rows of one roomId. It is separate from
   * __updateAdapterOfCallLog, which rewrites whole rows by rowId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCallLog;

  /**
   * Sets callState and startTime together in one statement for every row of a roomId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCallConnectedStatus;

  /**
   * Soft-deletes, as one statement, every row whose callTime is at or before a cutoff.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCallLogsByTimestamp;

  /**
   * Converts between the in-memory user lists and the single text column each list is stored in.
   * The same instance serves both directions, toUserList on every write and fromUserList on every
   * read, so the two must agree on the text form or lists will not survive a round trip.
   */
  private final TypeConverter __typeConverter = new TypeConverter();

  /**
   * Ties every statement to __db. Each anonymous subclass only supplies its SQL through
   * createQuery and, for the adapters, a bind method. The library asks for the SQL when a
   * statement is first acquired, so building this object does not touch the database.
   */
  public CallLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallLog = new EntityInsertionAdapter<CallLog>(__db) {
      @Override
      public String createQuery() {
        // Lists 24 columns and 24 placeholders, and bind below must fill positions 1 to 24 in
        // exactly this order. The last placeholder is wrapped in nullif(?, 0), so a rowId of 0 is
        // written as NULL. If rowId is an integer primary key, SQLite then picks the next free id:
        // rowId 0 becomes a fresh id, while rowId 42 is stored as 42.
        return "INSERT OR ABORT INTO `CallLog` (`roomId`,`groupId`,`fromUser`,`toUser`,`userList`,`inviteUserList`,`callType`,`callMode`,`callerDevice`,`startTime`,`endTime`,`callTime`,`callState`,`sessionStatus`,`isSync`,`isDisplay`,`isCarbonAnswered`,`nickName`,`profileImage`,`mobileNumber`,`searchKey`,`isDeleted`,`callMetadata`,`rowId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallLog value) {
        // A text field that is absent is bound as SQL NULL, because bindString does not accept
        // null. The same null-or-string pattern repeats for every text column down to position 23.
        if (value.getRoomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRoomId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getFromUser() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromUser());
        }
        if (value.getToUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToUser());
        }
        final String _tmp;
        // The user list is first turned into one string by __typeConverter, and a null result from
        // the converter is stored as NULL.
        _tmp = __typeConverter.toUserList(value.getUserList());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        // inviteUserList goes through the same converter as userList, so both list columns share
        // one stored text form.
        _tmp_1 = __typeConverter.toUserList(value.getInviteUserList());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getCallType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCallType());
        }
        if (value.getCallMode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCallMode());
        }
        if (value.getCallerDevice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCallerDevice());
        }
        // The time fields are boxed and may be null, so each is checked first. bindLong takes a
        // primitive, and unboxing a null would throw NullPointerException.
        if (value.getStartTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getEndTime());
        }
        if (value.getCallTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCallTime());
        }
        // callState is bound as NULL when absent. That lets the reads return null rather than 0,
        // and the SELECT filters on callState never match such a row.
        if (value.getCallState() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getCallState());
        }
        if (value.getSessionStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSessionStatus());
        }
        // Flags have no SQL type of their own and are stored as 1 for true and 0 for false. The
        // reads turn any nonzero value back into true. These four flag columns are never written
        // as NULL.
        final int _tmp_2;
        _tmp_2 = value.isSync() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDisplay() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isCarbonAnswered() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        // Display fields such as the name, image, number and search key follow the same
        // null-or-string binding as the identifiers above.
        if (value.getNickName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNickName());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getProfileImage());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMobileNumber());
        }
        if (value.getSearchKey() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSearchKey());
        }
        final int _tmp_5;
        _tmp_5 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(22, _tmp_5);
        // The column is named callMetadata while the getter is getCallMetaData. The reads look the
        // value up by the column name.
        if (value.getCallMetaData() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCallMetaData());
        }
        // rowId is always bound and then passes through nullif in the SQL, so an unset rowId of 0
        // produces a newly assigned id rather than a stored 0.
        stmt.bindLong(24, value.getRowId());
      }
    };
    this.__insertionAdapterOfCallLog_1 = new EntityInsertionAdapter<CallLog>(__db) {
      @Override
      public String createQuery() {
        // Same 24 columns and the same nullif on rowId as the ABORT form, so bind below must keep
        // the same order. With OR REPLACE, inserting a row whose rowId or other unique key already
        // exists removes the old row first. For example, an entity with rowId 7 overwrites stored
        // row 7 instead of failing.
        return "INSERT OR REPLACE INTO `CallLog` (`roomId`,`groupId`,`fromUser`,`toUser`,`userList`,`inviteUserList`,`callType`,`callMode`,`callerDevice`,`startTime`,`endTime`,`callTime`,`callState`,`sessionStatus`,`isSync`,`isDisplay`,`isCarbonAnswered`,`nickName`,`profileImage`,`mobileNumber`,`searchKey`,`isDeleted`,`callMetadata`,`rowId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallLog value) {
        // This binding copies the ABORT adapter's one for one. Adding or moving a column means
        // editing both insert binds, the update bind and every read mapping together.
        if (value.getRoomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRoomId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getFromUser() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromUser());
        }
        if (value.getToUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToUser());
        }
        final String _tmp;
        _tmp = __typeConverter.toUserList(value.getUserList());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __typeConverter.toUserList(value.getInviteUserList());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getCallType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCallType());
        }
        if (value.getCallMode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCallMode());
        }
        if (value.getCallerDevice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCallerDevice());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getEndTime());
        }
        if (value.getCallTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCallTime());
        }
        if (value.getCallState() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getCallState());
        }
        if (value.getSessionStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSessionStatus());
        }
        final int _tmp_2;
        _tmp_2 = value.isSync() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDisplay() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isCarbonAnswered() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.getNickName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNickName());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getProfileImage());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMobileNumber());
        }
        if (value.getSearchKey() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSearchKey());
        }
        final int _tmp_5;
        _tmp_5 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(22, _tmp_5);
        if (value.getCallMetaData() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCallMetaData());
        }
        // Position 24 is the value that feeds nullif. A rowId of 0 still becomes NULL here, so it
        // never replaces an existing row by its key.
        stmt.bindLong(24, value.getRowId());
      }
    };
    this.__updateAdapterOfCallLog = new EntityDeletionOrUpdateAdapter<CallLog>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including rowId itself, and picks the row by rowId, giving 25
        // placeholders in all. OR ABORT means a constraint clash throws and the caller's
        // transaction rolls back.
        return "UPDATE OR ABORT `CallLog` SET `roomId` = ?,`groupId` = ?,`fromUser` = ?,`toUser` = ?,`userList` = ?,`inviteUserList` = ?,`callType` = ?,`callMode` = ?,`callerDevice` = ?,`startTime` = ?,`endTime` = ?,`callTime` = ?,`callState` = ?,`sessionStatus` = ?,`isSync` = ?,`isDisplay` = ?,`isCarbonAnswered` = ?,`nickName` = ?,`profileImage` = ?,`mobileNumber` = ?,`searchKey` = ?,`isDeleted` = ?,`callMetadata` = ?,`rowId` = ? WHERE `rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallLog value) {
        // Positions 1 to 23 are bound exactly as in the two insert adapters; only positions 24 and
        // 25 differ.
        if (value.getRoomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRoomId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getFromUser() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromUser());
        }
        if (value.getToUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToUser());
        }
        final String _tmp;
        _tmp = __typeConverter.toUserList(value.getUserList());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __typeConverter.toUserList(value.getInviteUserList());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getCallType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCallType());
        }
        if (value.getCallMode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCallMode());
        }
        if (value.getCallerDevice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCallerDevice());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getEndTime());
        }
        if (value.getCallTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCallTime());
        }
        if (value.getCallState() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getCallState());
        }
        if (value.getSessionStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSessionStatus());
        }
        final int _tmp_2;
        _tmp_2 = value.isSync() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDisplay() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isCarbonAnswered() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.getNickName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNickName());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getProfileImage());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMobileNumber());
        }
        if (value.getSearchKey() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSearchKey());
        }
        final int _tmp_5;
        _tmp_5 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(22, _tmp_5);
        if (value.getCallMetaData() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCallMetaData());
        }
        // Position 24 is the new value for rowId in the SET list. It gets the same value as the
        // WHERE key, so the row keeps its id.
        stmt.bindLong(24, value.getRowId());
        // Position 25 is the WHERE key. A rowId of 0, or an id not in the table, matches no row,
        // and the update then does nothing without error.
        stmt.bindLong(25, value.getRowId());
      }
    };
    this.__preparedStmtOfDeleteCallLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only isDeleted changes and the row itself stays. A NULL roomId makes the comparison
        // unknown in SQL, so nothing is marked.
        final String _query = "UPDATE CallLog set isDeleted = 1 Where roomId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCallLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the whole table content in one statement, including rows already soft-deleted.
        final String _query = "delete from CallLog ";
        return _query;
      }
    };
    this.__preparedStmtOfHardDeleteCallLogsByGroupJid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Physical removal by groupId. A NULL groupId matches no row, because groupId = NULL is
        // never true in SQL.
        final String _query = "DELETE FROM CallLog WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCallLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is callerDevice and placeholder 2 is roomId. Every row with that roomId
        // changes, including rows already soft-deleted.
        final String _query = "UPDATE CallLog set callerDevice =? Where roomId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCallConnectedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The three placeholders are, in SQL order, callState, startTime and roomId. This differs
        // from the parameter order of updateCallConnectedStatus, which binds them to match the
        // SQL.
        final String _query = "UPDATE CallLog set callState =? ,startTime =? Where roomId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCallLogsByTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The cutoff is inclusive: a cutoff of 1000 marks rows with callTime 999 and 1000 but not
        // 1001. A row with NULL callTime never compares true and is left alone.
        final String _query = "UPDATE CallLog set isDeleted = 1 Where callTime<=?";
        return _query;
      }
    };
  }

  @Override
  public void insertCallLog(final CallLog... callLog) {
    // Room's guard against running this blocking write from inside a coroutine transaction. It
    // runs before the transaction opens, so misuse fails before any row is written.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside an explicit transaction, so all entities in the varargs array are
    // committed together or not at all.
    __db.beginTransaction();
    try {
      // Runs INSERT OR ABORT once per entity. The first clash throws and skips
      // setTransactionSuccessful, so endTransaction undoes the earlier rows of the same call. For
      // example, if the second of three logs clashes, none of the three is stored.
      __insertionAdapterOfCallLog.insert(callLog);
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally, endTransaction always closes the transaction. It commits if
      // setTransactionSuccessful ran and rolls back otherwise, and any exception then continues to
      // the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void insertCallLogs(final List<CallLog> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallLog_1.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final CallLog... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallLog.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCallLog(final CallLog callLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the update adapter's bind for this entity and executes the statement once.
      __updateAdapterOfCallLog.handle(callLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCallLogs(final List<CallLog> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple executes the update once per list element inside this single transaction,
      // so one failing element undoes all earlier updates from the same list.
      __updateAdapterOfCallLog.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCallLog(final String roomId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if the shared one is already
    // in use. It must be released in finally so that later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallLog.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction opens. A null roomId binds NULL, which the WHERE
    // clause cannot match, so nothing is marked.
    if (roomId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which is ignored here, so a roomId
      // that matches nothing is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction has closed the transaction, whether it
      // committed or rolled back.
      __preparedStmtOfDeleteCallLog.release(_stmt);
    }
  }

  @Override
  public void deleteAllCallLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCallLogs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCallLogs.release(_stmt);
    }
  }

  @Override
  public void hardDeleteCallLogsByGroupJid(final String groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfHardDeleteCallLogsByGroupJid.acquire();
    int _argIndex = 1;
    // A null groupId is bound as NULL, and groupId = NULL matches no row, so the call then deletes
    // nothing.
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfHardDeleteCallLogsByGroupJid.release(_stmt);
    }
  }

  @Override
  public void updateCallLog(final String callerDevice, final String roomId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCallLog.acquire();
    int _argIndex = 1;
    if (callerDevice == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, callerDevice);
    }
    _argIndex = 2;
    if (roomId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCallLog.release(_stmt);
    }
  }

  @Override
  public void updateCallConnectedStatus(final String roomId, final int callState,
      final long callStartTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCallConnectedStatus.acquire();
    int _argIndex = 1;
    // Placeholders are filled in SQL order, not in parameter order: callState goes to 1,
    // callStartTime to 2 and roomId to 3. For example, ("r1", 2, 1500) runs SET callState = 2,
    // startTime = 1500 WHERE roomId = 'r1'.
    _stmt.bindLong(_argIndex, callState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, callStartTime);
    _argIndex = 3;
    if (roomId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCallConnectedStatus.release(_stmt);
    }
  }

  @Override
  public void deleteCallLogsByTimestamp(final long callTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallLogsByTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, callTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCallLogsByTimestamp.release(_stmt);
    }
  }

  @Override
  public CallLog getCallLog(final String roomId) {
    // Matching uses LIKE rather than =. SQLite's LIKE ignores ASCII case and treats % and _ in
    // roomId as wildcards, so 'ab_1' also matches 'abX1' and 'ABC' matches 'abc'. getUserList and
    // getCallTime compare with = instead.
    final String _sql = "SELECT * FROM CallLog WHERE isDeleted = 0 and roomId LIKE (?)";
    // Takes a pooled query object sized for one bind argument. The count must equal the number of
    // placeholders in _sql, and release in finally returns the object to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; false asks for no copied cursor and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before any row is read. getColumnIndexOrThrow
      // throws if a column is missing, so a renamed column fails here instead of producing wrong
      // data.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final CallLog _result;
      // Only the first row is mapped. When several rows match the LIKE pattern the rest are
      // ignored, and when none match the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        // The stored text is handed to the converter to rebuild the list. getString returns null
        // for a NULL column, and the converter decides what that becomes.
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        // isNull is checked before getLong because a NULL column would otherwise read as 0. This
        // keeps an unset startTime distinct from a time of 0.
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false; the write
        // paths only ever store 0 or 1.
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        // The constructor takes 23 values in column order but no rowId. The id is attached on the
        // next line, and leaving that step out would give the object no stored id.
        _result = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        // rowId is read with plain getLong and no null check, unlike the nullable time columns.
        _result.setRowId(_cursor.getLong(_cursorIndexOfRowId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both happen on success, on a
      // mapping error and when getColumnIndexOrThrow throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLog> getAllCallLogs() {
    // ORDER BY callTime DESC puts rows with NULL callTime last, because SQLite sorts NULL below
    // every other value.
    final String _sql = "SELECT * FROM CallLog Where isDisplay = 1 and isDeleted = 0 ORDER BY callTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      // The result list is presized to the cursor's row count, so adding the rows never grows it.
      final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final CallLog _item;
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        _item = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        // Same attach-after-construction step as in getCallLog; every multi-row read repeats it
        // for each item.
        _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLog> missedCallCount() {
    // callState = 0 is a plain integer match, so a row with NULL callState never appears. Rows
    // marked by deleteCallLog or deleteCallLogsByTimestamp drop out through the isDeleted filter.
    final String _sql = "SELECT * FROM CallLog Where isDeleted = 0 and callState =0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallLog _item;
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        _item = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLog> getUserList(final String roomId) {
    // Uses exact = unlike getCallLog's LIKE, so case and any % or _ must match literally. A null
    // roomId returns an empty list.
    final String _sql = "SELECT * FROM CallLog Where isDeleted = 0 and roomId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallLog _item;
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        _item = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLog> getInviteUserList(final String roomId) {
    final String _sql = "SELECT * FROM CallLog Where isDeleted = 0 and roomId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallLog _item;
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        _item = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLog> getUnSyncedCallLogs() {
    // The isSync filter applies to every row regardless of isDisplay, so hidden rows are included.
    final String _sql = "SELECT * FROM CallLog Where isDeleted = 0 and isSync =0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallLog _item;
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        _item = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getCallTime(final String roomId) {
    final String _sql = "SELECT callTime FROM CallLog Where isDeleted = 0 and roomId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is callTime, the only selected column. When several rows share the roomId, only
        // the first one the cursor yields is read.
        _result = _cursor.getLong(0);
      } else {
        // Default when no non-deleted row has this exact roomId.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLog> getSyncedCallLogs() {
    // callState != 1 is unknown for a NULL callState, so rows with no state are excluded as well.
    // LIMIT 1 after ORDER BY callTime DESC keeps only the newest: rows at 300, 200 and 100 give
    // just the one at 300.
    final String _sql = "SELECT * FROM CallLog Where isDeleted = 0 and callState != 1 and isCarbonAnswered = 0 and isSync = 1 ORDER BY callTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallLog _item;
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        _item = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        _result.add(_item);
      }
      // The list holds at most one element because of LIMIT 1, and is empty when nothing
      // qualifies.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLog> syncedMissedCallCount() {
    // A row must have callState exactly 0 and isSync exactly 1; a NULL in either column excludes
    // it.
    final String _sql = "SELECT * FROM CallLog Where isDeleted = 0 and callState =0  and isSync =1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallLog _item;
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        _item = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLog> getCallLogsByPage(final int pageSize, final long callTime) {
    // The bound is inclusive, so passing the last row's callTime as the next bound returns that
    // row again at the top of the next page. For example, pageSize 3 over times 50, 40, 30, 20
    // with bound 50 gives 50, 40, 30; bound 30 then gives 30, 20. A NULL callTime never satisfies
    // <=.
    final String _sql = "SELECT * FROM CallLog Where isDisplay = 1 and isDeleted = 0 and callTime <= ? ORDER BY callTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 is the callTime bound and placeholder 2 is the LIMIT, matching their order in
    // the SQL rather than the order of the method's parameters.
    _statement.bindLong(_argIndex, callTime);
    _argIndex = 2;
    // In SQLite a LIMIT of 0 returns no rows and a negative LIMIT removes the cap, so a pageSize
    // of -1 returns every visible row up to the bound.
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallLog _item;
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        _item = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CallLog getLastCallLog() {
    // LIMIT 1 with DESC order picks the largest callTime; when several rows tie, the one SQLite
    // yields first is returned.
    final String _sql = "SELECT * FROM CallLog Where isDeleted = 0 ORDER BY callTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
      final int _cursorIndexOfUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "userList");
      final int _cursorIndexOfInviteUserList = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteUserList");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "callMode");
      final int _cursorIndexOfCallerDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "callerDevice");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfSessionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStatus");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisplay");
      final int _cursorIndexOfIsCarbonAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "isCarbonAnswered");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCallMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "callMetadata");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final CallLog _result;
      if(_cursor.moveToFirst()) {
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFromUser;
        _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        final String _tmpToUser;
        _tmpToUser = _cursor.getString(_cursorIndexOfToUser);
        final ArrayList<String> _tmpUserList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserList);
        _tmpUserList = __typeConverter.fromUserList(_tmp);
        final ArrayList<String> _tmpInviteUserList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInviteUserList);
        _tmpInviteUserList = __typeConverter.fromUserList(_tmp_1);
        final String _tmpCallType;
        _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
        final String _tmpCallMode;
        _tmpCallMode = _cursor.getString(_cursorIndexOfCallMode);
        final String _tmpCallerDevice;
        _tmpCallerDevice = _cursor.getString(_cursorIndexOfCallerDevice);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Long _tmpCallTime;
        if (_cursor.isNull(_cursorIndexOfCallTime)) {
          _tmpCallTime = null;
        } else {
          _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
        }
        final Integer _tmpCallState;
        if (_cursor.isNull(_cursorIndexOfCallState)) {
          _tmpCallState = null;
        } else {
          _tmpCallState = _cursor.getInt(_cursorIndexOfCallState);
        }
        final String _tmpSessionStatus;
        _tmpSessionStatus = _cursor.getString(_cursorIndexOfSessionStatus);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        final boolean _tmpIsDisplay;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisplay);
        _tmpIsDisplay = _tmp_3 != 0;
        final boolean _tmpIsCarbonAnswered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCarbonAnswered);
        _tmpIsCarbonAnswered = _tmp_4 != 0;
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpMobileNumber;
        _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        final String _tmpCallMetaData;
        _tmpCallMetaData = _cursor.getString(_cursorIndexOfCallMetaData);
        _result = new CallLog(_tmpRoomId,_tmpGroupId,_tmpFromUser,_tmpToUser,_tmpUserList,_tmpInviteUserList,_tmpCallType,_tmpCallMode,_tmpCallerDevice,_tmpStartTime,_tmpEndTime,_tmpCallTime,_tmpCallState,_tmpSessionStatus,_tmpIsSync,_tmpIsDisplay,_tmpIsCarbonAnswered,_tmpNickName,_tmpProfileImage,_tmpMobileNumber,_tmpSearchKey,_tmpIsDeleted,_tmpCallMetaData);
        _result.setRowId(_cursor.getLong(_cursorIndexOfRowId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteCallLogs(final List<String> roomIdList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL text gets one ? per id. The ids themselves are always bound, never pasted into the
    // text.
    _stringBuilder.append("UPDATE CallLog set isDeleted = 1 Where roomId in (");
    // roomIdList.size() is read before any SQL is built, so a null list throws
    // NullPointerException before the database is touched.
    final int _inputSize = roomIdList.size();
    // appendPlaceholders writes comma-separated question marks; three ids give "roomId in
    // (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled anew on every call, because the text changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Bind positions start at 1 and follow list order. A null element binds NULL, which matches
    // nothing, and a duplicate id repeats a placeholder with no further effect.
    for (String _item : roomIdList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The single UPDATE runs in its own transaction and is committed only if executeUpdateDelete
    // returns without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
