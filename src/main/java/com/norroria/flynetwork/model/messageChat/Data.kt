/*
 * Holds a chat list with its page and record totals, which start at zero.
 */
package com.norroria.flynetwork.model.messageChat

import java.util.ArrayList

data class Data(
    val totalPages: Int = 0,
    val totalRecords: Int = 0,
    val chatList: ArrayList<MessageListData> = arrayListOf()

)
