/*
 * The contact selection screen with the members the app's graph injects.
 */
package com.misarel.activities

import com.misarel.chat.MessagingClient
import javax.inject.Inject

class ContactSelectionActivity : BaseActivity() {

    @Inject
    lateinit var messagingClient: MessagingClient
}
