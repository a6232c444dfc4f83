/*
 * Room database holding the search history table and the favorites_poi table, each reached through
 * its own DAO, and opened through getDatabase. The schema is at version 7, and older files are
 * brought forward by chaining the MIGRATION objects in order; for example, a file at version 4
 * runs 4→5, 5→6 and 6→7. Each step only adds what that version introduced, and the hand-written
 * SQL must match the entity classes or Room rejects the schema when opening.
 */
package com.alretia.modulemap.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.alretia.modulemap.dao.SearchRecordDao
import com.alretia.modulemap.data.favorites.database.FavoritesPoiDao
import com.alretia.modulemap.data.favorites.database.FavoritesPoiEntity
import com.alretia.modulemap.entity.SearchHistoryBean
import com.alretia.modulemap.entity.SearchHistoryConverters

/**
 * 记录搜索/点击地址入口
 */
@Database(
  entities = [SearchHistoryBean::class, FavoritesPoiEntity::class],
  version = 7,
  exportSchema = false
)
/**
 * Converters from SearchHistoryConverters apply to every entity and DAO in this database.
 */
@TypeConverters(SearchHistoryConverters::class)
abstract class SearchHistoryDatabase : RoomDatabase() {

  /**
   * 获取操作接口
   * [SearchRecordDao]
   */
  abstract fun getSearchRecordsDao(): SearchRecordDao

  abstract fun getFavoritesPoiDao(): FavoritesPoiDao

  companion object {

    /**
     * Volatile makes an instance written by one thread visible to others, so the unlocked read at
     * the start of getDatabase sees the published object.
     */
    @Volatile
    private var INSTANCE: SearchHistoryDatabase? = null

    /**
     * Adds tags as a nullable TEXT column, and existing rows read it as NULL.
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {

      override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE history_area_places ADD COLUMN tags TEXT DEFAULT NULL")
      }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {

      override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE history_area_places ADD COLUMN shortName TEXT DEFAULT NULL")
      }
    }

    /**
     * Existing rows take transportationType 0 from the column default.
     */
    val MIGRATION_3_4 = object : Migration(3, 4) {

      override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE history_area_places ADD COLUMN transportationType INTEGER DEFAULT 0")
      }
    }

    /**
     * Creates favorites_poi with the columns and constraints that FavoritesPoiEntity had at
     * version 5; IF NOT EXISTS keeps the step from failing when the table is already present.
     */
    val MIGRATION_4_5 = object : Migration(4, 5) {

      override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites_poi` (\n" +
                "    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "    `name` TEXT,\n" +
                "    `poiId` TEXT NOT NULL,\n" +
                "    `cityId` INTEGER NOT NULL,\n" +
                "    `data` TEXT NOT NULL,\n" +
                "    `timestamp` INTEGER NOT NULL\n" +
                ")")
      }
    }

    /**
     * userId is nullable with no default, while markedForDeletion is NOT NULL and therefore needs
     * DEFAULT 0, since SQLite cannot add a NOT NULL column to existing rows without one.
     */
    val MIGRATION_5_6 = object : Migration(5, 6) {

      override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE favorites_poi ADD COLUMN userId INTEGER")
        db.execSQL("ALTER TABLE favorites_poi ADD COLUMN markedForDeletion INTEGER NOT NULL DEFAULT 0")
      }
    }

    /**
     * Adds images as a nullable TEXT column on the history table.
     */
    val MIGRATION_6_7 = object : Migration(6, 7) {

      override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE history_area_places ADD COLUMN images TEXT DEFAULT NULL")
      }
    }

    fun getDatabase(context: Context): SearchHistoryDatabase {
      // Returns the cached instance when it is set; otherwise builds one while holding the
      // companion's lock.
      return INSTANCE ?: synchronized(this) {
        INSTANCE?.let { return it }
        // applicationContext keeps the database from holding on to an Activity or another
        // short-lived Context.
        val instance = Room.databaseBuilder(
          context.applicationContext,
          SearchHistoryDatabase::class.java,
          "search_history_db"
        )
          .addMigrations(
            MIGRATION_1_2,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
            MIGRATION_5_6,
            MIGRATION_6_7
          )
          .build()
        // Stored so later calls take the fast path without building again.
        INSTANCE = instance
        instance
      }
    }
  }
}
