/*
 * Declares twelve constants; ordinals follow declaration order, so reordering them changes each
 * ordinal.
 */
package com.norroria.flycommons.models

enum class MessageType {
    TEXT,
    IMAGE,
    AUDIO,
    AUDIO_RECORDED,
    VIDEO,
    CONTACT,
    DOCUMENT,
    LOCATION,
    NOTIFICATION,
    MEET,
    AUTO_TEXT,
    CHAT_SUMMARY
}
