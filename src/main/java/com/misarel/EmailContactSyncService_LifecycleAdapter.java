/*
 * Connects the service to Lifecycle events from an observed owner. ON_STOP calls
 * onMoveToBackground and ON_START calls onMoveToForeground, and every other event does nothing.
 */
package com.misarel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class EmailContactSyncService_LifecycleAdapter implements GeneratedAdapter {
  final EmailContactSyncService mReceiver;

  EmailContactSyncService_LifecycleAdapter(EmailContactSyncService receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Dispatches flagged onAny return at once, since no method here is bound to every event.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      // With no logger the method always runs; with one, approveCall decides, keyed by the method
      // name.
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
