/*
 * Stand-in for androidx.emoji's EmojiAppCompatEditText (androidx.emoji:emoji-appcompat, not served):
 * an AppCompat edit text; the platform draws the emoji.
 */
package androidx.emoji.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class EmojiAppCompatEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs)
