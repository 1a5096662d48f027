/*
 * The forward screen lists the registered users and searches them by name.
 */
package com.misarel.viewmodels

import androidx.lifecycle.ViewModelProvider
import com.misarel.AppTestDevice
import com.misarel.activities.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Adds two contacts, then checks both the full user list and a name search of
 * ForwardMessageViewModel, waiting on the main looper for each result.
 */
@RunWith(RobolectricTestRunner::class)
class ForwardMessageViewModelTest {

    @Test
    fun usersAreListedAndSearched() {
        AppTestDevice.registered()
        AppTestDevice.contact("bob", "Bob")
        AppTestDevice.contact("carol", "Carol")
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val model = ViewModelProvider(activity, activity.dashboardViewModelFactory)[ForwardMessageViewModel::class.java]

        model.loadUserList()
        AppTestDevice.awaitMain { model.userList.value != null }
        // Names are sorted because the list's order is not what is checked.
        assertEquals(listOf("Bob", "Carol"), model.userList.value!!.map { it.profileDetails.name }.sorted())

        // The test expects the lowercase "car" to find "Carol" and nothing else, so the search is
        // expected to ignore case and to leave out "Bob".
        model.searchUserList("car")
        AppTestDevice.awaitMain { model.searchUserList.value != null }
        assertEquals(listOf("Carol"), model.searchUserList.value!!.map { it.profileDetails.name })
    }
}
