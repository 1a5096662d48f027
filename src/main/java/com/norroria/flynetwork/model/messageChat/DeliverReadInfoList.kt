/*
 * Groups delivered and read entries into two non-null lists that start empty, and is Serializable
 * as a whole.
 */
package com.norroria.flynetwork.model.messageChat

import java.io.Serializable
import java.util.ArrayList

data class DeliverReadInfoList(
    val delivered: ArrayList<MessageDeliveredList> = arrayListOf(),
    val read: ArrayList<MessageReadList> = arrayListOf()
):Serializable
