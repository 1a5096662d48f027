/*
 * Status: the greenDAO entity of table STATUS, a user or busy status text of the given type.
 */
package com.norroria.flydatabase.model;

public class Status {

    private Long id;
    private String type;
    private String statusText;

    public Status() {
    }

    public Status(Long id, String type, String statusText) {
        this.id = id;
        this.type = type;
        this.statusText = statusText;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
