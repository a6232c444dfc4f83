/*
 * Implements ServiceAreaDao over the Room table service_areas, in the form room-compiler gives a
 * DAO (as CommonConfigDao_Impl beside it). Rows are keyed by countryCode; the city list is stored
 * as JSON text through ServiceAreaConverters. insert and insertAll abort on a duplicate key, update
 * matches by countryCode, and every method hands its result back through a Continuation.
 */
package com.alretia.libbase.db.dao;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alretia.libbase.data.CityArea;
import com.alretia.libbase.data.ServiceAreaBean;
import com.alretia.libbase.data.ServiceAreaConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Keeps one ServiceAreaBean row per countryCode in a Room table and reads it back. The constructor
 * builds the insert and update adapters and the two shared delete statements once per database.
 * bindRow and readRow hold the whole column mapping, so the insert, update and both reads agree on
 * it. Each write runs inside an explicit transaction within CoroutinesRoom.execute. Each read
 * acquires its RoomSQLiteQuery and cancellation signal before the call, then closes the cursor and
 * releases the query inside the Callable.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceAreaDao_Impl implements ServiceAreaDao {
  // The database that every adapter, shared statement and Callable below runs against.
  private final RoomDatabase __db;

  // One converter instance serves both directions: bindRow turns the city list into JSON text and
  // readRow turns the text back into a list.
  private final ServiceAreaConverters __serviceAreaConverters = new ServiceAreaConverters();

  // Serves both insert and insertAll; because its query is INSERT OR ABORT, a row whose
  // countryCode already exists fails with a constraint error instead of replacing the stored one.
  private final EntityInsertionAdapter<ServiceAreaBean> __insertionAdapterOfServiceAreaBean;

  // handle(area) runs the UPDATE; when no row has that countryCode nothing changes and no error is
  // raised.
  private final EntityDeletionOrUpdateAdapter<ServiceAreaBean> __updateAdapterOfServiceAreaBean;

  // A SharedSQLiteStatement reuses one compiled statement, so every acquire in deleteByCode must
  // be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServiceAreaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceAreaBean = new EntityInsertionAdapter<ServiceAreaBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders 1 to 5 are filled by bindRow in this same column order.
        return "INSERT OR ABORT INTO `service_areas` (`countryCode`,`countryName`,`sort`,`countryIcon`,`cityAreasList`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ServiceAreaBean entity) {
        bindRow(stmt, entity);
      }
    };
    this.__updateAdapterOfServiceAreaBean = new EntityDeletionOrUpdateAdapter<ServiceAreaBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Six placeholders: bindRow fills the five SET values and bind fills the sixth, the WHERE
        // key.
        return "UPDATE OR ABORT `service_areas` SET `countryCode` = ?,`countryName` = ?,`sort` = ?,`countryIcon` = ?,`cityAreasList` = ? WHERE `countryCode` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ServiceAreaBean entity) {
        bindRow(stmt, entity);
        // The WHERE key is the row's own countryCode, so an update cannot move a row to another key.
        stmt.bindString(6, entity.getCountryCode());
      }
    };
    this.__preparedStmtOfDeleteByCode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM service_areas WHERE countryCode = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM service_areas";
      }
    };
  }

  // Binds columns 1 to 5 in the order of the INSERT and UPDATE column lists above.
  private void bindRow(final SupportSQLiteStatement stmt, final ServiceAreaBean entity) {
    // countryCode and countryName are bound with no null branch, unlike columns 4 and 5.
    stmt.bindString(1, entity.getCountryCode());
    stmt.bindString(2, entity.getCountryName());
    stmt.bindLong(3, entity.getSort());
    if (entity.getCountryIcon() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, entity.getCountryIcon());
    }
    // A null result from the converter is stored as SQL NULL, and readRow hands that NULL back to
    // the converter as null.
    final String _tmp = __serviceAreaConverters.fromCityAreaList(entity.getCityAreasList());
    if (_tmp == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, _tmp);
    }
  }

  @Override
  public Object insert(final ServiceAreaBean area, final Continuation<? super Unit> $completion) {
    // The true flag asks Room for a write transaction context; the begin/end pair inside makes the
    // single insert atomic.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfServiceAreaBean.insert(area);
          // Only reached when insert did not throw; otherwise endTransaction in the finally block
          // rolls the row back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<ServiceAreaBean> areas,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // One transaction for the whole list: a duplicate key rolls every row of the call back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfServiceAreaBean.insert(areas);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final ServiceAreaBean area, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of updated rows is discarded, so updating a countryCode that is not stored
          // completes normally.
          __updateAdapterOfServiceAreaBean.handle(area);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByCode(final String code, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The outer finally releases the statement even when the delete throws, so the shared
        // statement is not held forever.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCode.acquire();
        _stmt.bindString(1, code);
        try {
          __db.beginTransaction();
          try {
            // Deleting an unknown code removes zero rows and still returns Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByCode.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every row but keeps the table itself.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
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
  public Object getByCode(final String code,
      final Continuation<? super ServiceAreaBean> $completion) {
    final String _sql = "SELECT * FROM service_areas WHERE countryCode = ?";
    // One bind argument for the key; the query is released in the Callable's finally together with
    // the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, code);
    // The signal lets Room stop the query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ServiceAreaBean>() {
      @Override
      @Nullable
      public ServiceAreaBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // countryCode identifies a row, so only the first row is read; an empty result gives
          // null.
          return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<ServiceAreaBean>> $completion) {
    // Rows with equal sort values have no defined order among themselves.
    final String _sql = "SELECT * FROM service_areas ORDER BY sort ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ServiceAreaBean>>() {
      @Override
      @NonNull
      public List<ServiceAreaBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor's row count; an empty table gives an empty list, not
          // null.
          final List<ServiceAreaBean> _result = new ArrayList<ServiceAreaBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readRow(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Columns are looked up by name, so the column order of SELECT * does not matter.
  private ServiceAreaBean readRow(final Cursor _cursor) {
    // getColumnIndexOrThrow throws when the cursor lacks the column; readRow runs once per row, so
    // getAll repeats these lookups for each row.
    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
    final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
    final int _cursorIndexOfCountryIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "countryIcon");
    final int _cursorIndexOfCityAreasList = CursorUtil.getColumnIndexOrThrow(_cursor, "cityAreasList");
    // A NULL icon or city list column is passed on as null.
    final String _tmpCountryIcon = _cursor.isNull(_cursorIndexOfCountryIcon) ? null : _cursor.getString(_cursorIndexOfCountryIcon);
    final String _tmp = _cursor.isNull(_cursorIndexOfCityAreasList) ? null : _cursor.getString(_cursorIndexOfCityAreasList);
    final List<CityArea> _tmpCityAreasList = __serviceAreaConverters.toCityAreaList(_tmp);
    // Argument order must match ServiceAreaBean's constructor: code, name, sort, icon, city list.
    return new ServiceAreaBean(_cursor.getString(_cursorIndexOfCountryCode),
        _cursor.getString(_cursorIndexOfCountryName), _cursor.getInt(_cursorIndexOfSort),
        _tmpCountryIcon, _tmpCityAreasList);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Room needs no converters from outside, since this class creates its own
    // ServiceAreaConverters.
    return Collections.emptyList();
  }
}
