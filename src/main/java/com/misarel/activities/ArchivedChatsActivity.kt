/*
 * The archived chats screen with the members the app's graph injects.
 */
package com.misarel.activities

import com.misarel.di.factory.AppViewModelFactory
import javax.inject.Inject

class ArchivedChatsActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory
}
