/*
 * Groups a call link, user identity and a JoinCallActionListener; all start null and are set
 * afterwards.
 */
package com.norroria.flycall.webrtc.models

import com.norroria.flycall.webrtc.api.JoinCallActionListener

class SubscribeCallRequestModel {
    var callLink: String? = null
    var userJid: String? = null
    var userName: String? = null
    var joinCallActionListener: JoinCallActionListener? = null
}
