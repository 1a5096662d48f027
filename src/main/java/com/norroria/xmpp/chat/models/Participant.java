/*
 * A participant of a group.
 */
package com.norroria.xmpp.chat.models;

import com.norroria.flycommons.models.Contact;

/**
 * Mutable holder whose fields start null. The contact reference is optional and is filled
 * separately from the plain text fields.
 */
public class Participant {

    /**
     * The id and jid values are two separate fields, and setting one never fills the other.
     */
    private String id;
    private String jid;
    private String subscription;
    private String affiliation;
    private String groupName;
    private String isAdminBlocked;
    private Contact contact;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIsAdminBlocked() {
        return isAdminBlocked;
    }

    public void setIsAdminBlocked(String isAdminBlocked) {
        this.isAdminBlocked = isAdminBlocked;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * Stores the given Contact object itself, so changes made to it later through another
     * reference are seen via getContact.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
