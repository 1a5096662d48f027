/*
 * Each call returns a new, empty LinkedList of RecentChat, so no list is shared.
 */
package com.misarel.viewmodels

import com.norroria.api.models.RecentChat

import java.util.LinkedList

internal object DashboardViewModelRecentChatAdapterClosure2 :
    () -> LinkedList<RecentChat> {
    override fun invoke(): LinkedList<RecentChat> =
        LinkedList()
}
