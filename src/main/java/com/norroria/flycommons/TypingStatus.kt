/*
 * Maps the two typing states to and from their lowercase strings. fromString looks the text up in
 * a map built once from values(), and throws for any unknown text.
 */
package com.norroria.flycommons

enum class TypingStatus(val s: String) {
    COMPOSING("composing"), GONE("gone");

    override fun toString(): String {
        return s
    }

    companion object {
        private val map = LinkedHashMap<String, TypingStatus>()

        init {
            for (value in TypingStatus.values()) {
                map.put(value.s, value)
            }
        }

        fun fromString(type: String): TypingStatus {
            return map[type] ?: throw IllegalArgumentException(
                "invalid value : $type"
            )
        }
    }
}
