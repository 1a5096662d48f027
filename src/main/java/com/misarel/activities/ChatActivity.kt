/*
 * The chat screen with the members the app's graph injects.
 */
package com.misarel.activities

import android.app.Application
import com.misarel.activities.parent.ChatParent
import javax.inject.Inject

class ChatActivity : ChatParent() {

    @Inject
    lateinit var mainApplication: Application
}
