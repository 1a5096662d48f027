/*
 * Push notifications on a registered device against the API server stand-in: the FCM token reaches
 * the server, and a pushed message is fetched through users/delivered, stored, and handed to the
 * app's notification listener as the chat message the SDK builds; a carbon of a location alice sent
 * from another device is stored with its place.
 */
package com.norroria.api.notification

import com.misarel.stubs.api.ApiServerStub
import com.norroria.api.ChatActionListener
import com.norroria.api.models.ChatMessage
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.models.ApiMessageData
import com.norroria.flydatabase.DatabaseUtils
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.testing.RegisteredDevice
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * JUnit 4 makes a new instance of the class for each test method, so each test gets its own
     * RegisteredDevice, set up and torn down around it.
     */
    private val device = RegisteredDevice()

    @Before
    fun setUp() {
        device.setUp()
        device.server.addUser("bob", "bob-secret")
    }

    @After
    fun tearDown() = device.tearDown()

    @Test
    fun theFcmTokenReachesTheServer() {
        // Stays null until the listener has run; it then holds the success flag paired with the
        // listener's message.
        var answer: Pair<Boolean, String?>? = null
        PushNotificationManager.updateFcmToken("fcm-token-1", ChatActionListener { ok, message -> answer = ok to message })

        // The await returns the pair, and `first` is the success flag.
        assertTrue(device.await("token update") { answer }.first)
        assertEquals("fcm-token-1", device.server.users.getValue("alice").devices["device-1"])
    }

    @Test
    fun aPushedMessageIsFetchedStoredAndHandedToTheNotificationListener() {
        // bob's SDK sent a message the chat backend holds for alice, who is offline
        val mid = "push-message-1"
        // The body is the message detail serialised with the SDK's own Gson instance, in the same
        // shape the SDK reads back.
        val body = FlyUtils.getGSONInstance().toJson(MessageDetail(mid, "hello alice", "text", "", emptyList()))
        // The body is encrypted with the message id as the second argument, so reading it back
        // needs that same id.
        device.server.holdMessage(ApiServerStub.HeldMessage(mid, "bob@chat.test", "alice@chat.test", FlyUtils.encryptString(body, mid)))
        // The listener may run on another thread; the queue lets the test block in poll until a
        // message is added.
        val shown = LinkedBlockingQueue<ChatMessage>()
        val listener = object : NotificationEventListener {
            override fun onMessageReceived(message: ChatMessage) { shown.add(message) }
            // Only onMessageReceived matters for a one-to-one chat, so the group and cancel
            // callbacks do nothing.
            override fun onGroupNotification(groupJid: String, title: String, chatMessage: ChatMessage) {}
            override fun onCancelNotification() {}
        }

        // Like an FCM data payload, the map carries ids and a type but not the text, so "hello
        // alice" can only come from the held message.
        PushNotificationManager.handleReceivedMessage(mapOf("type" to "text", "title" to "New message", "chat_type" to "chat",
            "message_id" to mid, "user_jid" to "bob@chat.test", "to_jid" to "alice@chat.test"), listener)

        // poll returns null after 20 seconds, and the !! turns that into a test failure.
        val chatMessage = shown.poll(20, TimeUnit.SECONDS)!!
        assertEquals(mid, chatMessage.messageId)
        assertEquals("hello alice", chatMessage.messageTextContent)
        assertEquals("bob@chat.test", chatMessage.chatUserJid)
        assertEquals("hello alice", FlyDatabaseManager.MESSAGE.getMessage(mid)!!.msgBody.message)
        // Exactly one message from bob has arrived, so bob's chat has one unread message.
        assertEquals(1, FlyDatabaseManager.RECENT_CHAT.getUnReadMessageCountForJid("bob@chat.test"))
        // The id is listed as delivered on the server only if the SDK acknowledged the message.
        assertTrue(mid in device.server.deliveredMessageIds)
    }

    @Test
    fun aCarbonOfALocationSentFromAnotherDeviceIsStored() {
        val mid = "carbon-location-1"
        val sent = MessageDetail(mid, "", "location", "", emptyList())
        // dropLast(1) removes the closing brace of the Gson JSON so that a location object can be
        // added; for example `{...}` becomes
        // `{...,"location":{"latitude":13.08,"longitude":80.27}}`.
        val body = FlyUtils.getGSONInstance().toJson(sent).dropLast(1) + ",\"location\":{\"latitude\":13.08,\"longitude\":80.27}}"
        // The sender is alice and the receiver is bob: alice's own message, reported back as a
        // carbon.
        DatabaseUtils.insertCarbonMessage(ApiMessageData(mid, FlyUtils.encryptString(body, mid), "alice@chat.test",
            "bob@chat.test", chatType = "chat", messageTime = "1700000000000"))

        // takeIf keeps the await going until the stored message has its location, not just until a
        // row exists.
        val stored = device.await("carbon stored") { FlyDatabaseManager.MESSAGE.getMessage(mid)?.takeIf { it.msgBody?.location != null } }
        assertEquals(80.27, stored.msgBody.location.longitude, 0.0)
        // The chat user is the other party, bob, even though alice sent the message.
        assertEquals("bob@chat.test", stored.chatUser)
    }
}
