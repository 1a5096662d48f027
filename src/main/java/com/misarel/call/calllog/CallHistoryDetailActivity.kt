/*
 * The call history detail screen with the members the app's graph injects.
 */
package com.misarel.call.calllog

import com.misarel.activities.BaseActivity
import com.misarel.di.factory.AppViewModelFactory
import com.norroria.flynetwork.ApiCalls
import javax.inject.Inject

class CallHistoryDetailActivity : BaseActivity() {

    @Inject
    lateinit var apiCalls: ApiCalls

    @Inject
    lateinit var dashboardViewModelFactory: AppViewModelFactory
}
