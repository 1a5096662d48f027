/*
 * The base of the chat screens, with the members the app's graph injects.
 */
package com.misarel.activities.parent

import com.misarel.activities.BaseActivity
import com.misarel.chat.MessagingClient
import com.misarel.di.factory.AppViewModelFactory
import com.misarel.utils.ChatViewUtils
import com.misarel.utils.SharedPreferenceManager
import javax.inject.Inject

/**
 * Open so that ChatActivity and StarredMessageActivity can extend it. Its five fields are filled
 * by BaseActivity.onCreate before super.onCreate runs.
 */
open class ChatParent : BaseActivity() {

    @Inject
    lateinit var chatViewModelFactory: AppViewModelFactory

    @Inject
    lateinit var chatViewUtils: ChatViewUtils

    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    @Inject
    lateinit var messagingClient: MessagingClient

    /**
     * This has the same type as chatViewModelFactory but is filled from its own provider.
     */
    @Inject
    lateinit var viewModelFactory: AppViewModelFactory
}
