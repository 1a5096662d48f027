/*
 * Carries a title, link and scheduled time as a Serializable value. scheduledDateTime defaults to
 * 0 rather than null.
 */
package com.norroria.flynetwork.model.messageChat

import java.io.Serializable

class Meet (
    val title: String? = null,
    val link: String? =null,
    val scheduledDateTime: Long? = 0L
): Serializable
