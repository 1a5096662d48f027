/*
 * The PIN entry screen with the members the app's graph injects.
 */
package com.misarel.activities

import com.norroria.flynetwork.ApiCalls
import javax.inject.Inject

class PinActivity : BaseActivity() {

    @Inject
    lateinit var apiCalls: ApiCalls
}
