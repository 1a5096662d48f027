/*
 * Turns call timestamps and durations into display strings. Durations go through
 * getFormattedCallDurationTime, which returns an empty string below one second. getCallTime writes
 * the epoch into a shared Date, formats its clock time with a pattern picked by setDateHourFormat,
 * and prefixes "Today", "Yesterday" or a day-and-month string using isToday and isYesterday.
 * Patterns are built lazily once and then reused with the default locale in force when they were
 * first created, so a later locale change is not reflected by the cached formats.
 */
package com.norroria.flycall.call.utils

import android.content.Context
import android.text.format.DateFormat
import com.norroria.flycall.webrtc.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/*
 * Singleton object for formatting call times in a human-readable format.
 */
object CallTimeFormatter {
    /**
     * Each cached format is created on first use by its getter and never replaced; all access goes
     * through those getters.
     */
    private var hmmDateFormat: SimpleDateFormat? = null
    private var hmmaaDateFormat: SimpleDateFormat? = null
    private var hhmmDateFormat: SimpleDateFormat? = null
    private var hhmmaaDateFormat: SimpleDateFormat? = null
    private var commonDateFormat: SimpleDateFormat? = null
    private var callDateFormat: SimpleDateFormat? = null
    /**
     * Reused by every getCallTime call, which overwrites its time before reading it.
     */
    private val messageDate = Date()

    private const val EMPTY_TIME = ""

    private fun getHmmaaDateFormat(): SimpleDateFormat {
        if (hmmaaDateFormat == null)
            hmmaaDateFormat = SimpleDateFormat("h:mm aa", Locale.getDefault())
        return hmmaaDateFormat as SimpleDateFormat
    }

    private fun getHhmmaaDateFormat(): SimpleDateFormat {
        if (hhmmaaDateFormat == null)
            hhmmaaDateFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault())
        return hhmmaaDateFormat as SimpleDateFormat
    }

    private fun getHmmDateFormat(): SimpleDateFormat {
        if (hmmDateFormat == null)
            hmmDateFormat = SimpleDateFormat("H:mm", Locale.getDefault())
        return hmmDateFormat as SimpleDateFormat
    }

    private fun getHhmmDateFormat(): SimpleDateFormat {
        if (hhmmDateFormat == null)
            hhmmDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        return hhmmDateFormat as SimpleDateFormat
    }

    private fun getCommonDateFormat(): SimpleDateFormat {
        if (commonDateFormat == null)
            commonDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        return commonDateFormat as SimpleDateFormat
    }

    private fun getCallDateFormat(): SimpleDateFormat {
        if (callDateFormat == null)
            callDateFormat = SimpleDateFormat(" dd MMM", Locale.getDefault())
        return callDateFormat as SimpleDateFormat
    }

    /**
     * Formats the call duration time between two timestamps in milliseconds.
     *
     * @param currentTime  Time when call was connected
     * @param endCallTime  Time when call was disconnected
     * @return             Formatted call duration time in readable format
     */
    @JvmStatic
    fun getCallDurationTime(currentTime: Long, endCallTime: Long): String {
        // A zero start or end counts as not recorded and yields an empty string; a negative or
        // sub-second difference also ends up empty through the formatter.
        if (currentTime == 0L || endCallTime == 0L) {
            return EMPTY_TIME
        }
        val duration = endCallTime - currentTime
        return getFormattedCallDurationTime(duration)
    }

    /**
     * Sets the date-hour format based on the device's hour format setting and the provided time.
     *
     * @param hourFormat   Hour format in use, 12 or 24.
     * @param hours        The hours part of the time.
     * @return             Date-hour format based on the provided parameters.
     */
    private fun setDateHourFormat(hourFormat: Int, hours: Int): SimpleDateFormat {
        // Picks a zero-padded hour pattern when hours is below 10 and an unpadded one otherwise;
        // for example, hourFormat 24 with hours 9 gives "HH:mm", so 9:05 prints as "09:05".
        return if (hourFormat == 12) {
            if (hours < 10)
                getHhmmaaDateFormat()
            else
                getHmmaaDateFormat()
        } else {
            if (hours < 10)
                getHhmmDateFormat()
            else
                getHmmDateFormat()
        }
    }

    /**
     * Formats the call duration time in milliseconds into a readable format.
     *
     * @param milliseconds  Call duration time in milliseconds
     * @return              Formatted call duration time in "hh:mm:ss" or "mm:ss" format
     */
    @JvmStatic
    fun getFormattedCallDurationTime(milliseconds: Long): String {
        var formattedTime = EMPTY_TIME
        // Anything under 1000 ms, including negative values, returns the empty string.
        if (milliseconds < 1000) return formattedTime

        // Convert milliseconds to hours, minutes, and seconds.
        if (milliseconds >= 3600000) { // 1 hour or more
            // Worked example: 3725000 ms gives hours 1, minutes 62 − 60 = 2 and seconds 3725 −
            // 3720 = 5, printed as "01:02:05".
            val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
            val minutes =
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(hours)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
            formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else { // less than 1 hour
            // Hours are always zero in this branch, so minutes is just the whole minutes: 125000
            // ms gives 2 minutes and 125 − 120 = 5 seconds, printed as "02:05".
            val minutes =
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(
                        milliseconds
                    )
                )
            val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
            formattedTime = String.format("%02d:%02d", minutes, seconds)
        }

        return formattedTime
    }

    /**
     * Manipulates the call time based on the device's 24-hour format settings and the provided date.
     *
     * @param context     Context of the application.
     * @param messageDate Date to be formatted.
     * @return            Formatted message time.
     */
    private fun manipulateMessageTime(context: Context, messageDate: Date): String {
        val hourToday: Int
        val dateHourFormat: SimpleDateFormat
        val hourFormat = if (DateFormat.is24HourFormat(context))
            24
        else
            12
        val currentTime = Calendar.getInstance()
        // The pattern choice uses the current clock's HOUR field, which runs 0 to 11, read before
        // the calendar is pointed at messageDate.
        hourToday = currentTime.get(Calendar.HOUR)
        currentTime.time = messageDate
        dateHourFormat = setDateHourFormat(hourFormat, hourToday)
        // The message's own time is what gets formatted, in the chosen pattern.
        return dateHourFormat.format(messageDate.time)
    }

    /**
     * Gets the formatted call time, taking into account the device's 24-hour format settings and the date.
     *
     * @param context    Context of the application.
     * @param epochTime  Epoch time represented by the call
     * @return           Formatted call time.
     */
    @JvmStatic
    fun getCallTime(context: Context, epochTime: Long): String {
        messageDate.time = epochTime
        val time = manipulateMessageTime(context, messageDate)
        // The day-month pattern begins with a space, so an older call reads like " 05 Mar, 3:15
        // PM" while today's reads "Today, 3:15 PM".
        val currentDate = getCallDateFormat().format(messageDate.time)
        return if (isToday(messageDate))
            "Today, $time"
        else if (isYesterday(messageDate))
            "Yesterday, $time"
        else
            "$currentDate, $time"
    }

    /**
     * Checks if the provided source date is today
     *
     * @param srcDate      Source date to be checked
     * @return             True if the source date is today, false otherwise
     */
    @JvmStatic
    fun isToday(srcDate: Date): Boolean {
        val calendarInstance = Calendar.getInstance()
        try {
            // Formatting to yyyy/MM/dd and parsing back turns both instants into midnight Dates,
            // so equality compares calendar days only; 00:01 and 23:59 on the same day match.
            return getCommonDateFormat().parse(getCommonDateFormat().format(calendarInstance.timeInMillis)) == getCommonDateFormat().parse(
                getCommonDateFormat().format(srcDate)
            )
        } catch (e: ParseException) {
            // A parse failure is logged and treated as not today.
            Logger.e(e)
        }
        return false
    }

    /**
     * Checks if the provided source date is yesterday
     * @param srcDate     Source date to be checked
     * @return            True if the source date is yesterday, false otherwise
     */
    @JvmStatic
    fun isYesterday(srcDate: Date): Boolean {
        val calendarInstance = Calendar.getInstance()
        // Calendar.add rolls over month and year boundaries, so on the first of a month yesterday
        // is the last day of the previous month.
        calendarInstance.add(Calendar.DATE, -1)
        try {
            return getCommonDateFormat().parse(getCommonDateFormat().format(calendarInstance.timeInMillis)) == getCommonDateFormat().parse(
                getCommonDateFormat().format(srcDate)
            )
        } catch (e: ParseException) {
            Logger.e(e)
        }
        return false
    }

    /**
     * Converts a timestamp into a formatted date string.
     *
     * @param timeStamp  Timestamp to be converted into a date string.
     * @return           Formatted date string in the format "MMMM dd, yyyy".
     */
    @JvmStatic
    fun getDateFromTimestamp(timeStamp: Long): String {
        // The input is divided by 1000 before being used as milliseconds, so 5000000 becomes 5000
        // ms; a new formatter is built on every call rather than cached.
        val date = Date(timeStamp / 1000)
        val formatter = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
        return formatter.format(date.time)
    }
}
