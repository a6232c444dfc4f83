/*
 * Stores and reads search-history rows in the history_area_places table, turning each row into a
 * SearchHistoryBean and back, through Room. Writes go through two reusable adapters whose bind
 * methods map each bean field to one of 34 positional parameters. List, point, time-zone, tag,
 * image and selection-mode fields become strings through one shared SearchHistoryConverters
 * instance, and reads map cursor columns back by name through the same instance. Every public
 * method hands its work to CoroutinesRoom.execute with the caller's continuation, so the caller
 * suspends while Room runs the database work. Insert, update and the delete each run in their own
 * explicit transaction. All three filters match a substring of cityKey with LIKE and require an
 * exact cityId.
 */
package com.alretia.modulemap.dao;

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

import com.alretia.modulemap.entity.Place;
import com.alretia.modulemap.entity.PolygonPoint;
import com.alretia.modulemap.entity.SearchHistoryBean;
import com.alretia.modulemap.entity.SearchHistoryConverters;
import com.alretia.modulemap.manager.TripPointManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * Implements SearchRecordDao by holding one database handle, two entity adapters and one shared
 * delete statement. All of them are built once in the constructor and reused on every call.
 */
public final class SearchRecordDaoImpl implements SearchRecordDao {
  /**
   * The database every adapter, statement and query in this class runs against. It also owns the
   * transactions begun in insert, update and clearRecordsByCityKey.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and reuses the compiled statement across calls. Its bind method must
   * set every one of the 34 placeholders before each execution.
   */
  private final EntityInsertionAdapter<SearchHistoryBean> __insertionAdapterOfSearchHistoryBean;

  /**
   * Compiles the UPDATE once and reuses it. Its bind method fills 35 placeholders: the 34 column
   * values followed by the id for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<SearchHistoryBean> __updateAdapterOfSearchHistoryBean;

  /**
   * A single converter instance is shared by both adapters and both queries, so a value written
   * through a from* method is read back through the matching to* method of the same object.
   */
  private final SearchHistoryConverters __searchHistoryConverters = new SearchHistoryConverters();

  /**
   * A reusable delete statement. Each use must be paired with release, or later calls cannot reuse
   * the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearRecordsByCityKey;

  /**
   * Builds every adapter and statement against the given database. Only the SQL text and the bind
   * logic are fixed here; no SQL runs until a DAO method is called.
   */
  public SearchRecordDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryBean = new EntityInsertionAdapter<SearchHistoryBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column list fixes the placeholder order that bind must follow. nullif(?, 0) sends an
        // id of 0 as NULL, which an integer primary key column fills with a new rowid. A bean with
        // id 0 therefore gets a fresh key, while one with id 42 keeps 42. If row 42 already
        // exists, OR ABORT raises a constraint error instead of replacing it.
        return "INSERT OR ABORT INTO `history_area_places` (`id`,`cityKey`,`childs`,`polygons`,`type`,`searchType`,`timestamp`,`poi_id`,`tags`,`transportationType`,`location`,`country`,`countryCode`,`street`,`house`,`administrativeAreas`,`postcode`,`name`,`shortName`,`formattedAddress`,`businessType`,`homepageHref`,`openingHours`,`resultType`,`score`,`timeZone`,`unitNumber`,`excludedVehicleType`,`distance`,`updateAt`,`images`,`cityId`,`city`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 34 in the same order as the column list above. Moving or adding a
      // column means changing the SQL string and these indexes together, or values land in the
      // wrong columns.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchHistoryBean entity) {
        // The id is bound without a null check. The nullif in the SQL, not this line, turns 0 into
        // NULL.
        statement.bindLong(1, entity.getId());
        // Nullable string fields follow one pattern: bind NULL when the getter returns null,
        // otherwise bind the text. Every later optional column repeats it.
        if (entity.getCityKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCityKey());
        }
        // The child places are stored as one string produced by the converter. A null result from
        // the converter is written as SQL NULL.
        final String _tmp = __searchHistoryConverters.fromPlaceList(entity.getChilds());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = __searchHistoryConverters.fromPolygonList(entity.getPolygons());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getType());
        }
        // The selection mode goes through the converter, and the lookups read it back with
        // toSelectionMode from the same instance. The two methods must stay inverse to each other.
        final String _tmp_2 = __searchHistoryConverters.fromSelectionMode(entity.getSearchType());
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_2);
        }
        // The timestamp is bound with no null check. The recent-records query sorts on this
        // column, newest first.
        statement.bindLong(7, entity.getTimestamp());
        if (entity.getPoi_id() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPoi_id());
        }
        final String _tmp_3 = __searchHistoryConverters.fromTags(entity.getTags());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        // The transportation type is an optional integer. Null becomes SQL NULL, and any other
        // value is widened to a long for the binding.
        if (entity.getTransportationType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getTransportationType());
        }
        // The location point is stored as a converter-produced string, not as separate latitude
        // and longitude columns.
        final String _tmp_4 = __searchHistoryConverters.fromPoint(entity.getLocation());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_4);
        }
        if (entity.getCountry() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCountry());
        }
        if (entity.getCountryCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCountryCode());
        }
        if (entity.getStreet() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getStreet());
        }
        if (entity.getHouse() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getHouse());
        }
        // The administrative-area list is packed into one string column. The lookups unpack it
        // with toAdministrativeAreaList.
        final String _tmp_5 = __searchHistoryConverters.fromAdministrativeAreaList(entity.getAdministrativeAreas());
        if (_tmp_5 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_5);
        }
        if (entity.getPostcode() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getPostcode());
        }
        if (entity.getName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getName());
        }
        if (entity.getShortName() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getShortName());
        }
        if (entity.getFormattedAddress() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getFormattedAddress());
        }
        if (entity.getBusinessType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBusinessType());
        }
        if (entity.getHomepageHref() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getHomepageHref());
        }
        if (entity.getOpeningHours() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getOpeningHours());
        }
        if (entity.getResultType() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getResultType());
        }
        // Score and distance are optional doubles. Null becomes SQL NULL, so reads can tell a
        // missing value apart from 0.0.
        if (entity.getScore() == null) {
          statement.bindNull(25);
        } else {
          statement.bindDouble(25, entity.getScore());
        }
        // The time zone is stored as the converter's string form and rebuilt with toTimeZone on
        // read.
        final String _tmp_6 = __searchHistoryConverters.fromTimeZone(entity.getTimeZone());
        if (_tmp_6 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_6);
        }
        if (entity.getUnitNumber() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getUnitNumber());
        }
        // The list of excluded vehicle types becomes one string through fromStringList, and the
        // lookups reverse it with toStringList.
        final String _tmp_7 = __searchHistoryConverters.fromStringList(entity.getExcludedVehicleType());
        if (_tmp_7 == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, _tmp_7);
        }
        if (entity.getDistance() == null) {
          statement.bindNull(29);
        } else {
          statement.bindDouble(29, entity.getDistance());
        }
        // updateAt is an optional long, unlike timestamp, which is always bound.
        if (entity.getUpdateAt() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getUpdateAt());
        }
        // Images are written through fromImages and read back through toImageList of the same
        // converter instance.
        final String _tmp_8 = __searchHistoryConverters.fromImages(entity.getImages());
        if (_tmp_8 == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, _tmp_8);
        }
        // cityId is written as an integer here. The lookups bind their cityId argument as text and
        // compare it with this column.
        if (entity.getCityId() == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, entity.getCityId());
        }
        if (entity.getCity() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getCity());
        }
        // The boolean is stored as 1 or 0, because SQLite has no boolean type. Reads treat any
        // non-zero value as true.
        final int _tmp_9 = entity.isSelected() ? 1 : 0;
        statement.bindLong(34, _tmp_9);
      }
    };
    // Creates the update adapter. Its handle call rewrites every column of the row whose id
    // matches the bean's id.
    this.__updateAdapterOfSearchHistoryBean = new EntityDeletionOrUpdateAdapter<SearchHistoryBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The id is set to itself and also used in WHERE, so the row keeps its key. OR ABORT makes
        // a constraint conflict throw, and the caller's transaction is then rolled back.
        return "UPDATE OR ABORT `history_area_places` SET `id` = ?,`cityKey` = ?,`childs` = ?,`polygons` = ?,`type` = ?,`searchType` = ?,`timestamp` = ?,`poi_id` = ?,`tags` = ?,`transportationType` = ?,`location` = ?,`country` = ?,`countryCode` = ?,`street` = ?,`house` = ?,`administrativeAreas` = ?,`postcode` = ?,`name` = ?,`shortName` = ?,`formattedAddress` = ?,`businessType` = ?,`homepageHref` = ?,`openingHours` = ?,`resultType` = ?,`score` = ?,`timeZone` = ?,`unitNumber` = ?,`excludedVehicleType` = ?,`distance` = ?,`updateAt` = ?,`images` = ?,`cityId` = ?,`city` = ?,`isSelected` = ? WHERE `id` = ?";
      }

      // Placeholders 1 to 34 mirror the insert binding exactly. Any column change must be made in
      // both bind methods and in both SQL strings.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchHistoryBean entity) {
        // The id is bound as is, with no nullif. A bean whose id is still 0 therefore targets a
        // row with id 0 and usually changes nothing.
        statement.bindLong(1, entity.getId());
        if (entity.getCityKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCityKey());
        }
        // Uses the same converter call as the insert path, so an updated row stores the same
        // string form as a freshly inserted one.
        final String _tmp = __searchHistoryConverters.fromPlaceList(entity.getChilds());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = __searchHistoryConverters.fromPolygonList(entity.getPolygons());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getType());
        }
        final String _tmp_2 = __searchHistoryConverters.fromSelectionMode(entity.getSearchType());
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_2);
        }
        // The timestamp is rewritten on every update, so the bean's value decides where the row
        // falls in the recent ordering.
        statement.bindLong(7, entity.getTimestamp());
        if (entity.getPoi_id() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPoi_id());
        }
        final String _tmp_3 = __searchHistoryConverters.fromTags(entity.getTags());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        if (entity.getTransportationType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getTransportationType());
        }
        final String _tmp_4 = __searchHistoryConverters.fromPoint(entity.getLocation());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_4);
        }
        if (entity.getCountry() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCountry());
        }
        if (entity.getCountryCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCountryCode());
        }
        if (entity.getStreet() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getStreet());
        }
        if (entity.getHouse() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getHouse());
        }
        final String _tmp_5 = __searchHistoryConverters.fromAdministrativeAreaList(entity.getAdministrativeAreas());
        if (_tmp_5 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_5);
        }
        if (entity.getPostcode() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getPostcode());
        }
        if (entity.getName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getName());
        }
        if (entity.getShortName() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getShortName());
        }
        if (entity.getFormattedAddress() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getFormattedAddress());
        }
        if (entity.getBusinessType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBusinessType());
        }
        if (entity.getHomepageHref() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getHomepageHref());
        }
        if (entity.getOpeningHours() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getOpeningHours());
        }
        if (entity.getResultType() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getResultType());
        }
        if (entity.getScore() == null) {
          statement.bindNull(25);
        } else {
          statement.bindDouble(25, entity.getScore());
        }
        final String _tmp_6 = __searchHistoryConverters.fromTimeZone(entity.getTimeZone());
        if (_tmp_6 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_6);
        }
        if (entity.getUnitNumber() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getUnitNumber());
        }
        final String _tmp_7 = __searchHistoryConverters.fromStringList(entity.getExcludedVehicleType());
        if (_tmp_7 == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, _tmp_7);
        }
        if (entity.getDistance() == null) {
          statement.bindNull(29);
        } else {
          statement.bindDouble(29, entity.getDistance());
        }
        if (entity.getUpdateAt() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getUpdateAt());
        }
        final String _tmp_8 = __searchHistoryConverters.fromImages(entity.getImages());
        if (_tmp_8 == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, _tmp_8);
        }
        if (entity.getCityId() == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, entity.getCityId());
        }
        if (entity.getCity() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getCity());
        }
        // Stored as 1 or 0, just as in the insert binding.
        final int _tmp_9 = entity.isSelected() ? 1 : 0;
        statement.bindLong(34, _tmp_9);
        // Placeholder 35 is the WHERE id. It must be the bean's current id, or the update hits
        // another row or none at all.
        statement.bindLong(35, entity.getId());
      }
    };
    // Creates the shared delete statement. It removes every row whose cityKey contains the first
    // argument and whose cityId equals the second.
    this.__preparedStmtOfClearRecordsByCityKey = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The pattern is built as '%' || arg || '%', a substring match. An argument of "ab"
        // matches a stored "xaby". A NULL argument turns the whole pattern NULL and nothing is
        // deleted. The argument is not escaped, so any % or _ in it also acts as a wildcard.
        final String _query = "DELETE FROM history_area_places WHERE cityKey LIKE '%' || ? || '%' AND cityId=? ";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because the converter object is created directly in a field initializer,
   * so the database builder never has to supply a converter instance.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts one bean and suspends until the transaction ends. A constraint conflict surfaces as an
   * exception to the caller.
   */
  @Override
  public Object insert(final SearchHistoryBean areaPlace,
      final Continuation<? super Unit> $completion) {
    // Passing true asks Room to run the callable inside its transaction context, which the
    // explicit begin and end below rely on.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the insert all or nothing. Marking it successful is the
        // only way the write is kept.
        __db.beginTransaction();
        try {
          // If this throws, setTransactionSuccessful is skipped, and endTransaction in the finally
          // block rolls the insert back.
          __insertionAdapterOfSearchHistoryBean.insert(areaPlace);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Always runs, committing when the transaction was marked successful and rolling back
          // otherwise.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Rewrites the stored row with the bean's id. If no row has that id, the call completes without
   * error and without changes.
   */
  @Override
  public Object update(final SearchHistoryBean areaPlace,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, but the count is dropped here, so callers
          // cannot tell whether a row matched.
          __updateAdapterOfSearchHistoryBean.handle(areaPlace);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The second parameter, userId, fills the cityKey pattern slot, and the first, cityId, fills the
   * cityId equality slot. Callers must pass the values in that order.
   */
  @Override
  public Object clearRecordsByCityKey(final String cityId, final String userId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Takes the shared compiled statement. It must be released in the outer finally block
        // whether or not the delete succeeds.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearRecordsByCityKey.acquire();
        int _argIndex = 1;
        // Slot 1 is the text inside the LIKE pattern. Null binds NULL, so no row matches and
        // nothing is deleted.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        // Slot 2 is compared with =, so a NULL cityId never matches any row.
        if (cityId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cityId);
        }
        // The outer try ensures release runs even if beginTransaction or the delete throws.
        try {
          __db.beginTransaction();
          try {
            // Returns the number of deleted rows, which is not used. Deleting zero rows is not
            // treated as an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Hands the statement back so the next clearRecordsByCityKey call reuses it.
          __preparedStmtOfClearRecordsByCityKey.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns up to eight rows for a city whose cityKey contains the given text, newest first. No
   * match yields an empty list, not null.
   */
  @Override
  public Object getRecentRecords(final String cityId, final String cityKey,
      final Continuation<? super List<SearchHistoryBean>> $completion) {
    // Ordering by timestamp DESC before LIMIT 8 keeps the newest rows. With 10 matching rows
    // stamped 1 to 10, rows 10 down to 3 are returned.
    final String _sql = "SELECT * FROM history_area_places WHERE cityKey LIKE '%' || ? || '%' AND cityId=? ORDER BY timestamp DESC LIMIT 8";
    // The query object comes from a shared pool and holds two arguments. It is returned to the
    // pool in the finally block inside call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // cityKey goes into the LIKE slot even though it is the second method parameter. A null value
    // makes the pattern NULL and the result empty.
    if (cityKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityKey);
    }
    _argIndex = 2;
    // cityId is bound as text for the equality test. Null matches nothing.
    if (cityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityId);
    }
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is needed for this read-only query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SearchHistoryBean>>() {
      @Override
      @NonNull
      public List<SearchHistoryBean> call() throws Exception {
        // Runs the SELECT. The cursor is closed in the finally block whether mapping succeeds or
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, because SELECT * gives
          // no fixed order. A column missing from the table throws here rather than returning
          // wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cityKey");
          final int _cursorIndexOfChilds = CursorUtil.getColumnIndexOrThrow(_cursor, "childs");
          final int _cursorIndexOfPolygons = CursorUtil.getColumnIndexOrThrow(_cursor, "polygons");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "searchType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_id");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfTransportationType = CursorUtil.getColumnIndexOrThrow(_cursor, "transportationType");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfHouse = CursorUtil.getColumnIndexOrThrow(_cursor, "house");
          final int _cursorIndexOfAdministrativeAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreas");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
          final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedAddress");
          final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "businessType");
          final int _cursorIndexOfHomepageHref = CursorUtil.getColumnIndexOrThrow(_cursor, "homepageHref");
          final int _cursorIndexOfOpeningHours = CursorUtil.getColumnIndexOrThrow(_cursor, "openingHours");
          final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfUnitNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "unitNumber");
          final int _cursorIndexOfExcludedVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "excludedVehicleType");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          // Pre-sizing with getCount never allocates more than eight slots, because of the LIMIT.
          final List<SearchHistoryBean> _result = new ArrayList<SearchHistoryBean>(_cursor.getCount());
          // Each iteration builds a fresh bean from the current row.
          while (_cursor.moveToNext()) {
            final SearchHistoryBean _item;
            final int _tmpId;
            // id, timestamp and isSelected are read with no null check, since the binding code
            // always writes them.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCityKey;
            // Each optional column is checked with isNull first, so a stored NULL stays null
            // instead of becoming an empty or zero value.
            if (_cursor.isNull(_cursorIndexOfCityKey)) {
              _tmpCityKey = null;
            } else {
              _tmpCityKey = _cursor.getString(_cursorIndexOfCityKey);
            }
            final List<Place> _tmpChilds;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfChilds)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChilds);
            }
            // The converter receives null when the column was NULL. What it returns then is
            // decided by SearchHistoryConverters.
            _tmpChilds = __searchHistoryConverters.toPlaceList(_tmp);
            final List<List<List<PolygonPoint>>> _tmpPolygons;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPolygons)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPolygons);
            }
            _tmpPolygons = __searchHistoryConverters.toPolygonList(_tmp_1);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final TripPointManager.SelectionMode _tmpSearchType;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSearchType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSearchType);
            }
            // Rebuilds the selection mode from its stored string through the same converter that
            // wrote it.
            _tmpSearchType = __searchHistoryConverters.toSelectionMode(_tmp_2);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            // Only the first seven columns go through the constructor, and every other field is
            // set afterwards. Changing the SearchHistoryBean constructor means changing this call
            // and its copy in findRecord.
            _item = new SearchHistoryBean(_tmpId,_tmpCityKey,_tmpChilds,_tmpPolygons,_tmpType,_tmpSearchType,_tmpTimestamp);
            final String _tmpPoi_id;
            if (_cursor.isNull(_cursorIndexOfPoiId)) {
              _tmpPoi_id = null;
            } else {
              _tmpPoi_id = _cursor.getString(_cursorIndexOfPoiId);
            }
            _item.setPoi_id(_tmpPoi_id);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTags);
            }
            // Tags are decoded and set in one step, with no local variable.
            _item.setTags(__searchHistoryConverters.toTags(_tmp_3));
            final Integer _tmpTransportationType;
            if (_cursor.isNull(_cursorIndexOfTransportationType)) {
              _tmpTransportationType = null;
            } else {
              // Read as an int and boxed, so an absent transportation type stays null rather than
              // 0.
              _tmpTransportationType = _cursor.getInt(_cursorIndexOfTransportationType);
            }
            _item.setTransportationType(_tmpTransportationType);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            }
            // Restores the location point from the string written by fromPoint.
            _item.setLocation(__searchHistoryConverters.toPoint(_tmp_4));
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            _item.setCountry(_tmpCountry);
            final String _tmpCountryCode;
            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
              _tmpCountryCode = null;
            } else {
              _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
            }
            _item.setCountryCode(_tmpCountryCode);
            final String _tmpStreet;
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _tmpStreet = null;
            } else {
              _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            }
            _item.setStreet(_tmpStreet);
            final String _tmpHouse;
            if (_cursor.isNull(_cursorIndexOfHouse)) {
              _tmpHouse = null;
            } else {
              _tmpHouse = _cursor.getString(_cursorIndexOfHouse);
            }
            _item.setHouse(_tmpHouse);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAdministrativeAreas)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAdministrativeAreas);
            }
            // Unpacks the administrative-area list from its single string column.
            _item.setAdministrativeAreas(__searchHistoryConverters.toAdministrativeAreaList(_tmp_5));
            final String _tmpPostcode;
            if (_cursor.isNull(_cursorIndexOfPostcode)) {
              _tmpPostcode = null;
            } else {
              _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            }
            _item.setPostcode(_tmpPostcode);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpShortName;
            if (_cursor.isNull(_cursorIndexOfShortName)) {
              _tmpShortName = null;
            } else {
              _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
            }
            _item.setShortName(_tmpShortName);
            final String _tmpFormattedAddress;
            if (_cursor.isNull(_cursorIndexOfFormattedAddress)) {
              _tmpFormattedAddress = null;
            } else {
              _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
            }
            _item.setFormattedAddress(_tmpFormattedAddress);
            final String _tmpBusinessType;
            if (_cursor.isNull(_cursorIndexOfBusinessType)) {
              _tmpBusinessType = null;
            } else {
              _tmpBusinessType = _cursor.getString(_cursorIndexOfBusinessType);
            }
            _item.setBusinessType(_tmpBusinessType);
            final String _tmpHomepageHref;
            if (_cursor.isNull(_cursorIndexOfHomepageHref)) {
              _tmpHomepageHref = null;
            } else {
              _tmpHomepageHref = _cursor.getString(_cursorIndexOfHomepageHref);
            }
            _item.setHomepageHref(_tmpHomepageHref);
            final String _tmpOpeningHours;
            if (_cursor.isNull(_cursorIndexOfOpeningHours)) {
              _tmpOpeningHours = null;
            } else {
              _tmpOpeningHours = _cursor.getString(_cursorIndexOfOpeningHours);
            }
            _item.setOpeningHours(_tmpOpeningHours);
            final String _tmpResultType;
            if (_cursor.isNull(_cursorIndexOfResultType)) {
              _tmpResultType = null;
            } else {
              _tmpResultType = _cursor.getString(_cursorIndexOfResultType);
            }
            _item.setResultType(_tmpResultType);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              // Score is kept as a boxed Double, so a NULL score stays distinct from 0.0.
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            _item.setScore(_tmpScore);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTimeZone);
            }
            // Rebuilds the time zone from its stored string form.
            _item.setTimeZone(__searchHistoryConverters.toTimeZone(_tmp_6));
            final String _tmpUnitNumber;
            if (_cursor.isNull(_cursorIndexOfUnitNumber)) {
              _tmpUnitNumber = null;
            } else {
              _tmpUnitNumber = _cursor.getString(_cursorIndexOfUnitNumber);
            }
            _item.setUnitNumber(_tmpUnitNumber);
            final List<String> _tmpExcludedVehicleType;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfExcludedVehicleType)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfExcludedVehicleType);
            }
            // Splits the stored excluded-vehicle string back into a list through toStringList.
            _tmpExcludedVehicleType = __searchHistoryConverters.toStringList(_tmp_7);
            _item.setExcludedVehicleType(_tmpExcludedVehicleType);
            final Double _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
            }
            _item.setDistance(_tmpDistance);
            final Long _tmpUpdateAt;
            if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
              _tmpUpdateAt = null;
            } else {
              // updateAt is optional, so a NULL column becomes a null Long.
              _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            }
            _item.setUpdateAt(_tmpUpdateAt);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfImages)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfImages);
            }
            // Images are decoded with toImageList, the read-side partner of fromImages.
            _item.setImages(__searchHistoryConverters.toImageList(_tmp_8));
            final Integer _tmpCityId;
            if (_cursor.isNull(_cursorIndexOfCityId)) {
              _tmpCityId = null;
            } else {
              // cityId is read back as a boxed Integer, matching the integer binding used on
              // write.
              _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            }
            _item.setCityId(_tmpCityId);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final boolean _tmpIsSelected;
            final int _tmp_9;
            // Any non-zero value counts as selected. A stored 2 reads as true and 0 as false.
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_9 != 0;
            _item.setSelected(_tmpIsSelected);
            _result.add(_item);
          }
          // Returns the filled list, or an empty one when nothing matched.
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query must both happen here, because the
          // query was acquired before call ran.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up one history row by city, cityKey substring and POI id, or returns null when none
   * matches.
   */
  @Override
  public Object findRecord(final String cityId, final String cityKey, final String poiId,
      final Continuation<? super SearchHistoryBean> $completion) {
    // LIMIT 1 with no ORDER BY means that when several rows match, the returned row is whichever
    // the database yields first. The double space before AND has no effect.
    final String _sql = "SELECT * FROM history_area_places WHERE cityKey LIKE '%' || ? || '%' AND cityId=?  AND poi_id = ? LIMIT 1";
    // Three arguments are bound in SQL order: cityKey pattern, cityId, then poi_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (cityKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityKey);
    }
    _argIndex = 2;
    if (cityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityId);
    }
    // poi_id is compared with =, so passing null never matches, not even rows whose poi_id is
    // NULL.
    _argIndex = 3;
    if (poiId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, poiId);
    }
    // Lets the query be cancelled along with the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SearchHistoryBean>() {
      @Override
      @Nullable
      public SearchHistoryBean call() throws Exception {
        // Runs the single-row SELECT, and the finally block below closes the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same by-name lookup as in getRecentRecords. Both lists must change together if the
          // table changes.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cityKey");
          final int _cursorIndexOfChilds = CursorUtil.getColumnIndexOrThrow(_cursor, "childs");
          final int _cursorIndexOfPolygons = CursorUtil.getColumnIndexOrThrow(_cursor, "polygons");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "searchType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_id");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfTransportationType = CursorUtil.getColumnIndexOrThrow(_cursor, "transportationType");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfHouse = CursorUtil.getColumnIndexOrThrow(_cursor, "house");
          final int _cursorIndexOfAdministrativeAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreas");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
          final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedAddress");
          final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "businessType");
          final int _cursorIndexOfHomepageHref = CursorUtil.getColumnIndexOrThrow(_cursor, "homepageHref");
          final int _cursorIndexOfOpeningHours = CursorUtil.getColumnIndexOrThrow(_cursor, "openingHours");
          final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfUnitNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "unitNumber");
          final int _cursorIndexOfExcludedVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "excludedVehicleType");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final SearchHistoryBean _result;
          // moveToFirst returns false on an empty result, which leads to the null branch.
          if (_cursor.moveToFirst()) {
            final SearchHistoryBean _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCityKey;
            if (_cursor.isNull(_cursorIndexOfCityKey)) {
              _tmpCityKey = null;
            } else {
              _tmpCityKey = _cursor.getString(_cursorIndexOfCityKey);
            }
            final List<Place> _tmpChilds;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfChilds)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChilds);
            }
            _tmpChilds = __searchHistoryConverters.toPlaceList(_tmp);
            final List<List<List<PolygonPoint>>> _tmpPolygons;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPolygons)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPolygons);
            }
            _tmpPolygons = __searchHistoryConverters.toPolygonList(_tmp_1);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final TripPointManager.SelectionMode _tmpSearchType;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSearchType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSearchType);
            }
            _tmpSearchType = __searchHistoryConverters.toSelectionMode(_tmp_2);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            // Uses the same seven-argument constructor as getRecentRecords, with the remaining
            // fields set through setters below.
            _item = new SearchHistoryBean(_tmpId,_tmpCityKey,_tmpChilds,_tmpPolygons,_tmpType,_tmpSearchType,_tmpTimestamp);
            final String _tmpPoi_id;
            if (_cursor.isNull(_cursorIndexOfPoiId)) {
              _tmpPoi_id = null;
            } else {
              _tmpPoi_id = _cursor.getString(_cursorIndexOfPoiId);
            }
            _item.setPoi_id(_tmpPoi_id);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTags);
            }
            _item.setTags(__searchHistoryConverters.toTags(_tmp_3));
            final Integer _tmpTransportationType;
            if (_cursor.isNull(_cursorIndexOfTransportationType)) {
              _tmpTransportationType = null;
            } else {
              _tmpTransportationType = _cursor.getInt(_cursorIndexOfTransportationType);
            }
            _item.setTransportationType(_tmpTransportationType);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            }
            _item.setLocation(__searchHistoryConverters.toPoint(_tmp_4));
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            _item.setCountry(_tmpCountry);
            final String _tmpCountryCode;
            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
              _tmpCountryCode = null;
            } else {
              _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
            }
            _item.setCountryCode(_tmpCountryCode);
            final String _tmpStreet;
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _tmpStreet = null;
            } else {
              _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            }
            _item.setStreet(_tmpStreet);
            final String _tmpHouse;
            if (_cursor.isNull(_cursorIndexOfHouse)) {
              _tmpHouse = null;
            } else {
              _tmpHouse = _cursor.getString(_cursorIndexOfHouse);
            }
            _item.setHouse(_tmpHouse);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAdministrativeAreas)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAdministrativeAreas);
            }
            _item.setAdministrativeAreas(__searchHistoryConverters.toAdministrativeAreaList(_tmp_5));
            final String _tmpPostcode;
            if (_cursor.isNull(_cursorIndexOfPostcode)) {
              _tmpPostcode = null;
            } else {
              _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            }
            _item.setPostcode(_tmpPostcode);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpShortName;
            if (_cursor.isNull(_cursorIndexOfShortName)) {
              _tmpShortName = null;
            } else {
              _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
            }
            _item.setShortName(_tmpShortName);
            final String _tmpFormattedAddress;
            if (_cursor.isNull(_cursorIndexOfFormattedAddress)) {
              _tmpFormattedAddress = null;
            } else {
              _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
            }
            _item.setFormattedAddress(_tmpFormattedAddress);
            final String _tmpBusinessType;
            if (_cursor.isNull(_cursorIndexOfBusinessType)) {
              _tmpBusinessType = null;
            } else {
              _tmpBusinessType = _cursor.getString(_cursorIndexOfBusinessType);
            }
            _item.setBusinessType(_tmpBusinessType);
            final String _tmpHomepageHref;
            if (_cursor.isNull(_cursorIndexOfHomepageHref)) {
              _tmpHomepageHref = null;
            } else {
              _tmpHomepageHref = _cursor.getString(_cursorIndexOfHomepageHref);
            }
            _item.setHomepageHref(_tmpHomepageHref);
            final String _tmpOpeningHours;
            if (_cursor.isNull(_cursorIndexOfOpeningHours)) {
              _tmpOpeningHours = null;
            } else {
              _tmpOpeningHours = _cursor.getString(_cursorIndexOfOpeningHours);
            }
            _item.setOpeningHours(_tmpOpeningHours);
            final String _tmpResultType;
            if (_cursor.isNull(_cursorIndexOfResultType)) {
              _tmpResultType = null;
            } else {
              _tmpResultType = _cursor.getString(_cursorIndexOfResultType);
            }
            _item.setResultType(_tmpResultType);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            _item.setScore(_tmpScore);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTimeZone);
            }
            _item.setTimeZone(__searchHistoryConverters.toTimeZone(_tmp_6));
            final String _tmpUnitNumber;
            if (_cursor.isNull(_cursorIndexOfUnitNumber)) {
              _tmpUnitNumber = null;
            } else {
              _tmpUnitNumber = _cursor.getString(_cursorIndexOfUnitNumber);
            }
            _item.setUnitNumber(_tmpUnitNumber);
            final List<String> _tmpExcludedVehicleType;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfExcludedVehicleType)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfExcludedVehicleType);
            }
            _tmpExcludedVehicleType = __searchHistoryConverters.toStringList(_tmp_7);
            _item.setExcludedVehicleType(_tmpExcludedVehicleType);
            final Double _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
            }
            _item.setDistance(_tmpDistance);
            final Long _tmpUpdateAt;
            if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
              _tmpUpdateAt = null;
            } else {
              _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            }
            _item.setUpdateAt(_tmpUpdateAt);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfImages)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfImages);
            }
            _item.setImages(__searchHistoryConverters.toImageList(_tmp_8));
            final Integer _tmpCityId;
            if (_cursor.isNull(_cursorIndexOfCityId)) {
              _tmpCityId = null;
            } else {
              _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            }
            _item.setCityId(_tmpCityId);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final boolean _tmpIsSelected;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsSelected);
            // Non-zero is true, exactly as in the list mapping.
            _tmpIsSelected = _tmp_9 != 0;
            _item.setSelected(_tmpIsSelected);
            _result = _item;
          } else {
            // No matching row gives null, so callers must handle a missing record.
            _result = null;
          }
          return _result;
        } finally {
          // Frees the cursor and returns the pooled query for reuse, on success and on failure
          // alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
