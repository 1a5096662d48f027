/*
 * Backup: the greenDAO entity of table BACKUP (cleared with the other tables at logout).
 */
package com.norroria.flydatabase.model;

public class Backup {

    private Long id;

    public Backup() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
