/*
 * Implements FavoritesPoiDao over the Room table favorites_poi, in the form room-compiler gives a
 * DAO (as SearchRecordDaoImpl and the libbase DAOs). Every query binds its arguments; a parameter
 * that appears twice in the SQL (userId) is bound at each place. insert aborts on a duplicate id,
 * insertAll replaces, update matches by id, and every method hands its result back through a
 * Continuation.
 */
package com.alretia.modulemap.data.favorites.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every write passes a Callable to CoroutinesRoom.execute with the transaction flag set and wraps
 * its statement in beginTransaction, setTransactionSuccessful and endTransaction, so a failure
 * rolls back. Every read builds and binds a RoomSQLiteQuery on the calling thread, then runs it
 * under a cancellation signal and maps cursor rows into FavoritesPoiTable. Rows whose userId is
 * NULL are matched only when null is passed, through a NULL-safe filter. Shared statements and
 * pooled queries are released in finally blocks so later calls can reuse them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritesPoiDao_Impl implements FavoritesPoiDao {
  // The database that every adapter, shared statement and query in this class runs against.
  private final RoomDatabase __db;

  // Adapter for insert, one entity per call.
  private final EntityInsertionAdapter<FavoritesPoiTable> __insertionAdapterOfFavoritesPoiTable;

  // Adapter for insertAll, which pushes a whole list through one statement.
  private final EntityInsertionAdapter<FavoritesPoiTable> __insertionAdapterOfFavoritesPoiTable_1;

  // Adapter for update; it binds all eight columns plus the id once more for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<FavoritesPoiTable> __updateAdapterOfFavoritesPoiTable;

  // Prepared statements reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClaimVisitorData;

  // Builds the three adapters and three shared statements up front; the query methods below build
  // their own SQL on each call.
  public FavoritesPoiDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoritesPoiTable = new EntityInsertionAdapter<FavoritesPoiTable>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns a new id: an entity
        // with id 0 gets the next free id, while one with id 5 is stored as 5, or the call aborts
        // if 5 already exists.
        return "INSERT OR ABORT INTO `favorites_poi` (`id`,`name`,`poiId`,`cityId`,`data`,`userId`,`markedForDeletion`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoritesPoiTable entity) {
        // Positions 1 to 8 follow the column order in the SQL above.
        statement.bindLong(1, entity.getId());
        // name and userId are the nullable columns, so they get bindNull; poiId and data are NOT
        // NULL and bound directly.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindString(3, entity.getPoiId());
        statement.bindLong(4, entity.getCityId());
        statement.bindString(5, entity.getData());
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getUserId());
        }
        // The boolean is stored as 1 or 0.
        final int _tmp = entity.getMarkedForDeletion() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getTimestamp());
      }
    };
    this.__insertionAdapterOfFavoritesPoiTable_1 = new EntityInsertionAdapter<FavoritesPoiTable>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the conflict rule differs from the first adapter: a row whose id already exists is
        // deleted and reinserted with the new values, while id 0 still gets a fresh id.
        return "INSERT OR REPLACE INTO `favorites_poi` (`id`,`name`,`poiId`,`cityId`,`data`,`userId`,`markedForDeletion`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoritesPoiTable entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindString(3, entity.getPoiId());
        statement.bindLong(4, entity.getCityId());
        statement.bindString(5, entity.getData());
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getUserId());
        }
        final int _tmp = entity.getMarkedForDeletion() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getTimestamp());
      }
    };
    this.__updateAdapterOfFavoritesPoiTable = new EntityDeletionOrUpdateAdapter<FavoritesPoiTable>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is rewritten, id included, and the 9th placeholder is the WHERE key: for an
        // entity with id 7 the statement sets id = 7 and touches only the row whose id is 7.
        return "UPDATE OR ABORT `favorites_poi` SET `id` = ?,`name` = ?,`poiId` = ?,`cityId` = ?,`data` = ?,`userId` = ?,`markedForDeletion` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoritesPoiTable entity) {
        // Positions 1 to 8 mirror the insert binding, so the SET list and the entity getters stay
        // in the same order.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindString(3, entity.getPoiId());
        statement.bindLong(4, entity.getCityId());
        statement.bindString(5, entity.getData());
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getUserId());
        }
        final int _tmp = entity.getMarkedForDeletion() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getTimestamp());
        // Position 9: the current id picks the row to update.
        statement.bindLong(9, entity.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // NULL-safe user match: with userId 3, userId = 3 decides and 3 IS NULL is false; with
        // null, userId = NULL is never true in SQL, so only the second branch matches, and it
        // matches rows whose userId is NULL. That is why userId is bound twice.
        final String _query = "\n        DELETE FROM favorites_poi\n        WHERE poiId = ?\n          AND (userId = ? OR (userId IS NULL AND ? IS NULL))\n    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Plain equality: rows with a NULL userId never match, since userId is an int here.
        final String _query = "\n        DELETE FROM favorites_poi\n        WHERE userId = ?\n    ";
        return _query;
      }
    };
    this.__preparedStmtOfClaimVisitorData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Hands every visible visitor row (NULL userId, markedForDeletion 0) to the given userId;
        // rows marked for deletion keep NULL.
        final String _query = "\n        UPDATE favorites_poi\n        SET userId = ?\n        WHERE userId IS NULL\n          AND markedForDeletion = 0\n    ";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final FavoritesPoiTable favorite, final Continuation<? super Unit> $completion) {
    // true marks the block as a transaction for CoroutinesRoom.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back; the exception reaches the caller through the continuation.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavoritesPoiTable.insert(favorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<FavoritesPoiTable> favorites,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction, so one failing row undoes the rows before it.
          __insertionAdapterOfFavoritesPoiTable_1.insert(favorites);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final FavoritesPoiTable favorite,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed: 1 when a row has the entity's id, 0 when
          // none does; that count is the result.
          _total += __updateAdapterOfFavoritesPoiTable.handle(favorite);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String poiId, final Integer userId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired from the shared holder and given back in the outer finally,
        // after the transaction has ended.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // poiId goes through bindString, which has no null branch here.
        _stmt.bindString(_argIndex, poiId);
        _argIndex = 2;
        // Binding null at both places is what makes a null userId match the visitor rows.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, userId);
        }
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, userId);
        }
        try {
          // beginTransaction sits inside the try whose finally releases the statement, so the
          // statement goes back to the holder even if the transaction cannot start.
          __db.beginTransaction();
          try {
            // The deleted-row count is dropped; the caller gets Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final int userId, final Continuation<? super Integer> $completion) {
    // Same write pattern as delete, but here the deleted-row count is returned.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        // userId is a primitive int here, so there is no null branch.
        _stmt.bindLong(_argIndex, userId);
        try {
          __db.beginTransaction();
          try {
            // Rows deleted, 0 when the user has none.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object claimVisitorData(final int userId,
      final Continuation<? super Integer> $completion) {
    // Same pattern again; the number of rows handed to the user is the result.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClaimVisitorData.acquire();
        int _argIndex = 1;
        // Binds the id that receives the visitor rows.
        _stmt.bindLong(_argIndex, userId);
        try {
          __db.beginTransaction();
          try {
            // Rows reassigned, 0 when there were no visible visitor rows.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClaimVisitorData.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object findAll(final Integer userId,
      final Continuation<? super List<FavoritesPoiTable>> $completion) {
    // Visible rows for the user, newest timestamp first.
    final String _sql = "\n        SELECT * FROM favorites_poi\n        WHERE (userId = ? OR (userId IS NULL AND ? IS NULL))\n          AND markedForDeletion = 0\n        ORDER BY timestamp DESC\n    ";
    // Pooled query sized for 2 arguments; it is released after the cursor closes in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    // Binding happens here on the calling thread; only the query runs inside execute, under a
    // signal that lets coroutine cancellation stop it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a read, not run inside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavoritesPoiTable>>() {
      @Override
      @NonNull
      public List<FavoritesPoiTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name, and a missing column throws before any
          // row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMarkedForDeletion = CursorUtil.getColumnIndexOrThrow(_cursor, "markedForDeletion");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // Sized from the cursor's row count; an empty result gives an empty list, not null.
          final List<FavoritesPoiTable> _result = new ArrayList<FavoritesPoiTable>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoritesPoiTable _item;
            final long _tmpId;
            // id and timestamp are NOT NULL and read straight into longs.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPoiId;
            _tmpPoiId = _cursor.getString(_cursorIndexOfPoiId);
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            final Integer _tmpUserId;
            // userId is checked with isNull first, since getInt cannot return null and a visitor
            // row must come back with a null userId.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            final boolean _tmpMarkedForDeletion;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMarkedForDeletion);
            // Any nonzero stored value reads as true.
            _tmpMarkedForDeletion = _tmp_1 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            // Constructor order matches the table's column order: id, name, poiId, cityId, data,
            // userId, markedForDeletion, timestamp.
            _item = new FavoritesPoiTable(_tmpId,_tmpName,_tmpPoiId,_tmpCityId,_tmpData,_tmpUserId,_tmpMarkedForDeletion,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed and query returned to Room's pool whether mapping succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object findList(final Integer userId, final int offset, final int limit,
      final Continuation<? super List<FavoritesPoiTable>> $completion) {
    // LIMIT binds at position 3 and OFFSET at 4, the reverse of the method's parameter order;
    // offset 20 with limit 10 gives the 21st to 30th visible rows by newest timestamp.
    final String _sql = "\n        SELECT * FROM favorites_poi\n        WHERE (userId = ? OR (userId IS NULL AND ? IS NULL))\n          AND markedForDeletion = 0\n        ORDER BY timestamp DESC\n        LIMIT ? OFFSET ?\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    _argIndex = 3;
    // limit, the method's second int parameter.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Same row mapping as findAll; only the paging differs.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavoritesPoiTable>>() {
      @Override
      @NonNull
      public List<FavoritesPoiTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMarkedForDeletion = CursorUtil.getColumnIndexOrThrow(_cursor, "markedForDeletion");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<FavoritesPoiTable> _result = new ArrayList<FavoritesPoiTable>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoritesPoiTable _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPoiId;
            _tmpPoiId = _cursor.getString(_cursorIndexOfPoiId);
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            final boolean _tmpMarkedForDeletion;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMarkedForDeletion);
            _tmpMarkedForDeletion = _tmp_1 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new FavoritesPoiTable(_tmpId,_tmpName,_tmpPoiId,_tmpCityId,_tmpData,_tmpUserId,_tmpMarkedForDeletion,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object find(final String poiId, final Integer userId,
      final boolean ignoreMarkedForDeletion,
      final Continuation<? super FavoritesPoiTable> $completion) {
    // The fourth placeholder carries the flag: true binds 1, so 1 = 1 admits rows marked for
    // deletion too; false binds 0, so only rows with markedForDeletion 0 match.
    final String _sql = "\n        SELECT * FROM favorites_poi\n        WHERE poiId = ?\n          AND (userId = ? OR (userId IS NULL AND ? IS NULL))\n          AND (? = 1 OR markedForDeletion = 0)\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, poiId);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    _argIndex = 4;
    // The boolean becomes 1 or 0 so SQL can compare it with 1.
    final int _tmp = ignoreMarkedForDeletion ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FavoritesPoiTable>() {
      @Override
      @Nullable
      public FavoritesPoiTable call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMarkedForDeletion = CursorUtil.getColumnIndexOrThrow(_cursor, "markedForDeletion");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final FavoritesPoiTable _result;
          // Only the first row is read, and no match gives null; there is no ORDER BY, so if
          // several rows share this poiId and user, SQLite decides which one comes back.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPoiId;
            _tmpPoiId = _cursor.getString(_cursorIndexOfPoiId);
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            final boolean _tmpMarkedForDeletion;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMarkedForDeletion);
            _tmpMarkedForDeletion = _tmp_1 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result = new FavoritesPoiTable(_tmpId,_tmpName,_tmpPoiId,_tmpCityId,_tmpData,_tmpUserId,_tmpMarkedForDeletion,_tmpTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object exists(final String[] poiId, final Integer userId,
      final Continuation<? super List<String>> $completion) {
    // The SQL is built per call because the IN list needs one placeholder per poiId.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n        SELECT poiId FROM favorites_poi\n        WHERE poiId IN (");
    final int _inputSize = poiId.length;
    // Example: 3 ids give IN (?,?,?), the ids bind to positions 1 to 3, userId to 4 and 5, and the
    // query takes 5 arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")\n          AND (userId = ");
    // The userId placeholders are appended after the IN list, which fixes their positions at size
    // + 1 and size + 2.
    _stringBuilder.append("?");
    _stringBuilder.append(" OR (userId IS NULL AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL))\n          AND markedForDeletion = 0\n    ");
    final String _sql = _stringBuilder.toString();
    // 2 + _inputSize counts the two userId placeholders after the ids.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : poiId) {
      // Each id takes the next position, starting at 1.
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    _argIndex = 2 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs as a read without a transaction, like the other queries.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count; no match gives an empty list.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item_1;
            // Column 0 is poiId, the only column selected, so the result holds just those given
            // ids that have a visible favorite for this user.
            _item_1 = _cursor.getString(0);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters: every column maps to a plain string, number or boolean.
    return Collections.emptyList();
  }
}
