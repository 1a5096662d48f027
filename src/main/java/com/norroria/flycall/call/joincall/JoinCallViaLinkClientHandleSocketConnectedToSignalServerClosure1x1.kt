/*
 * Runnable that, when run, calls handleSocketConnectedToSignalServer on the owner closure's
 * client.
 */
package com.norroria.flycall.call.joincall

internal class JoinCallViaLinkClientHandleSocketConnectedToSignalServerClosure1x1(
    private val owner: JoinCallViaLinkClientHandleSocketConnectedToSignalServerClosure
) : Runnable {
    override fun run() {
        owner.client.handleSocketConnectedToSignalServer()
    }
}
