/*
 * Holds one page of users with paging totals, defaulting to zero and an empty list.
 */
package com.norroria.flynetwork.model.userlist

data class Data(
    val totalPages: Int = 0,
    val totalRecords: Int = 0,
    val userList: ArrayList<UserListData> = ArrayList()
)
