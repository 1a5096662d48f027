/*
 * Holds per-connection media auto-download choices: an int network type plus one boolean switch
 * for each of four media kinds. The class implements Serializable and declares no
 * serialVersionUID, so the version ID is computed from the class shape. Adding, removing or
 * renaming a field therefore makes earlier serialized instances unreadable.
 */
package com.norroria.models;

import java.io.Serializable;

public class MediaDownloadSettingsModel implements Serializable {
    /**
     * A new instance starts with 0 here and false in all four switches, so auto-download is off
     * until a setter is called.
     */
    private int dataConnectionNetworkType;
    private boolean shouldAutoDownloadPhotos;
    private boolean shouldAutoDownloadVideos;
    private boolean shouldAutoDownloadAudios;
    private boolean shouldAutoDownloadDocuments;

    public int getDataConnectionNetworkType() {
        return dataConnectionNetworkType;
    }

    public void setDataConnectionNetworkType(int dataConnectionNetworkType) {
        this.dataConnectionNetworkType = dataConnectionNetworkType;
    }

    public boolean isShouldAutoDownloadPhotos() {
        return shouldAutoDownloadPhotos;
    }

    public void setShouldAutoDownloadPhotos(boolean shouldAutoDownloadPhotos) {
        this.shouldAutoDownloadPhotos = shouldAutoDownloadPhotos;
    }

    public boolean isShouldAutoDownloadVideos() {
        return shouldAutoDownloadVideos;
    }

    public void setShouldAutoDownloadVideos(boolean shouldAutoDownloadVideos) {
        this.shouldAutoDownloadVideos = shouldAutoDownloadVideos;
    }

    public boolean isShouldAutoDownloadAudios() {
        return shouldAutoDownloadAudios;
    }

    public void setShouldAutoDownloadAudios(boolean shouldAutoDownloadAudios) {
        this.shouldAutoDownloadAudios = shouldAutoDownloadAudios;
    }

    public boolean isShouldAutoDownloadDocuments() {
        return shouldAutoDownloadDocuments;
    }

    public void setShouldAutoDownloadDocuments(boolean shouldAutoDownloadDocuments) {
        this.shouldAutoDownloadDocuments = shouldAutoDownloadDocuments;
    }
}
