/*
 * Edit text of the group chat footer, where "@" mentions of group members are typed.
 */
package com.misarel.groupmention

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MentionEditGroupText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs)
