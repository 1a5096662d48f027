/*
 * Pairs a mutable topic name with free-form JSON metadata, both nullable.
 */
package com.norroria.flynetwork.model.topicid

import com.google.gson.JsonObject

data class RequestTopicCreationModel(
    var topicName: String? = null,
    var metaData: JsonObject? = null
)
