/*
 * Implements SearchHistoryDatabase (search_history_db, version 7) in the form room-compiler gives a
 * database: the open helper creates, validates and drops the tables history_area_places
 * (SearchHistoryBean) and favorites_poi (FavoritesPoiEntity), and each DAO is built once on first
 * use. The identity hash is the one Room computes from these two entities.
 */
package com.alretia.modulemap.data;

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

import com.alretia.modulemap.dao.SearchRecordDao;
import com.alretia.modulemap.dao.SearchRecordDaoImpl;
import com.alretia.modulemap.data.favorites.database.FavoritesPoiDao;
import com.alretia.modulemap.data.favorites.database.FavoritesPoiDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room drives this class through createOpenHelper: the returned helper's RoomOpenHelper callback
 * builds the tables for a new file, compares the stored identity hash on open, validates both
 * tables column by column, and drops and recreates them when a destructive migration is chosen. On
 * open it keeps the connection and starts the invalidation tracker from createInvalidationTracker,
 * which watches both tables. DAO getters share one lock on this database, and clearAllTables
 * empties both tables in one transaction before compacting the file.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDatabase_Impl extends SearchHistoryDatabase {
  // volatile lets a thread that skips the lock in getSearchRecordsDao see a DAO fully built by
  // another thread.
  private volatile SearchRecordDao _searchRecordDao;

  // Same publication rule, for getFavoritesPoiDao.
  private volatile FavoritesPoiDao _favoritesPoiDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 7 is the schema version RoomOpenHelper works with when deciding whether to create, migrate
    // or keep the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, types and NOT NULL flags here must agree with the 34 columns checked in
        // onValidateSchema, or a freshly created file would fail validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history_area_places` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityKey` TEXT NOT NULL, `childs` TEXT, `polygons` TEXT, `type` TEXT NOT NULL, `searchType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `poi_id` TEXT NOT NULL, `tags` TEXT, `transportationType` INTEGER, `location` TEXT NOT NULL, `country` TEXT, `countryCode` TEXT, `street` TEXT, `house` TEXT, `administrativeAreas` TEXT, `postcode` TEXT, `name` TEXT NOT NULL, `shortName` TEXT, `formattedAddress` TEXT, `businessType` TEXT, `homepageHref` TEXT, `openingHours` TEXT, `resultType` TEXT, `score` REAL, `timeZone` TEXT NOT NULL, `unitNumber` TEXT, `excludedVehicleType` TEXT NOT NULL, `distance` REAL, `updateAt` INTEGER, `images` TEXT, `cityId` INTEGER, `city` TEXT, `isSelected` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites_poi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `poiId` TEXT NOT NULL, `cityId` INTEGER NOT NULL, `data` TEXT NOT NULL, `userId` INTEGER, `markedForDeletion` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        // room_master_table holds the identity hash that RoomOpenHelper reads on open; INSERT OR
        // REPLACE on the fixed id keeps a single row, so recreating the schema overwrites the hash
        // instead of adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f111a6f785d001a97ba6c44bc6ef437')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS lets the drop succeed on a file where a table was never created.
        db.execSQL("DROP TABLE IF EXISTS `history_area_places`");
        db.execSQL("DROP TABLE IF EXISTS `favorites_poi`");
        // mCallbacks is null when no callbacks were registered, hence the check; registered
        // callbacks learn of the data loss only after both tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Only forwards to registered callbacks; the tables themselves come from createAllTables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored and invalidation tracking set up before any registered onOpen
        // callback runs, so those callbacks see a database Room has already attached to.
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
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected shape of each table and compares it with the table found in the
        // file; history_area_places is checked first, so when both tables differ only its mismatch
        // is reported.
        final HashMap<String, TableInfo.Column> _columnsHistoryAreaPlaces = new HashMap<String, TableInfo.Column>(34);
        // Column arguments are name, affinity, NOT NULL, primary-key position, default and origin:
        // id is NOT NULL with position 1, the only key column, and every other column has position
        // 0.
        _columnsHistoryAreaPlaces.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // cityKey is NOT NULL, so a file where cityKey allows NULL fails validation even though
        // its type matches.
        _columnsHistoryAreaPlaces.put("cityKey", new TableInfo.Column("cityKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("childs", new TableInfo.Column("childs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("polygons", new TableInfo.Column("polygons", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("searchType", new TableInfo.Column("searchType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("poi_id", new TableInfo.Column("poi_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("transportationType", new TableInfo.Column("transportationType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("house", new TableInfo.Column("house", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("administrativeAreas", new TableInfo.Column("administrativeAreas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("postcode", new TableInfo.Column("postcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("shortName", new TableInfo.Column("shortName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("formattedAddress", new TableInfo.Column("formattedAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("businessType", new TableInfo.Column("businessType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("homepageHref", new TableInfo.Column("homepageHref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("openingHours", new TableInfo.Column("openingHours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("resultType", new TableInfo.Column("resultType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("timeZone", new TableInfo.Column("timeZone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("unitNumber", new TableInfo.Column("unitNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("excludedVehicleType", new TableInfo.Column("excludedVehicleType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("cityId", new TableInfo.Column("cityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAreaPlaces.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the expected shape has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryAreaPlaces = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryAreaPlaces = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryAreaPlaces = new TableInfo("history_area_places", _columnsHistoryAreaPlaces, _foreignKeysHistoryAreaPlaces, _indicesHistoryAreaPlaces);
        // TableInfo.read describes the table as it exists in the file, for comparison with the
        // expected shape.
        final TableInfo _existingHistoryAreaPlaces = TableInfo.read(db, "history_area_places");
        if (!_infoHistoryAreaPlaces.equals(_existingHistoryAreaPlaces)) {
          // The message names the entity class and prints both shapes, so a mismatch can be read
          // column by column.
          return new RoomOpenHelper.ValidationResult(false, "history_area_places(com.alretia.modulemap.entity.SearchHistoryBean).\n"
                  + " Expected:\n" + _infoHistoryAreaPlaces + "\n"
                  + " Found:\n" + _existingHistoryAreaPlaces);
        }
        // favorites_poi has 8 columns with id again the only key; name and userId are the nullable
        // ones, matching the bindNull branches in FavoritesPoiDao_Impl.
        final HashMap<String, TableInfo.Column> _columnsFavoritesPoi = new HashMap<String, TableInfo.Column>(8);
        _columnsFavoritesPoi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesPoi.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesPoi.put("poiId", new TableInfo.Column("poiId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesPoi.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesPoi.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesPoi.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesPoi.put("markedForDeletion", new TableInfo.Column("markedForDeletion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesPoi.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoritesPoi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoritesPoi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoritesPoi = new TableInfo("favorites_poi", _columnsFavoritesPoi, _foreignKeysFavoritesPoi, _indicesFavoritesPoi);
        final TableInfo _existingFavoritesPoi = TableInfo.read(db, "favorites_poi");
        if (!_infoFavoritesPoi.equals(_existingFavoritesPoi)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites_poi(com.alretia.modulemap.data.favorites.database.FavoritesPoiTable).\n"
                  + " Expected:\n" + _infoFavoritesPoi + "\n"
                  + " Found:\n" + _existingFavoritesPoi);
        }
        // Only reached when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8f111a6f785d001a97ba6c44bc6ef437", "6cc44f8445d281bc03baad58a27bdb01");
    // The helper comes from the configured factory under the configured name; the Room callback
    // above is what runs creation, migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so the tracker watches just the two listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A write to either table through Room marks that table changed for its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history_area_places","favorites_poi");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction so the finally block can use it for
    // the checkpoint and VACUUM.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if either fails, setTransactionSuccessful is skipped
      // and endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `history_area_places`");
      _db.execSQL("DELETE FROM `favorites_poi`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failure: a full WAL checkpoint copies committed pages into the main
      // file, and VACUUM then shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs;
    // FavoritesPoiDao_Impl reports an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SearchRecordDao.class, SearchRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FavoritesPoiDao.class, FavoritesPoiDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs here and no auto-migrations below, so moving off version 7 needs
    // migrations supplied when the database is built, or a destructive fallback that ends in
    // dropAllTables.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SearchRecordDao getSearchRecordsDao() {
    // Fast path without locking once the DAO exists.
    if (_searchRecordDao != null) {
      return _searchRecordDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so two threads that both saw null build only one instance.
        if(_searchRecordDao == null) {
          _searchRecordDao = new SearchRecordDaoImpl(this);
        }
        // Returned inside the lock, so the caller always gets the instance held in the field.
        return _searchRecordDao;
      }
    }
  }

  @Override
  public FavoritesPoiDao getFavoritesPoiDao() {
    if (_favoritesPoiDao != null) {
      return _favoritesPoiDao;
    } else {
      synchronized(this) {
        // Same double-checked creation as getSearchRecordsDao, under the same lock on this
        // database.
        if(_favoritesPoiDao == null) {
          _favoritesPoiDao = new FavoritesPoiDao_Impl(this);
        }
        return _favoritesPoiDao;
      }
    }
  }
}
