/*
 * A broadcast list of the user: its id, name and participants.
 */
package com.norroria.xmpp.chat.models;

import java.util.List;

/**
 * Plain holder: every field is null until its setter runs, and no value is checked.
 */
public class Broadcast {

    private String jid;
    private String name;
    private List<String> participants;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getParticipants() {
        return participants;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getParticipants.
     */
    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }
}
