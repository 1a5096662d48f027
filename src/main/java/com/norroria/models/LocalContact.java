/*
 * Holds a contact's jid, name and mobile number; the two-argument constructor and the setters trim
 * their input, so they throw on a null argument.
 */
package com.norroria.models;

public class LocalContact {
    private String jid;
    private String name;
    private String mobileNumber;

    public LocalContact(String jid, String name, String mobileNumber) {
        this.jid = jid;
        this.name = name;
        this.mobileNumber = mobileNumber;
    }

    /**
     * This constructor leaves jid null until setJid is called, while the three-argument
     * constructor stores all values untrimmed.
     */
    public LocalContact(String name, String contactNumber) {
        this.name = name.trim();
        this.mobileNumber = contactNumber.trim();
    }


    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getname() {
        return this.name;
    }

    public void setname(String msg) {
        this.name = msg.trim();
    }

    /**
     * The value is trimmed again on read, so an untrimmed value from the three-argument
     * constructor still comes back trimmed.
     */
    public String getMobileNumber() {
        return this.mobileNumber.trim();
    }

    public void setmobileNumber(String msg) {
        this.mobileNumber = msg.trim();
    }

}
