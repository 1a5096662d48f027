/*
 * Gson type token that keeps the MessageStatusUpdate element type of the List for deserialization.
 */
package com.norroria.service

import com.google.gson.reflect.TypeToken
import com.norroria.models.MessageStatusUpdate

class MessageStatusServiceOnStartCommandListTypeClosure internal constructor() : TypeToken<List<MessageStatusUpdate>>()
