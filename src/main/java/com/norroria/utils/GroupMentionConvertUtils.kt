package com.norroria.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.norroria.api.FlyCore
import com.norroria.flycommons.FlyUtils
import com.norroria.flydatabase.model.Message
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * This class is used to format the mention text with appropriate profile names.
 */
object GroupMentionConvertUtils {
    private val mention = Pattern.compile("[@]\\[(.*?)\\]")

    /**
     * Replaces the mention user IDs with corresponding profile names in the message.
     *
     * @param message The message to format.
     * @return The formatted message.
     */
    fun formatMentionText(context: Context, message: Message): Message {
        val mentionedText =
            message.msgBody!!.message.toString()
        return convertMessageToMentionFormat(message, mentionedText)
    }

    /**
     * Converts the message to a format with mentioned user profile names.
     *
     * @param message       The message to format.
     * @param mentionedText The text with mentioned user IDs.
     * @return The formatted message.
     */
    private fun convertMessageToMentionFormat(
        message: Message,
        mentionedText: String
    ): Message {
        if (message.msgBody!!.mentionedUsersIds!!.isNotEmpty()) {
            var index = 0
            val spannableMentionedText = SpannableString(mentionedText)
            val mentionsAsIterator: Matcher = mention.matcher(spannableMentionedText)
            val mention = ArrayList<String>()
            val userNames = ArrayList<CharSequence>()
            while (mentionsAsIterator.find()) {
                val userId = message.msgBody!!.mentionedUsersIds!!.getOrNull(index)
                if (index < message.msgBody!!.mentionedUsersIds!!.size && userId != null) {
                    val contactProfile = FlyCore.getUserProfile(FlyUtils.getJid(userId))
                    val spannable = SpannableString("@" + contactProfile!!.name)
                    index++
                    userNames.add(spannable)
                    mention.add(mentionsAsIterator.group(0))
                }
            }
            val mentionArray: Array<String> = mention.toTypedArray()
            val userNamesArray: Array<CharSequence> = userNames.toTypedArray()
            val ssb: SpannableStringBuilder = replace(spannableMentionedText, mentionArray, userNamesArray)
            message.msgBody!!.message = ssb.toString()
        }
        return message
    }

    @Suppress("SameParameterValue")
    fun replace(
        template: CharSequence,
        sources: Array<String>,
        destinations: Array<CharSequence>
    ): SpannableStringBuilder {
        val tb = SpannableStringBuilder(template)
        var tbstart = 0
        for (src in sources) {
            val tbindex: Int = TextUtils.indexOf(tb, src, tbstart)
            if (tbindex >= 0) {
                tbstart = tbindex + src.length
                tb.setSpan(
                    src, tbindex, tbindex + src.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        for (i in sources.indices) {
            val kStart: Int = tb.getSpanStart(sources[i])
            val kEnd: Int = tb.getSpanEnd(sources[i])

            if (kStart >= 0) {
                tb.replace(kStart, kEnd, destinations[i])
            }
        }
        return tb
    }
}
