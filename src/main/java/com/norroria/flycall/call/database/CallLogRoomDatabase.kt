/*
 * Room database holding the CallLog table, kept as one process-wide instance. initDatabase builds
 * that instance once, using double-checked locking and the schema migrations, and getInstance
 * returns the same object. initDatabase must therefore be called before any getInstance call, or
 * the !! throws NullPointerException. Main-thread queries are allowed, so callers can use the DAO
 * synchronously from any thread.
 */
package com.norroria.flycall.call.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norroria.R
import com.norroria.flycall.call.database.dao.CallLogDao
import com.norroria.flycall.call.database.model.CallLog

@Database(
    entities = [CallLog::class],
    version = 14,
    exportSchema = false
)
abstract class CallLogRoomDatabase : RoomDatabase() {

    abstract fun callLogDao(): CallLogDao

    companion object {

        private var INSTANCE: CallLogRoomDatabase? = null

        /**
         * Each migration adds one column to CallLog, so a database stored at version 10 reaches
         * version 14 by running all four migrations in order.
         */
        private val MIGRATION_10_11: Migration = object : Migration(10, 11) {

            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("ALTER TABLE CallLog ADD COLUMN isDisplay INTEGER DEFAULT 1 NOT NULL")
            }
        }

        private val MIGRATION_11_12: Migration = object : Migration(11, 12) {

            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("ALTER TABLE CallLog ADD COLUMN isCarbonAnswered INTEGER DEFAULT 0 NOT NULL")
            }
        }

        private val MIGRATION_12_13: Migration = object : Migration(12, 13) {

            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("ALTER TABLE CallLog ADD COLUMN isDeleted INTEGER DEFAULT 0 NOT NULL")
            }
        }

        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Unlike the earlier added columns, this one is not declared NOT NULL, so the
                // column accepts null values.
                database.execSQL("ALTER TABLE CallLog ADD COLUMN callMetadata TEXT DEFAULT ''")
            }
        }

        fun initDatabase(context: Context): CallLogRoomDatabase {

            if (INSTANCE == null) {

                synchronized(CallLogRoomDatabase::class.java) {

                    // The second check inside the lock stops two threads that both saw null from
                    // each building a database.
                    if (INSTANCE == null) {

                        INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            CallLogRoomDatabase::class.java, "New " + context.resources.getString(R.string.title_app_name)
                        ).allowMainThreadQueries().
                        addMigrations(MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                            MIGRATION_13_14).build()
                    }
                }
            }

            return INSTANCE!!
        }

        fun getInstance(): CallLogRoomDatabase {

            return INSTANCE!!

        }
    }

}
