/*
 * The pick contact screen, showing its layout with the members the app's graph injects.
 */
package com.misarel.activities

import android.os.Bundle
import com.misarel.chat.ShareMessagesController
import com.misarel.databinding.ActivityPickContactBinding
import javax.inject.Inject

class PickContactActivity : BaseActivity() {

    @Inject
    lateinit var shareMessagesController: ShareMessagesController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityPickContactBinding.inflate(layoutInflater).root)
    }
}
