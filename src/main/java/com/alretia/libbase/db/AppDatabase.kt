/*
 * Defines the Room database that stores common config and service area rows, and caches the built
 * instance in the companion through getDatabase. Callers get the two DAOs from that instance. Each
 * numbered migration moves the stored schema forward one version, and Room chains them in order
 * when it opens an older file.
 */
package com.alretia.libbase.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.alretia.libbase.data.CommonConfigBean
import com.alretia.libbase.data.Converters
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.libbase.data.ServiceAreaConverters
import com.alretia.libbase.db.dao.CommonConfigDao
import com.alretia.libbase.db.dao.ServiceAreaDao

/**
 * The version must equal the target of the last registered migration. If it is raised without a
 * matching migration, Room cannot find an upgrade path and throws when an existing install opens
 * the file.
 */
@Database(
    entities = [CommonConfigBean::class, ServiceAreaBean::class],
    version = 17,
    exportSchema = true
)
@TypeConverters(Converters::class, ServiceAreaConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun commonConfigDao(): CommonConfigDao
    abstract fun serviceAreaDao(): ServiceAreaDao

    /**
     * The boolean kept under key, false when none is. It reads through the open helper, so a
     * screen may ask from the main thread, as for a one-off flag such as a guide seen.
     */
    fun getBooleanConfigAt(key: String): Boolean =
        openHelper.readableDatabase.query("SELECT `value` FROM `boolean_config` WHERE `key` = ?", arrayOf(key))
            .use { it.moveToFirst() && it.getInt(0) != 0 }

    /** Keeps value under key; a value already kept stays unless overwrite. */
    fun setBooleanConfigAt(key: String, value: Boolean, overwrite: Boolean) {
        val verb = if (overwrite) "REPLACE" else "IGNORE"
        openHelper.writableDatabase.execSQL(
            "INSERT OR $verb INTO `boolean_config` (`key`, `value`) VALUES (?, ?)", arrayOf<Any>(key, if (value) 1 else 0))
    }

    companion object {
        /**
         * Volatile, so a thread that reads INSTANCE outside the lock sees the value written inside
         * it.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE common_config ADD COLUMN driver_message_translation TEXT")
            }
        }
        val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL needs a default here, because SQLite rejects adding a NOT NULL column
                // without one; existing rows get 0.
                database.execSQL("ALTER TABLE common_config ADD COLUMN announcement_flag INTEGER NOT NULL DEFAULT 0")
            }
        }
        val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE common_config ADD COLUMN fqaUrl TEXT DEFAULT NULL")
            }
        }
        val MIGRATION_11_12: Migration = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE common_config ADD COLUMN surveyList TEXT DEFAULT NULL")
            }
        }
        val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE service_areas ADD COLUMN countryIcon TEXT DEFAULT NULL")
            }
        }
        /**
         * Makes no schema change, but registering it still gives Room a path from 13 to 14, so an
         * existing file is opened rather than rejected.
         */
        val MIGRATION_13_14: Migration = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }
        val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }

        /**
         * Adds seven nullable columns in one step. Their types and nullability must match the
         * CommonConfigBean fields, because Room checks the migrated table against the entity and
         * throws on a mismatch.
         */
        val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE common_config ADD COLUMN search_regex TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE common_config ADD COLUMN not_boarded_flag INTEGER DEFAULT NULL")
                database.execSQL("ALTER TABLE common_config ADD COLUMN not_boarded_num INTEGER DEFAULT NULL")
                database.execSQL("ALTER TABLE common_config ADD COLUMN not_boarded_duration INTEGER DEFAULT NULL")
                database.execSQL("ALTER TABLE common_config ADD COLUMN not_boarded_difference_duration INTEGER DEFAULT NULL")
                database.execSQL("ALTER TABLE common_config ADD COLUMN not_boarded_distance INTEGER DEFAULT NULL")
                database.execSQL("ALTER TABLE common_config ADD COLUMN not_boarded_unmet INTEGER DEFAULT NULL")
            }
        }

        /** Adds the table of booleans kept by key (getBooleanConfigAt, setBooleanConfigAt). */
        val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(CREATE_BOOLEAN_CONFIG)
            }
        }

        const val CREATE_BOOLEAN_CONFIG =
            "CREATE TABLE IF NOT EXISTS `boolean_config` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))"

        /**
         * Returns the cached instance when it is set; otherwise it builds one under the companion
         * lock and caches it. The application context is passed so the database does not keep an
         * activity alive.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // For a file at version 12, Room runs 12→13, 13→14, 14→15 and 15→16 in turn before
                // the DAOs are usable.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "grab_database" // 数据库名称
                )
                    .addMigrations(MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12,MIGRATION_12_13,MIGRATION_13_14,MIGRATION_14_15,MIGRATION_15_16,MIGRATION_16_17)
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
