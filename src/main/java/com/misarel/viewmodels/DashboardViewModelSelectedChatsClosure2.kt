/*
 * Each call returns a new, empty ArrayList of RecentChat, so no list is shared.
 */
package com.misarel.viewmodels

import com.norroria.api.models.RecentChat

import java.util.ArrayList

internal object DashboardViewModelSelectedChatsClosure2 :
    () -> ArrayList<RecentChat> {
    override fun invoke(): ArrayList<RecentChat> =
        arrayListOf()
}
