/*
 * The message info screen, showing its layout.
 */
package com.misarel.activities

import android.os.Bundle
import com.misarel.databinding.ActivityMessageInfoBinding

class MessageInfoActivity : BaseActivity() {

    /**
     * No field of its own is injected, but super.onCreate still runs BaseActivity's injection
     * before the layout is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityMessageInfoBinding.inflate(layoutInflater).root)
    }
}
