/*
 * Passes an owner's lifecycle events to a MessageStatusService. ON_START calls onMoveToForeground
 * and ON_STOP calls onMoveToBackground. The onAny pass and every other event are ignored.
 */
package com.norroria.service;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MessageStatusService_LifecycleAdapter implements GeneratedAdapter {
    final MessageStatusService mReceiver;

    MessageStatusService_LifecycleAdapter(MessageStatusService receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            // When a MethodCallsLogger is supplied, the handler runs only if the logger approves
            // this method name, so one event cannot call the same handler twice.
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                mReceiver.onMoveToBackground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
            return;
        }
    }
}
