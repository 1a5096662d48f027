/*
 * The private chats screen, showing its layout with the members the app's graph injects.
 */
package com.misarel.privateChat

import android.os.Bundle
import com.misarel.activities.BaseActivity
import com.misarel.databinding.ActivityPrivateChatListBinding
import com.misarel.di.factory.AppViewModelFactory
import javax.inject.Inject

class PrivateChatListActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityPrivateChatListBinding.inflate(layoutInflater).root)
    }
}
