/*
 * The image preview screen, showing its layout with the members the app's graph injects.
 */
package com.misarel.activities

import android.os.Bundle
import com.misarel.chat.ShareMessagesController
import com.misarel.databinding.ActivityImagePreviewBinding
import javax.inject.Inject

class ImagePreviewActivity : BaseActivity() {

    @Inject
    lateinit var shareMessagesController: ShareMessagesController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityImagePreviewBinding.inflate(layoutInflater).root)
    }
}
