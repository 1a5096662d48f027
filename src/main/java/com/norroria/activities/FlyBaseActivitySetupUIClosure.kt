package com.norroria.activities

import android.app.Activity
import android.view.MotionEvent
import android.view.View

internal class FlyBaseActivitySetupUIClosure (private val context : Activity) : View.OnTouchListener{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // This method is called when a touch event occurs

        // Hide the keyboard
       FlyBaseActivity.hideSoftKeyboard(context)
        // Return false so that the touch event continues to propagate

        return false
    }
}
