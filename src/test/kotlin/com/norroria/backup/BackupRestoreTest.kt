/*
 * Chat backup and restore on a registered device against the API server stand-in: BackupManager
 * writes and encrypts a backup of the stored chats, it is uploaded, found by the backup check,
 * downloaded, and RestoreManager restores the same messages into an emptied database.
 */
package com.norroria.backup

import com.norroria.api.network.FlyNetwork
import com.norroria.di.DIContainer
import com.norroria.flycommons.FlyCallback
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.BackupApiCalls
import com.norroria.flynetwork.FlyNetworkSdk
import com.norroria.shadow.okhttp3.MultipartBody
import com.norroria.shadow.okhttp3.RequestBody.Companion.asRequestBody
import com.norroria.shadow.retrofit2.Retrofit
import com.norroria.testing.RegisteredDevice
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    private val device = RegisteredDevice()
    /**
     * Set in setUp and used both for the upload and download calls and for the FlyNetworkSdk
     * registered there.
     */
    private lateinit var backupApi: BackupApiCalls

    @Before
    fun setUp() {
        device.setUp()
        // the deployment's backup domain: here the stand-in serves the backup endpoints too
        backupApi = DIContainer.getNamedInstance("authRetrofit", Retrofit::class.java).create(BackupApiCalls::class.java)
        DIContainer.registerInstance(FlyNetworkSdk::class.java, FlyNetworkSdk(device.context,
            DIContainer.getNamedInstance("openApiCalls", ApiCalls::class.java), DIContainer.getInstance(ApiCalls::class.java), backupApi))
        // Runs after the new registration, so reinitialising sees the replaced FlyNetworkSdk.
        FlyNetwork.reinitialize()
    }

    @After
    fun tearDown() = device.tearDown()

    /**
     * Stores message m<number> and updates bob's recent chat with it; even numbers are marked as
     * alice's own messages, so m2 is sent while m1 and m3 are received.
     */
    private fun receive(number: Int) {
        val mid = "m$number"
        val message = Message(mid).apply {
            chatUser = "bob@chat.test"; chatType = "chat"; msgType = "text"; status = "D"; isSender = number % 2 == 0
            // Each message gets a distinct, increasing time; for number 3 this is
            // 1_700_000_000_000_003, stored as "1700000000000003".
            msgTime = (1_700_000_000_000_000 + number).toString()
            msgBody = MessageDetail(mid, "hello $number", "text", "", emptyList())
        }
        FlyDatabaseManager.MESSAGE.insertMessage(message)
        // Each message passes a count of 1 to the recent chat; the unread count read later is
        // compared before and after the restore.
        FlyDatabaseManager.RECENT_CHAT.updateRecentChat(mid, message.msgTime, message.chatUser, 1)
    }

    /**
     * Pairs of message id and text, skipping deleted messages, give a list that can be compared as
     * a whole before and after the restore.
     */
    private fun storedMessages() = FlyDatabaseManager.MESSAGE.allMessagesExcludeDeleted.map { it.mid to it.msgBody?.message }

    @Test
    fun chatsAreBackedUpEncryptedUploadedDownloadedAndRestored() {
        (1..3).forEach { receive(it) }
        // m3 is stored last, so once its detail can be read all three messages are in place.
        device.await("message bodies") { FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail("m3") }
        // Clearing the DAO session cache makes the next reads come from the database and not from
        // cached entities.
        FlyDatabase.daoSession.clear()
        val before = storedMessages()
        val unread = FlyDatabaseManager.RECENT_CHAT.getUnReadMessageCountForJid("bob@chat.test")

        var backupPath: String? = null
        BackupManager.startBackup(object : BackupListener {
            override fun onSuccess(backUpFilePath: String) { backupPath = backUpFilePath }
            override fun onFailure(reason: String) { backupPath = "failed: $reason" }
            override fun onProgressChanged(percentage: Int) {}
        }, isEncrypt = true)
        // On failure the path holds "failed: ..." instead, which fails the .crypto7 check below.
        val backup = File(device.await("backup") { backupPath })
        assertTrue(backup.name.endsWith(".crypto7"))
        // The text of m1 must not appear in the file as plain text, which shows the backup was
        // encrypted.
        assertTrue("hello 1" !in backup.readText())

        // The file is uploaded as a multipart part named "file" under its own name.
        assertTrue(backupApi.uploadBackedUpData(MultipartBody.Part.createFormData("file", backup.name, backup.asRequestBody())).execute().isSuccessful)
        var available: Any? = null
        // The callback ignores its first two arguments and takes only the is_backup_available
        // entry of its data map.
        FlyNetwork.checkBackupAvailable(FlyCallback { _, _, data -> available = data["is_backup_available"] })
        assertEquals(true, device.await("backup check") { available })
        val downloaded = File(device.context.cacheDir, backup.name)
        // The downloaded bytes go into the cache directory under the backup's name, and must match
        // the uploaded file byte for byte.
        downloaded.writeBytes(backupApi.downloadBackedUpData().execute().body()!!.bytes())
        assertArrayEquals(backup.readBytes(), downloaded.readBytes())

        // Messages, message details and recent chats are all deleted, and the cache is cleared, so
        // the restore starts from an empty database.
        FlyDatabase.daoSession.messageDao.deleteAll()
        FlyDatabase.daoSession.messageDetailDao.deleteAll()
        FlyDatabase.daoSession.recentDao.deleteAll()
        FlyDatabase.daoSession.clear()
        assertTrue(storedMessages().isEmpty())
        var restored: String? = null
        RestoreManager.restoreData(downloaded, object : RestoreListener {
            override fun onSuccess() { restored = "ok" }
            override fun onFailure(reason: String) { restored = "failed: $reason" }
            override fun onProgressChanged(percentage: Int) {}
        })
        assertEquals("ok", device.await("restore") { restored })
        FlyDatabase.daoSession.clear()
        // After clearing the cache again, the restored ids and texts must equal the list taken
        // before the backup, in the same order.
        assertEquals(before, storedMessages())
        // The restore must also bring back bob's unread count, not just the messages.
        assertEquals(unread, FlyDatabaseManager.RECENT_CHAT.getUnReadMessageCountForJid("bob@chat.test"))
    }
}
