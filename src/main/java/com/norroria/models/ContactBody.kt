/*
 * Serializable contact payload holding a name, a phone number list and a status list.
 */
package com.norroria.models

import java.io.Serializable

class ContactBody(
    var name: String? = null, var phone_number:List<String>? = null,
    var active_status:List<String>? = null
): Serializable
