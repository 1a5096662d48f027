/*
 * Callbacks for session events: a web password change, an existing session, and web logout by
 * device ids.
 */
package com.norroria.xmpp.chat.listener;

import java.util.List;

public interface LoginListener {

  public void onWebPasswordChanged(boolean isReplaced);

  public void onUserSessionExists();

  public void onWebLogout(List<String> deviceIds);
}
