/*
 * The base of the dashboard, with the view model factory the app's graph injects.
 */
package com.misarel.activities.parent

import com.misarel.activities.BaseActivity
import com.misarel.di.factory.AppViewModelFactory
import javax.inject.Inject

open class DashboardParent : BaseActivity() {

    @Inject
    lateinit var dashboardViewModelFactory: AppViewModelFactory
}
