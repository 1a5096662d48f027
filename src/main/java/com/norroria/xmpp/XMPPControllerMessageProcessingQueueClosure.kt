package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.ExtensionElement
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Processes the queued message stanzas one at a time while the scope is active.
 */
internal class XMPPControllerMessageProcessingQueueClosure(
    private val controller: XMPPController,
    private val connection: XMPPTCPConnection
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            try {
                // Retrieve the action from the blocking queue. This will block until an action is available.
                val stanza: Stanza? = controller.messageQueue.take()

                // Check if the retrieved action is of type Message
                val message: Message = stanza as Message
                val sentCarbonExtensionElement: ExtensionElement? =
                    stanza.getExtensionElement("sent", "urn:xmpp:carbons:2")
                val receivedCarbonExtensionElement: ExtensionElement? =
                    stanza.getExtensionElement("received", "urn:xmpp:carbons:2")

                if (sentCarbonExtensionElement == null && receivedCarbonExtensionElement == null) {
                    val messageHandlingJob = scope.launch {
                        controller.handleMessages(message, connection,stanza)
                        controller.sendAcknowledgementForMessageStanza(message.stanzaId)
                    }
                    // Wait for the job to complete to ensure message handling order and acknowledgment
                    messageHandlingJob.join()
                } else {
                    val carbonHandlingJob = scope.launch {
                        controller.handleCarbonCopyMessages(
                            receivedCarbonExtensionElement as ExtensionElement?,
                            stanza,
                            message,
                            connection,
                            sentCarbonExtensionElement as ExtensionElement?
                        )
                        controller.sendAcknowledgementForMessageStanza(message.stanzaId)
                    }
                    // Wait for carbon handling to complete
                    carbonHandlingJob.join()
                }
            } catch (e: InterruptedException) {
                LogMessage.d("message_queue", "Exception $e")
                scope.cancel()
                // Handle the case where the thread was interrupted while waiting for an action
            } catch (e: AssertionError) {
                LogMessage.d("message_queue", "Assertion Exception $e")
                // Handle assertion errors
            } catch (e: Exception) {
                LogMessage.d("message_queue", "Exception $e")
                // Handle any other exceptions
            }
        }
    }
}
