/*
 * Plain holder of auto-download switches: one master flag, plus one flag per media type for mobile
 * data and another for Wi-Fi.
 */
package com.norroria.models

class MediaAutoDownloadOption {
    /**
     * Like every flag in this class, it defaults to false, so a fresh instance has all switches
     * off.
     */
    var autoDownloadEnabled: Boolean = false
    var downloadPhotosOnMobileData: Boolean = false
    var downloadVideosOnMobileData: Boolean = false
    var downloadAudiosOnMobileData: Boolean = false
    var downloadDocumentsOnMobileData: Boolean = false
    var downloadPhotosOnWifiData: Boolean = false
    var downloadVideosOnWifiData: Boolean = false
    var downloadAudiosOnWifiData: Boolean = false
    var downloadDocumentsOnWifiData: Boolean = false
}
