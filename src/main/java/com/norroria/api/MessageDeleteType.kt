/*
 * Names the two ways a message can be deleted: for me or for everyone.
 */
package com.norroria.api

enum class MessageDeleteType {
    DeleteForMe,

    DeleteForEveryone
}
