/*
 * Mutable holder of delivery-status fields; strings start empty or null until assigned.
 */
package com.norroria.api.models

class SendDeliveryStatusModel {
    var chatType: String? = null
    var deliveryStatus: Boolean = false
    var messageId: String? = null
    var type = ""
    var messageFrom = ""
    var messageTo = ""
    var groupChatUser = ""
}
