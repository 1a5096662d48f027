/*
 * Stand-in for the call SDK maker's SpeakingIndicatorView (the bars showing that a call member is
 * speaking; not served): a plain view.
 */
package com.contus.call

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class SpeakingIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
