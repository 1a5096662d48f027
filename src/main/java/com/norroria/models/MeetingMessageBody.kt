/*
 * Serializable meeting payload made of a title, a link and a scheduled time.
 */
package com.norroria.models

import java.io.Serializable

class MeetingMessageBody() : Serializable {
    var title: String? = ""
    var link: String? = ""
    var scheduledDateTime: Long? = 0L

    /**
     * Fills all three fields; the no-argument primary constructor leaves empty strings and 0L
     * instead.
     */
    constructor(title: String, link: String, scheduledDateTime: Long) : this() {
        this.title = title
        this.link = link
        this.scheduledDateTime = scheduledDateTime
    }
}
