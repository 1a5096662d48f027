/*
 * Forwards the busy-status toggle and its possibly null message to the message listener when one
 * is set.
 */
package com.norroria.api

internal class ChatEventsManagerOnBusySettingsClosure2(
    private val isBusySettingsEnabled: Boolean,
    private val busyMessage: String?
) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.onUpdateBusyStatus(
            isBusySettingsEnabled, busyMessage
        )
    }
}
