/*
 * Stores media auto-download settings as Gson JSON in shared preferences, one entry for mobile and
 * one for Wi-Fi, plus a save-to-gallery flag.
 */
package com.norroria.utils;

import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norroria.flycommons.SharedPreferenceManager;
import com.norroria.models.MediaDownloadSettingsModel;

public class SettingsUtil {
    private Gson mGson;

    public SettingsUtil() {
        mGson = new Gson();
    }

    public MediaDownloadSettingsModel getMediaSetting(String connType) {
        // connType is used directly as the preference key. A key with no stored value yields a
        // default model.
        String appSettings = SharedPreferenceManager.instance.getString(connType);
        MediaDownloadSettingsModel settings = new MediaDownloadSettingsModel();
        if(!TextUtils.isEmpty(appSettings)) {
            settings = mGson.fromJson(appSettings, MediaDownloadSettingsModel.class);
        }

        return settings;
    }

    public void saveMediaSettings(MediaDownloadSettingsModel appSettings) {
        String json = mGson.toJson(appSettings);

        // Any network type other than TYPE_MOBILE is saved under the Wi-Fi key.
        if(appSettings.getDataConnectionNetworkType() == ConnectivityManager.TYPE_MOBILE) {
        	SharedPreferenceManager.instance.storeString("com.norroria.connection_type_mobile", json);
        } else {
            SharedPreferenceManager.instance.storeString("com.norroria.connection_type_wifi", json);
        }
    }

    public void setSaveToGallery(boolean isEnabled) {

        SharedPreferenceManager.instance.storeBoolean("save_media",isEnabled);
    }

    public boolean shouldSaveToGallery() {
        // An unset flag reads as true, so saving to the gallery is on by default.
        return SharedPreferenceManager.instance.getBooleanAsDefaultTrueValue("save_media");
    }
}
