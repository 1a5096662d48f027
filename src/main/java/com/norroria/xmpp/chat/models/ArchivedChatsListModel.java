/*
 * Mutable data holder that pairs an archived chat's jid with its chat type. It has only getters
 * and setters and no validation, so fields that were never set read as null.
 */
package com.norroria.xmpp.chat.models;

public class ArchivedChatsListModel {

    private String archivedJid;
    private String archivedChatType;

    public String getArchivedJid() {
        return archivedJid;
    }

    public void setArchivedJid(String archivedJid) {
        this.archivedJid = archivedJid;
    }

    public String getArchivedChatType() {
        return archivedChatType;
    }

    public void setArchivedChatType(String archivedChatType) {
        this.archivedChatType = archivedChatType;
    }
}
