/*
 * Shared tag strings spliced into log messages so entries can be searched by topic. Each value has
 * a space on both sides, so an interpolation such as "$CALL_FLOW_TAG addParticipants" yields "
 * #callflow  addParticipants" without extra separators.
 */
package com.norroria.flycall.call.utils

/**
 * These are compile-time constants, so each use site gets the value inlined and they can appear in
 * other const expressions.
 */
const val WEB_SOCKET = " #websocket "
const val FCM = " #fcm "
const val MAKE_CONNECTION =" #makeconnection "
const val MSG_SENT =" #messageSent "
const val MSG_DELIVERY = " #messagedelivery "
const val SLOW_LINK = " #slowlink "
const val CALL_SWITCH = " #callswitch "
const val RECONNECT = " #reconnection "
const val CALL_TAG = " #avcall "
const val CALL_FLOW_TAG = " #callflow "
const val RECENT_CHAT = " #recentChatHistory "
const val MESSAGE_CHAT_HISTORY = " #messageChatHistory "
const val CALL_AUDIO = " #audio "
const val CALL_VIDEO = " #video "
const val MESSAGE_STATUS_UPDATE = " #messageStatusUpdate "
const val JOIN_CALL = " #joinCall "
const val FILE_UPLOAD_TAG = " #FileUploadTask "
const val FILE_DOWNLOAD_TAG = " #FileDownloadTask "
const val CALL_AUDIO_DEVICE = " #callaudiodevice "
const val JANUS_WEBSOCKET = " #Janus "
const val JANUS_DEBUG = " #JanusDebugSocket "
const val SIGNAL_SOCKET = " #Signal "
const val CALL_CONNECTION_QUALITY = " #callconnectionquality "
const val CLOSE_DEBUG = " #closeDebug "
const val CALL_LOG = " #callLog "
const val TELEPHONY = " #telephony "
const val CALL_DEBUG_TAG=" #calldebug "
const val CALL_SAME_TIME = " #callsametime "
const val MUTE_STATUS = " #muteStatus "
