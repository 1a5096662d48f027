/*
 * Stand-in for emojicon's EmojiconEditText (io.github.rockerhieu:emojicon): the served AAR is built on
 * the old support library (it extends android.support.v7.widget.AppCompatEditText), so its class can't
 * load beside AndroidX. An AppCompat edit text; the platform draws the emoji.
 */
package io.github.rockerhieu.emojicon

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class EmojiconEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs)
