/*
 * Replies to the "attach" requests of JanusWebSocketClient: the publisher's handle creates the
 * room (outgoing call or call link) or joins it, and relays its join and remote SDP; a
 * subscriber's handle joins the remote feed, relays its remote SDP and detaches when the feed
 * leaves.
 */
package com.norroria.flycall.call.janusvideoroom

import com.norroria.flycall.call.utils.GroupCallUtils
import java.math.BigInteger
import org.json.JSONObject

/**
 * Answers the attach request for the local publisher.
 */
internal fun createHandleForPublisherCallback(client: JanusWebSocketClient) = object : TransactionCallback {
    override fun onSuccess(jo: JSONObject) {
        // The new handle id is the "id" inside the reply's data object; a reply without data
        // throws here.
        val handle = JanusHandle(BigInteger(jo.optJSONObject("data")!!.optString("id")))
        handle.display = client.display
        handle.handleEvents = object : JanusHandle.HandleEvents {
            override fun onJoined(handle: JanusHandle) {
                client.janusRTCEventsListener?.onPublisherJoined(handle.handleId)
            }

            override fun onRemoteJsep(handle: JanusHandle, jsep: JSONObject) {
                client.janusRTCEventsListener?.onPublisherRemoteJsep(handle.handleId, jsep)
            }

            override fun onLeaving(handle: JanusHandle) {
                client.janusRTCEventsListener?.onLeaving(handle.handleId)
            }
        }
        // The handle is registered before any room request goes out, so the plugin events that
        // follow can find it by its id.
        client.handles[handle.handleId] = handle
        client.publisherHandleId = handle.handleId
        // The call-link check comes first, so a meet link creates the room with its room id and
        // link even on an outgoing call.
        if (GroupCallUtils.isCallLinkBehaviourMeet()) {
            client.sendCreateRoom(handle, client.roomId, GroupCallUtils.getCallLink())
        } else if (client.callDirection == "outgoing_call") {
            // An outgoing call creates a room with no room id or description.
            client.sendCreateRoom(handle, null, null)
        } else {
            // Neither a meet link nor an outgoing call: the publisher joins the existing room
            // directly.
            client.sendJoinRoomAsPublisher(handle.handleId)
        }
    }

    override fun onError(jo: JSONObject) {
        client.reportError(jo)
    }
}

/**
 * Answers the attach request made for one remote feed, whose id and display name are fixed when
 * the callback is built.
 */
internal fun createHandleForSubscriberCallback(client: JanusWebSocketClient, feedId: String, display: String) =
    object : TransactionCallback {
        override fun onSuccess(jo: JSONObject) {
            val handle = JanusHandle(BigInteger(jo.optJSONObject("data")!!.optString("id")))
            handle.feedId = feedId
            handle.display = display
            handle.handleEvents = object : JanusHandle.HandleEvents {
                // Nothing to relay when a subscriber handle joins; its remote SDP arrives through
                // onRemoteJsep.
                override fun onJoined(handle: JanusHandle) {
                }

                override fun onRemoteJsep(handle: JanusHandle, jsep: JSONObject) {
                    client.janusRTCEventsListener?.onSubscriberHandleRemoteJsep(handle.handleId, jsep)
                }

                override fun onLeaving(handle: JanusHandle) {
                    client.handleSubscriberOnLeaving(handle)
                }
            }
            // Stored both by handle id and by feed id, so the handle can be found from either.
            client.handles[handle.handleId] = handle
            client.feeds[feedId] = handle
            // Joining as subscriber follows only once the handle is stored.
            client.sendJoinRoomAsSubscriber(handle)
        }

        override fun onError(jo: JSONObject) {
            client.reportError(jo)
        }
    }
