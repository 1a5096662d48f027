/*
 * The contact synchronisation screen with the members the app's graph injects.
 */
package com.misarel.activities

import com.misarel.di.factory.AppViewModelFactory
import javax.inject.Inject

class SynchronizeContactActivity : BaseActivity() {

    @Inject
    lateinit var callLogsViewModelFactory: AppViewModelFactory
}
