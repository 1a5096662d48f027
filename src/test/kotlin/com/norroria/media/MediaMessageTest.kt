/*
 * Media messages from a registered device against the API server stand-in: an image is
 * compressed, encrypted and uploaded through MediaUploadDownloadManager, and the receiver's copy of
 * the message downloads and decrypts the same bytes.
 */
package com.norroria.media

import com.norroria.api.ChatManager
import com.norroria.api.FlyMessenger
import com.norroria.flycommons.MediaDownloadStatus
import com.norroria.flycommons.MediaUploadStatus
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.testing.RegisteredDevice
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each test sends one file through roundTrip and compares the sender's file with the receiver's
 * file; for the encrypted image it also checks the server's copy.
 */
@RunWith(RobolectricTestRunner::class)
class MediaMessageTest {

    private val device = RegisteredDevice()

    @Before
    fun setUp() {
        device.setUp()
        device.serve(MediaUploadService::class.java)
        device.serve(MediaDownloadService::class.java)
    }

    @After
    fun tearDown() = device.tearDown()

    /**
     * Builds an unsent message to bob with a fresh id, status N and the current time; the lambda
     * fills in the MediaDetail, which shares the message id.
     */
    private fun mediaMessage(type: String, isSender: Boolean, media: MediaDetail.() -> Unit): Message {
        val mid = FlyMessenger.generateMessageId()
        return Message(mid).apply {
            chatUser = "bob@chat.test"
            chatType = "chat"
            msgType = type
            this.isSender = isSender
            status = "N"
            msgTime = System.currentTimeMillis().toString()
            msgBody = MessageDetail(mid, "", type, "", emptyList()).apply { setMedia(MediaDetail(mid).apply(media)) }
        }
    }

    /**
     * Reads the media back from the database, where the transfer statuses are awaited; it is null
     * until the detail is stored.
     */
    private fun stored(mid: String) = FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail(mid)?.media

    /** Sends [file] as a [type] message and downloads it as the receiver would; returns both files. */
    private fun roundTrip(type: String, file: File, compress: Boolean): Pair<File, File> {
        val sent = mediaMessage(type, true) { localPath = file.absolutePath; fileSize = file.length() }
        // Stored before the upload starts, because upload progress is awaited on the stored row
        // for this mid.
        FlyMessenger.insertMessage(sent, sent.chatType)
        MediaUploadDownloadManager.startUploadMedia(device.context, sent, compress)
        // takeIf yields null until the status is MEDIA_UPLOADED, so await keeps waiting and then
        // returns the stored MediaDetail.
        val uploaded = device.await("upload of $type") { stored(sent.mid)?.takeIf { it.mediaUploadStatus == MediaUploadStatus.MEDIA_UPLOADED } }

        // as ReceivedMessageHandler stores a received media message
        val received = mediaMessage(type, false) {
            // The receiver gets only what the upload produced: URL, key and size; the counters and
            // the local path are reset so the download starts from nothing.
            fileUrl = uploaded.fileUrl; fileKey = uploaded.fileKey; fileSize = uploaded.fileSize
            dataTransferred = 0L; downloadedDataTransferred = 0L; progressStatus = 0L; localPath = ""
        }
        // Stored directly through FlyDatabaseManager rather than FlyMessenger, the way a received
        // message would be.
        FlyDatabaseManager.MESSAGE.insertMessage(received)
        MediaUploadDownloadManager.downloadMedia(device.context, received)
        val downloaded = device.await("download of $type") { stored(received.mid)?.takeIf { it.mediaDownloadStatus == MediaDownloadStatus.MEDIA_DOWNLOADED } }
        // The sent file is uploaded.localPath, not the original file, because with compression the
        // upload can come from a new file.
        return File(uploaded.localPath) to File(downloaded.localPath)
    }

    @Test
    fun anImageIsCompressedEncryptedUploadedAndDownloadedBack() {
        // Encryption is on for this test; the server's copy is compared with the plain sent file
        // below.
        ChatManager.setMediaEncryption(true)
        val image = File(device.context.cacheDir, "photo.jpg")
        // A 64x48 JPEG with one pixel set at (3, 4).
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply { setRGB(3, 4, 0xff8800) }, "jpg", image)
        val original = image.readBytes()

        val (sentFile, receivedFile) = roundTrip("image", image, compress = true)

        // Compression changed the bytes, so the sent file differs from the original.
        assertFalse(original.contentEquals(sentFile.readBytes()))
        assertArrayEquals(sentFile.readBytes(), receivedFile.readBytes())
        val stored = device.server.media.values.single()
        // The server's copy differs from the sent file because the upload is encrypted, and
        // exactly one upload is stored.
        assertFalse(stored.contentEquals(sentFile.readBytes()))
        assertEquals(1, device.server.media.size)
    }

    @Test
    fun aDocumentIsUploadedAndDownloadedBackUnchanged() {
        val document = File(device.context.cacheDir, "notes.pdf").apply { writeBytes(ByteArray(5_000) { (it * 7).toByte() }) }

        val (sentFile, receivedFile) = roundTrip("file", document, compress = false)

        // Without compression, the sent file keeps the original bytes.
        assertArrayEquals(document.readBytes(), sentFile.readBytes())
        assertArrayEquals(document.readBytes(), receivedFile.readBytes())
    }

    @Test
    fun aDocumentWithoutAnExtensionIsEncryptedUploadedAndDownloadedBack() {
        ChatManager.setMediaEncryption(true)
        // A name with no extension still goes through encryption and comes back unchanged.
        val document = File(device.context.cacheDir, "README").apply { writeBytes(ByteArray(3_000) { (it * 5).toByte() }) }

        val (_, receivedFile) = roundTrip("file", document, compress = false)

        assertArrayEquals(document.readBytes(), receivedFile.readBytes())
    }

    @Test
    fun anAudioClipIsUploadedAndDownloadedBackUnchanged() {
        val audio = File(device.context.cacheDir, "voice.aac").apply { writeBytes(ByteArray(8_000) { (it * 13).toByte() }) }

        val (_, receivedFile) = roundTrip("audio", audio, compress = false)

        assertArrayEquals(audio.readBytes(), receivedFile.readBytes())
    }

    @Test
    fun aVideoIsCompressedUploadedAndDownloadedBack() {
        // The test only compares the sender's copy with the receiver's copy, not with the
        // original, since compress is true.
        val video = File(device.context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(20_000) { (it * 3).toByte() }) }

        val (sentFile, receivedFile) = roundTrip("video", video, compress = true)

        assertArrayEquals(sentFile.readBytes(), receivedFile.readBytes())
    }
}
