/*
 * The quick share screen, showing its layout with the members the app's graph injects.
 */
package com.misarel.quickShare

import android.os.Bundle
import com.misarel.activities.BaseActivity
import com.misarel.chat.ShareMessagesController
import com.misarel.databinding.ActivityQuickShareBinding
import javax.inject.Inject

class QuickShareActivity : BaseActivity() {

    @Inject
    lateinit var shareMessagesController: ShareMessagesController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityQuickShareBinding.inflate(layoutInflater).root)
    }
}
