/*
 * Holds the shared string keys, action names, status values and numeric settings that the call
 * code uses to tag intents and extras, report call status and pick codecs and bitrates. Because
 * they are const values in an object, each use is inlined as the literal, so any two constants
 * with the same text match each other wherever they are compared or used as keys.
 */
package com.norroria.flycall.call.utils

object CallConstants {
    /**
     * USER_JID and EXTRA_USER_JID hold the same text, so a value stored under one is read back
     * under the other; change them together.
     */
    const val USER_JID = "caller_id"
    const val EXTRA_USER_JID = "caller_id"
    const val RECONNECT = "RECONNECT"
    /**
     * Both invite constants resolve to the same INVITEUSERS string, so a status checked against
     * either one matches.
     */
    const val CALL_STATUS_INVITE_USERS = "INVITEUSERS"
    const val INVITE_USERS = "INVITEUSERS"
    const val ROOM_ID = "room_id"
    const val GROUP_ID = "group_id"
    const val CALL_STATUS = "call_status"
    const val CALLER_NAME = "caller_name"
    const val CALL_MODE = "call_mode"
    const val ACCEPT_CALL = "accept_call"
    const val ACTION_SHOW_CALL_UI = "SHOW_CALL_UI"
    const val ACTION_INVITE_CALL_MESSAGE_RECEIVED = "ACTION_INVITE_CALL_MESSAGE_RECEIVED"
    const val ACTION_MEDIA_CALL_MESSAGE_RECEIVED = "MEDIA_CALL_MESSAGE_RECEIVED"
    const val ACTION_SET_MUTE_AUDIO = "SET_MUTE_AUDIO"
    const val ACTION_SET_MUTE_VIDEO = "SET_MUTE_VIDEO"
    const val ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION"
    const val CALL_STATUS_CALLING = "CALLING"
    const val CALL_STATUS_ENGAGED = "ENGAGED"
    const val CALL_STATUS_BUSY = "BUSY"
    const val CALL_STATUS_ENDED = "ENDED"
    const val ANDROID = "android"

    const val ACTION_SET_VIDEO_CAPTURE = "SET_VIDEO_CAPTURE"
    const val EXTRA_BOOLEAN_VALUE = "extra_boolean_value"
    const val EXTRA_ACTION = "extra_action"


    const val EXTRA_CALL_META_DATA = "meta_data"
    const val EXTRA_CALL_STATUS_MESSAGE = "call_status_message"
    const val CALL_NOTIFICATION_ID = 124
    /**
     * The default and poor-network bitrates are the same value, so dropping to the poor tier
     * leaves the bitrate unchanged; the tiers rise 800000, 1200000, 1800000.
     */
    const val DEFAULT_NETWORK_CALL_QUALITY_BITRATE = 800000
    const val POOR_NETWORK_CALL_QUALITY_BITRATE = 800000
    const val AVERAGE_NETWORK_CALL_QUALITY_BITRATE = 1200000
    const val GOOD_NETWORK_CALL_QUALITY_BITRATE = 1800000
    const val YOU = "You"

    /**
     * Keys For Call Logs
     */

    const val EXTRA_CALL_DIRECTION = "extra_call_direction"

    const val EXTRA_CALL_TYPE = "extra_call_type"

    const val ACTION_START_VIDEO_CAPTURE = "ACTION_START_VIDEO_CAPTURE"

    /**
     * Map Key for registering the listener
     */

    const val EXTRA_VALIDATE_CALL = "validate_call"

    /**
     * These repeat the text of CALL_MODE, ROOM_ID and GROUP_ID above, and EXTRA_CALL_TIME equals
     * CALL_TIME, so each pair addresses the same extra.
     */
    const val EXTRA_CALL_MODE = "call_mode"
    const val EXTRA_ROOM_ID = "room_id"
    const val EXTRA_GROUP_ID = "group_id"
    const val EXTRA_IS_CARBON = "is_carbon"
    const val CALL_TYPE = "call_type"
    const val EXTRA_CALL_TIME = "call_time"
    const val CALL_TIME = "call_time"

    const val EXTRA_USERS = "call_users"
    const val EXTRA_INVITE_USERS = "call_invite_users"

    const val EXTRA_CALLER_DEVICE = "caller_device"

    /**
     * Stats Related Constants
     * */
    const val PEER_CONNECTION_STATS_INTERVAL = 5000

    const val AUDIO_CODEC_OPUS = "opus"
    const val VIDEO_CODEC_VP8 = "VP8"
    const val VIDEO_CODEC_H264 = "H264"
    /**
     * The space is part of the value, so it matches only text that holds the same space.
     */
    const val VIDEO_CODEC_H264_HIGH = "H264 High"

}
