package com.norroria.api.broadcast

interface BroadcastEvents {

    /**
     * Notifies when a broadcast is created.
     *
     * @param isError Indicates if the operation resulted in an error.
     * @param message A message describing the result or error.
     * @param broadcastId The unique identifier of the created broadcast.
     */
    fun onBroadcastCreated(isError: Boolean, message: String, broadcastId: String) {
        // Default implementation (optional to override)
    }

    /**
     * Notifies when a broadcast's name is updated.
     *
     * @param isError Indicates if the operation resulted in an error.
     * @param message A message describing the result or error.
     * @param broadcastId The unique identifier of the broadcast.
     */
    fun onBroadcastNameUpdated(isError: Boolean, message: String, broadcastId: String) {
        // Default implementation (optional to override)
    }

    /**
     * Notifies when a user is added to a broadcast.
     *
     * @param isError Indicates if the operation resulted in an error.
     * @param message A message describing the result or error.
     * @param broadcastId The unique identifier of the broadcast.
     */
    fun onBroadcastUserAdded(isError: Boolean, message: String, broadcastId: String) {
        // Default implementation (optional to override)
    }

    /**
     * Notifies when a user is removed from a broadcast.
     *
     * @param isError Indicates if the operation resulted in an error.
     * @param message A message describing the result or error.
     * @param broadcastId The unique identifier of the broadcast.
     */
    fun onBroadcastUserRemoved(isError: Boolean, message: String, broadcastId: String) {
        // Default implementation (optional to override)
    }

    /**
     * Notifies when a broadcast is deleted.
     *
     * @param isError Indicates if the operation resulted in an error.
     * @param message A message describing the result or error.
     * @param broadcastId The unique identifier of the deleted broadcast.
     */
    fun onBroadcastDeleted(isError: Boolean, message: String, broadcastId: String) {
        // Default implementation (optional to override)
    }
}
