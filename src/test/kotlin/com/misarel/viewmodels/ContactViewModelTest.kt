/*
 * The contacts list loads: the contacts screen's view model lists the registered users, the local
 * roster first and then the chat server's roster.
 */
package com.misarel.viewmodels

import androidx.lifecycle.ViewModelProvider
import com.misarel.activities.DashboardActivity
import com.norroria.api.SdkTestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactViewModelTest {

    private val env = SdkTestEnv()

    @After
    fun tearDown() = env.stop()

    @Test
    fun contactsListLoads() {
        env.start("bob", "carol")
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val model = ViewModelProvider(activity, activity.dashboardViewModelFactory)[ContactViewModel::class.java]

        model.getContactList(false, null)
        env.idleUntil { model.contactDetailsList.value?.size == 2 && !model.isGetContactListInProgress.get() }
        assertEquals(listOf(env.jid("bob"), env.jid("carol")), model.contactDetailsList.value!!.map { it.jid }.sorted())
    }
}
