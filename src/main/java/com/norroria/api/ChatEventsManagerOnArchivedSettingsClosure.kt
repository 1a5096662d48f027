/*
 * Pushes the archived-settings enabled state to the message listener; skipped when no listener is
 * set.
 */
package com.norroria.api

internal class ChatEventsManagerOnArchivedSettingsClosure(private val isArchivedSettingsEnabled: Boolean) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.updateArchivedSettings(isArchivedSettingsEnabled)
    }
}
