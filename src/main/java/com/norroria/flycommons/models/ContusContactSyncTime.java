/*
 * Wraps one sync timestamp string, stored in syncTime and exposed through getTimestamp and
 * setTimestamp.
 */
package com.norroria.flycommons.models;

public class ContusContactSyncTime {

    private String syncTime;

    public String getTimestamp() {
        return syncTime;
    }

    public void setTimestamp(String timestamp) {
        syncTime = timestamp;
    }
}
