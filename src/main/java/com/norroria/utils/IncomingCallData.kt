/*
 * Holds an incoming call's details as read-only properties; all are nullable except the isCarbon
 * flag.
 */
package com.norroria.utils

class IncomingCallData(val callStatus: String?, val roomId: String?, val groupId: String?, val callMode: String?, val callTime: String?,
                       val callType: String?, val callerJid: String?, val sessionStatus: String?, val isCarbon: Boolean,
                       val users: ArrayList<String>?, val callMetadata: String?)
