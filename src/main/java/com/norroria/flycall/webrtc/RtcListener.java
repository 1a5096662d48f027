/*
 * Declares the callbacks through which call events reach a listener. They cover call conversion
 * requests and responses; call answered, busy, ended and engaged, with carbon variants of the 1:1
 * events; users joining via link; local and remote video tracks; speaking and mute changes; hold
 * and resume; room setup; errors; and connection quality. Events about a whole call carry a
 * JSONObject of users, and events about one participant carry a user or caller id.
 */
package com.norroria.flycall.webrtc;

import com.norroria.flycall.webrtc.api.ConnectionQuality;

import org.json.JSONObject;
import org.webrtc.VideoTrack;

public interface RtcListener {

    /**
     * The four conversion callbacks carry only the id of the user behind the request or response.
     */
    void onCallConversionRequest(String userId);

    void onCallConversionAcceptResponse(String userId);

    void onCallConversionRejectResponse(String userId);

    void onCallConversionCancelRequest(String userId);

    void onCallAnswered(JSONObject usersList);//1:1

    void onCallEnded(JSONObject endCallData, String sessionId);//1:1

    void onCarbonCallAnswered(JSONObject usersList);//1:1 Carbon

    void onCarbonCallEnded(JSONObject endCallData, String sessionId);//1:1 Carbon

    void onCallEngaged(JSONObject usersList);

    void onUserJoinedViaLink(JSONObject usersList);

    void onLocalStream(VideoTrack localMediaStream);

    void onRemoteStreamAdded(String userId, VideoTrack videoTrack);

    // 1. Callback that user has answered the call
    void onUserAvailable(JSONObject usersList, String callType, String sessionID);

    // 2. Callback that means user is about to pick your call
    void onCallAcknowledged(JSONObject usersList);

    void onSocketReconnected(JSONObject usersList);

    void onCallBusy(JSONObject usersList);//1:1

    void onCarbonCallBusy(JSONObject usersList);//1:1

    void onStatusChanged(String newStatus, int type);

    /**
     * Passes the current audio level as a double next to the speaker's id; the matching stop event
     * carries the id alone.
     */
    void onUserSpeaking(String userId, double audioLevel);

    void onUserStoppedSpeaking(String userId);

    void onCameraSwitchDone(boolean isFrontCamera);

    void onResumeCall(String message, String userId);

    void onHoldCall(String message, String userId);

    void onJoinRoomSuccess();

    void onRoomCreated(String roomName);

    void onError(String message);

    void onCallDestroyed();

    void onVideoMuted(String callerId);

    void onAudioMuted(String callerId);

    void onVideoUnMuted(String callerId);

    void onAudioUnMuted(String callerId);

    void onVideoResumed(String callerId);

    void onVideoPaused(String callerId);

    void onCallQualityChanged(String userId, ConnectionQuality quality);

}
