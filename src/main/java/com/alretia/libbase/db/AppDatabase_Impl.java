/*
 * Implements the Room database for two tables, common_config and service_areas. It builds the open
 * helper that creates, validates and drops the schema at version 17, hands out one lazily created
 * DAO per table, and can wipe both tables. Room calls createOpenHelper and
 * createInvalidationTracker while building the database; the delegate callbacks then run as the
 * file is created, migrated or opened, and onOpen stores the open handle in mDatabase and starts
 * invalidation tracking. The DAO fields are shared across threads and guarded by double-checked
 * locking on this, and clearAllTables must run off the main thread.
 */
package com.alretia.libbase.db;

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

import com.alretia.libbase.db.dao.CommonConfigDao;
import com.alretia.libbase.db.dao.CommonConfigDao_Impl;
import com.alretia.libbase.db.dao.ServiceAreaDao;
import com.alretia.libbase.db.dao.ServiceAreaDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is filled once, on the first request; volatile makes the
     * fully built instance visible to threads that read it without taking the lock.
     */
    private volatile CommonConfigDao _commonConfigDao;
    private volatile ServiceAreaDao _serviceAreaDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes and the VACUUM below block on
        // disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction; if a statement throws, setTransactionSuccessful
            // is skipped and neither table loses its rows.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `common_config`");
            writableDatabase.execSQL("DELETE FROM `service_areas`");
            writableDatabase.execSQL("DELETE FROM `boolean_config`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller holds
            // an outer one; otherwise it shrinks the file after the mass delete.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.alretia.libbase.db.AppDatabase
    public CommonConfigDao commonConfigDao() {
        CommonConfigDao commonConfigDao;
        // Fast path with no locking once the DAO exists; the second null check inside the block
        // stops two threads that both saw null from each building an instance.
        if (this._commonConfigDao != null) {
            return this._commonConfigDao;
        }
        synchronized (this) {
            if (this._commonConfigDao == null) {
                this._commonConfigDao = new CommonConfigDao_Impl(this);
            }
            commonConfigDao = this._commonConfigDao;
        }
        return commonConfigDao;
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no shadow tables or views; writes to the two
        // named tables notify query observers.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "common_config", "service_areas");
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration databaseConfiguration) {
        // RoomOpenHelper drives the delegate below with schema version 17, and the first hash
        // string it receives matches the one createAllTables stores in room_master_table.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(17) {

            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // The nullability and key of every column here must match onValidateSchema
                // exactly, or a freshly created file would fail its own validation.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `common_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `private_agreementscn` TEXT NOT NULL, `embassy_hotline` TEXT NOT NULL, `country_phone_regex` TEXT, `user_agreements` TEXT NOT NULL, `advance_payment` TEXT NOT NULL, `user_agreementscn` TEXT NOT NULL, `test_version_agreements` TEXT NOT NULL, `private_agreements` TEXT NOT NULL, `driver_message_translation` TEXT, `announcement_flag` INTEGER NOT NULL, `fqaUrl` TEXT, `surveyList` TEXT, `search_regex` TEXT, `not_boarded_unmet` INTEGER, `not_boarded_flag` INTEGER, `not_boarded_num` INTEGER, `not_boarded_duration` INTEGER, `not_boarded_difference_duration` INTEGER, `not_boarded_distance` INTEGER)");
                // countryCode is a TEXT primary key, so a second row with the same code conflicts
                // instead of being added as a duplicate.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `service_areas` (`countryCode` TEXT NOT NULL, `countryName` TEXT NOT NULL, `sort` INTEGER NOT NULL, `countryIcon` TEXT, `cityAreasList` TEXT, PRIMARY KEY(`countryCode`))");
                supportSQLiteDatabase.execSQL(AppDatabase.CREATE_BOOLEAN_CONFIG);
                // A fixed id with INSERT OR REPLACE keeps room_master_table at a single row
                // holding the identity hash of the schema the file was created with.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c5a1f0e8b7d4e2a9c6b1d0f7e3a5b8c')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs when Room destroys the schema as a fallback; after both tables are dropped,
                // each registered callback gets onDestructiveMigration in list order, and a null
                // list skips the loop.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `common_config`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `service_areas`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `boolean_config`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < AppDatabase_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs only for a newly created file, after createAllTables; registered callbacks
                // are notified in list order.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < AppDatabase_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is assigned before the invalidation tracker is set up on the same
                // handle, and user callbacks run last so they see a fully prepared database.
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < AppDatabase_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes Room's FTS sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each Column gives the name, the affinity, the not-null flag, the position in the
                // primary key (0 when not part of it), the default value and the origin; id, at
                // position 1, is the sole key column.
                HashMap hashMap = new HashMap(20);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("private_agreementscn", new TableInfo.Column("private_agreementscn", "TEXT", true, 0, null, 1));
                hashMap.put("embassy_hotline", new TableInfo.Column("embassy_hotline", "TEXT", true, 0, null, 1));
                hashMap.put("country_phone_regex", new TableInfo.Column("country_phone_regex", "TEXT", false, 0, null, 1));
                hashMap.put("user_agreements", new TableInfo.Column("user_agreements", "TEXT", true, 0, null, 1));
                hashMap.put("advance_payment", new TableInfo.Column("advance_payment", "TEXT", true, 0, null, 1));
                hashMap.put("user_agreementscn", new TableInfo.Column("user_agreementscn", "TEXT", true, 0, null, 1));
                hashMap.put("test_version_agreements", new TableInfo.Column("test_version_agreements", "TEXT", true, 0, null, 1));
                hashMap.put("private_agreements", new TableInfo.Column("private_agreements", "TEXT", true, 0, null, 1));
                hashMap.put("driver_message_translation", new TableInfo.Column("driver_message_translation", "TEXT", false, 0, null, 1));
                hashMap.put("announcement_flag", new TableInfo.Column("announcement_flag", "INTEGER", true, 0, null, 1));
                hashMap.put("fqaUrl", new TableInfo.Column("fqaUrl", "TEXT", false, 0, null, 1));
                hashMap.put("surveyList", new TableInfo.Column("surveyList", "TEXT", false, 0, null, 1));
                hashMap.put("search_regex", new TableInfo.Column("search_regex", "TEXT", false, 0, null, 1));
                hashMap.put("not_boarded_unmet", new TableInfo.Column("not_boarded_unmet", "INTEGER", false, 0, null, 1));
                hashMap.put("not_boarded_flag", new TableInfo.Column("not_boarded_flag", "INTEGER", false, 0, null, 1));
                hashMap.put("not_boarded_num", new TableInfo.Column("not_boarded_num", "INTEGER", false, 0, null, 1));
                hashMap.put("not_boarded_duration", new TableInfo.Column("not_boarded_duration", "INTEGER", false, 0, null, 1));
                hashMap.put("not_boarded_difference_duration", new TableInfo.Column("not_boarded_difference_duration", "INTEGER", false, 0, null, 1));
                hashMap.put("not_boarded_distance", new TableInfo.Column("not_boarded_distance", "INTEGER", false, 0, null, 1));
                // The expected table has no foreign keys or indices, and equals compares it with
                // the layout read back from the open file.
                TableInfo tableInfo = new TableInfo("common_config", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "common_config");
                // A mismatch stops validation at this table and returns false with both layouts in
                // the message, so service_areas is not checked when common_config already differs.
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "common_config(com.alretia.libbase.data.CommonConfigBean).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                HashMap hashMap2 = new HashMap(5);
                hashMap2.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 1, null, 1));
                hashMap2.put("countryName", new TableInfo.Column("countryName", "TEXT", true, 0, null, 1));
                hashMap2.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                hashMap2.put("countryIcon", new TableInfo.Column("countryIcon", "TEXT", false, 0, null, 1));
                hashMap2.put("cityAreasList", new TableInfo.Column("cityAreasList", "TEXT", false, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("service_areas", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "service_areas");
                // Success is reported only when both tables match their expected layouts.
                if (tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "service_areas(com.alretia.libbase.data.ServiceAreaBean).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
            }
        }, "3c5a1f0e8b7d4e2a9c6b1d0f7e3a5b8c", "6b3e662061d4a5bcb2f5c928057f8804")).build());
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // Returns an empty list, so Room runs no generated auto-migrations for this schema.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // Each DAO maps to the converter classes its implementation reports, so Room can check
        // that the required type converters were supplied.
        hashMap.put(CommonConfigDao.class, CommonConfigDao_Impl.getRequiredConverters());
        hashMap.put(ServiceAreaDao.class, ServiceAreaDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override // com.alretia.libbase.db.AppDatabase
    public ServiceAreaDao serviceAreaDao() {
        ServiceAreaDao serviceAreaDao;
        // Uses the same double-checked lazy creation on the same lock as commonConfigDao, so each
        // DAO is built at most once.
        if (this._serviceAreaDao != null) {
            return this._serviceAreaDao;
        }
        synchronized (this) {
            if (this._serviceAreaDao == null) {
                this._serviceAreaDao = new ServiceAreaDao_Impl(this);
            }
            serviceAreaDao = this._serviceAreaDao;
        }
        return serviceAreaDao;
    }
}
