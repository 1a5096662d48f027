/*
 * Stand-in for the call SDK maker's RippleBackgroundView (the animated ripple behind a caller's
 * picture; not served): a plain view.
 */
package com.contus.call

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class RippleBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
