/*
 * The media preview screen, showing its layout with the members the app's graph injects.
 */
package com.misarel.activities

import android.os.Bundle
import com.misarel.chat.MessagingClient
import com.misarel.chat.ShareMessagesController
import com.misarel.databinding.ActivityMediaPreviewBinding
import com.misarel.di.factory.AppViewModelFactory
import javax.inject.Inject

/**
 * Each injected field below is a lateinit set by BaseActivity.onCreate. Reading one before
 * onCreate throws UninitializedPropertyAccessException.
 */
class MediaPreviewActivity : BaseActivity() {

    @Inject
    lateinit var mediaPreviewViewModelFactory: AppViewModelFactory

    @Inject
    lateinit var messagingClient: MessagingClient

    @Inject
    lateinit var shareMessagesController: ShareMessagesController

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs BaseActivity's injection first, so all three fields are set before
        // the layout is inflated and can be used from here on.
        super.onCreate(savedInstanceState)
        setContentView(ActivityMediaPreviewBinding.inflate(layoutInflater).root)
    }
}
