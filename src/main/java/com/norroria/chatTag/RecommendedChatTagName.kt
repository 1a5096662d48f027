/*
 * Fixed set of suggested names for chat tags.
 */
package com.norroria.chatTag

enum class RecommendedChatTagName {
    Friends,
    Family,
    Personal
}
