/*
 * The profile start screen, where a new user sets a profile, showing its layout.
 */
package com.misarel.activities

import android.os.Bundle
import com.misarel.databinding.ActivityProfileStartBinding

class ProfileStartActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityProfileStartBinding.inflate(layoutInflater).root)
    }
}
