/*
 * The call SDK's jobs on the REST API, through CallManager / CallLogManager against the API server
 * stand-in, from a registered device's state: call logs fetched page by page (server first, then the
 * local database), synced from the server, deleted one by one and cleared, on the server and on the
 * device alike; a meet link created.
 */
package com.norroria.flycall

import android.content.Context
import com.misarel.stubs.api.ApiServerStub
import com.misarel.stubs.keystore.AndroidKeyStoreStandIn
import com.norroria.api.ChatManager
import com.norroria.api.network.FlyNetwork
import com.norroria.di.DIContainer
import com.norroria.flycall.call.database.model.CallLog
import com.norroria.flycall.webrtc.api.CallLogManager
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyConstants
import com.norroria.flynetwork.di.NetworkComponent
import com.norroria.flynetwork.di.NetworkModule
import com.norroria.testing.RegisteredDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CallServerJobsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val licenseKey = RegisteredDevice.LICENSE_KEY
    private val server = ApiServerStub(licenseKey).start()
    private val me = "alice@chat.test"

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FlyCommons.initialize(context)
        RegisteredDevice.connectNetwork()

        // a registered device: the server knows the user, the device holds its password, licence key, token and API address
        server.addUser("alice", "secret")
        RegisteredDevice.saveRegistered("alice", "secret", server.baseUrl, server)

        // what ChatManager.init and the start of a session set up for the call SDK
        ChatManager.applicationContext = context
        ChatManager.networkComponent = NetworkComponent(context)
        NetworkModule(context).initializeBaseNetworkSdk()
        CallManager.init(context)
        // CallLogManager is an object: it keeps the client of the first session, so it gets this one's
        CallLogManager.apiCalls = ChatManager.networkComponent.provideAuthApiCalls()
        CallLogManager.clearCallLogs()
        FlyNetwork.reinitialize()
    }

    @After
    fun tearDown() {
        CallLogManager.clearCallLogs() // the Room database outlives the test in Robolectric's sandbox
        server.stop()
        DIContainer.resetDIContainer()
    }

    private fun serverLog(roomId: String, callTime: Long) = mapOf<String, Any?>(
        "roomId" to roomId, "groupId" to "", "fromUser" to me, "toUser" to "bob@chat.test", "userList" to "bob@chat.test",
        "inviteUserList" to "", "callType" to "audio", "callMode" to "onetoone", "callerDevice" to "android",
        "startTime" to callTime + 1000, "endTime" to callTime + 61000, "callTime" to callTime, "callState" to 1, "sessionStatus" to "closed")

    private fun idleUntil(what: String, done: () -> Boolean) = RegisteredDevice.idleUntil(what, 20_000, done)

    private fun getCallLogs(page: Int): HashMap<String, Any> {
        var result: HashMap<String, Any>? = null
        CallManager.getCallLogs(page, FlyCallback { success, error, data ->
            assertTrue("getCallLogs failed: $error", success)
            result = data
        })
        idleUntil("call logs page $page") { result != null }
        return result!!
    }

    private fun action(start: (CallLogManager.CallLogActionListener) -> Unit) {
        var done = false
        start(object : CallLogManager.CallLogActionListener {
            override fun onActionSuccess() { done = true }
        })
        idleUntil("call log action") { done }
    }

    private fun localRoomIds() = CallLogManager.getCallLogs().map { it.roomId }

    @Test
    fun callLogsAreFetchedFromTheServerThenReadFromTheDevice() {
        server.users.getValue("alice").callLogs += listOf(serverLog("room-1", 1_000_000L), serverLog("room-2", 2_000_000L))

        val first = getCallLogs(1)
        assertEquals(1, first["total_pages"])
        assertEquals(listOf("room-2", "room-1"), localRoomIds())

        // the page is now on the device: it is read from the database, newest first
        server.users.getValue("alice").callLogs.clear()
        val again = getCallLogs(1)
        assertEquals(listOf("room-2", "room-1"), (again[FlyConstants.DATA] as List<*>).map { (it as CallLog).roomId })
    }

    @Test
    fun callLogsMadeElsewhereAreSyncedToTheDevice() {
        server.users.getValue("alice").callLogs += serverLog("room-9", 3_000_000L)

        CallLogManager.uploadUnSyncedCallLogs()

        idleUntil("synced call log") { localRoomIds() == listOf("room-9") }
        assertEquals(60_000L, CallLogManager.getCallLog("room-9")!!.let { it.endTime!! - it.startTime!! })
    }

    @Test
    fun aDeletedCallLogGoesFromTheServerAndTheDevice() {
        server.users.getValue("alice").callLogs += listOf(serverLog("room-1", 1_000_000L), serverLog("room-2", 2_000_000L))
        getCallLogs(1)

        action { CallLogManager.deleteCallLog(listOf("room-1"), it) }

        assertEquals(listOf("room-2"), localRoomIds())
        assertEquals(listOf("room-2"), server.users.getValue("alice").callLogs.map { it["roomId"] })
    }

    @Test
    fun clearingCallLogsEmptiesTheServerAndTheDevice() {
        server.users.getValue("alice").callLogs += listOf(serverLog("room-1", 1_000_000L), serverLog("room-2", 2_000_000L))
        getCallLogs(1)

        action { CallLogManager.clearCallLog(it) }

        assertTrue(localRoomIds().isEmpty())
        assertTrue(server.users.getValue("alice").callLogs.isEmpty())
    }

    @Test
    fun aMeetLinkIsCreatedOnTheServer() {
        var result: HashMap<String, Any>? = null
        CallManager.createMeetLink { success, error, data ->
            assertTrue("createMeetLink failed: $error", success)
            result = data
        }
        idleUntil("meet link") { result != null }

        val link = result!![FlyConstants.DATA] as String
        assertEquals("alice", server.meetRooms.getValue(link)["createdBy"])
    }
}
