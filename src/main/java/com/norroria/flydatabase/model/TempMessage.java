/*
 * TempMessage: the greenDAO entity of table TEMP_MESSAGE, a message id held aside by the session.
 */
package com.norroria.flydatabase.model;

public class TempMessage {

    private String mid;

    public TempMessage() {
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
