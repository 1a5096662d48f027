/*
 * Plain holder for a receipt record keyed by a Long id. It carries a message id, a target JID, a
 * type string and two acknowledgement flags. Values are only stored and returned, and no method
 * checks or transforms them.
 */
package com.norroria.flydatabase.model;

public class OfflineReceipt {

   private Long id;
   private String mid;
   /**
    * Both acknowledgement flags are primitives, so they start as false with the no-argument and
    * id-only constructors.
    */
   private boolean doesReceivedReceiptAcknowledged;
   private boolean doesSeenReceiptAcknowledged;
   private String type;
   private String toJid;

    public OfflineReceipt() {
    }

    public OfflineReceipt(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except type, which stays null until setType is called.
     */
    public OfflineReceipt(Long id, String mid, boolean doesReceivedReceiptAcknowledged, boolean doesSeenReceiptAcknowledged,String toJid) {
        this.id = id;
        this.mid = mid;
        this.doesReceivedReceiptAcknowledged = doesReceivedReceiptAcknowledged;
        this.doesSeenReceiptAcknowledged = doesSeenReceiptAcknowledged;
        this.toJid = toJid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * The flag accessors use a get prefix rather than is, so any name-based mapping must look for
     * getDoesReceived... and getDoesSeen....
     */
    public boolean getDoesReceivedReceiptAcknowledged() {
        return doesReceivedReceiptAcknowledged;
    }

    public void setDoesReceivedReceiptAcknowledged(boolean doesReceivedReceiptAcknowledged) {
        this.doesReceivedReceiptAcknowledged = doesReceivedReceiptAcknowledged;
    }

    public boolean getDoesSeenReceiptAcknowledged() {
        return doesSeenReceiptAcknowledged;
    }

    public void setDoesSeenReceiptAcknowledged(boolean doesSeenReceiptAcknowledged) {
        this.doesSeenReceiptAcknowledged = doesSeenReceiptAcknowledged;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }
}
