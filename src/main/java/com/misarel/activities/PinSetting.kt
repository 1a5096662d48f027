/*
 * The PIN settings screen, showing its layout with the members the app's graph injects.
 */
package com.misarel.activities

import android.os.Bundle
import com.misarel.databinding.ActivityPinSettingBinding
import com.norroria.flynetwork.ApiCalls
import javax.inject.Inject

class PinSetting : BaseActivity() {

    @Inject
    lateinit var apiCalls: ApiCalls

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityPinSettingBinding.inflate(layoutInflater).root)
    }
}
