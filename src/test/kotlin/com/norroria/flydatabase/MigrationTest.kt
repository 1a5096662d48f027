/*
 * Upgrading a schema-29 database runs DaoMaster.DevOpenHelper's steps through MigrationHelper: the
 * MESSAGE, RECENT and ROSTER rows stay, the columns added since then appear, MUTE_STATUS is created.
 */
package com.norroria.flydatabase

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Builds a database at schema 29 by hand, then opens the same file with the generated helper so
 * that its upgrade runs.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    @Test
    fun upgradeFromSchema29KeepsRows() {
        val context = RuntimeEnvironment.getApplication()
        // Opening writableDatabase on a new file runs onCreate at version 29; close releases the
        // file so DevOpenHelper can open it.
        object : SQLiteOpenHelper(context, "old.db", null, 29) {
            override fun onCreate(db: SQLiteDatabase) {
                // MSG_TIME is declared LONG here, but the entity reads it back as the string
                // "1700000000000".
                db.execSQL("CREATE TABLE MESSAGE (GROUP_CHAT_SENDER TEXT, CHAT_USER TEXT NOT NULL, MSG_BODY TEXT, MID TEXT PRIMARY KEY NOT NULL, MSG_TYPE TEXT, CHAT_TYPE TEXT, IS_SENDER INTEGER, MSG_TIME LONG, STATUS TEXT)")
                db.execSQL("INSERT INTO MESSAGE (CHAT_USER, MID, MSG_TYPE, IS_SENDER, MSG_TIME, STATUS) VALUES ('bob@example.com', 'm1', 'text', 1, 1700000000000, 'S')")
                db.execSQL("CREATE TABLE RECENT (_id INTEGER PRIMARY KEY, JID TEXT, MID TEXT, MSG_TIME LONG, UN_READ_COUNT INTEGER)")
                db.execSQL("INSERT INTO RECENT (JID, MID, MSG_TIME, UN_READ_COUNT) VALUES ('bob@example.com', 'm1', 1700000000000, 3)")
                db.execSQL("CREATE TABLE ROSTER (ROSTER_TYPE TEXT, JID TEXT PRIMARY KEY NOT NULL, IS_MUTE INTEGER)")
                db.execSQL("INSERT INTO ROSTER (ROSTER_TYPE, JID, IS_MUTE) VALUES ('chat', 'bob@example.com', 1)")
            }

            // The file is new, so no upgrade runs at version 29.
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }.writableDatabase.close()

        // The file's version is 29, below the helper's version, so opening it runs the upgrade;
        // the test expects version 33 afterwards.
        val db = DaoMaster.DevOpenHelper(context, "old.db", null).writableDatabase
        val session = DaoMaster(db).newSession()

        assertEquals(33, db.version)
        val message = session.messageDao.load("m1")
        assertEquals("bob@example.com", message.chatUser)
        assertEquals("1700000000000", message.msgTime)
        // IS_EDITED did not exist at schema 29; the migrated row reads it as false.
        assertFalse(message.isEdited)
        val recent = session.recentDao.loadAll().single()
        assertEquals("m1", recent.mid)
        assertEquals(3, recent.unReadCount)
        // IS_MUTE stored as 1 reads back as true.
        assertEquals(true, session.rosterDao.load("bob@example.com").isMute)
        // MUTE_STATUS had no table at schema 29; after the upgrade it exists and is empty.
        assertEquals(0, session.muteStatusDao.loadAll().size)
    }
}
