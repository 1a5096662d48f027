/*
 * Carries chat list entries with page and record totals, defaulting to empty and zero.
 */
package com.norroria.flynetwork.model.recentChat

data class Data(val totalPages: Int = 0,
                val totalRecords: Int = 0,
                val chatList: ArrayList<ChatListData> = arrayListOf()
)
