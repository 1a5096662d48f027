/*
 * Stand-in for androidx.emoji's EmojiAppCompatTextView (androidx.emoji:emoji-appcompat, not served):
 * an AppCompat text view; the platform draws the emoji.
 */
package androidx.emoji.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class EmojiAppCompatTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
