/*
 * String constants labelling a contact as live, local, deleted or unknown; not instantiable.
 */
package com.norroria.flycommons;

public class ContactType {
    public static final String LIVE_CONTACT = "live_contact", LOCAL_CONTACT = "local_contact", DELETED_CONTACT = "deleted_contact",UNKNOWN_CONTACT = "unknown_contact";

    private ContactType() {
    }
}
