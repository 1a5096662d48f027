/*
 * The contact a contact message shares: its name and phone numbers.
 */
package com.norroria.api.chat

class ContactMessageParams {
    var name: String = ""
    var numbers: List<String> = emptyList()
}
