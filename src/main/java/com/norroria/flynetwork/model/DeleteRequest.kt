/*
 * Mutable deletion request; fields start as null or false until set.
 */
package com.norroria.flynetwork.model

class DeleteRequest {
    var fileTokens: MutableList<String>? = null
    var toUsers: Map<String, Any>? = null
    var status: String? = null
    var isStarredMessage: Boolean = false
}
