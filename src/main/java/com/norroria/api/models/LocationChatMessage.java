/*
 * Holds a shared location, latitude, longitude and a map URL, keyed by message id. It parcels
 * itself as one JSON string through the FlyUtils Gson instance.
 */
package com.norroria.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norroria.flycommons.FlyUtils;

public class LocationChatMessage implements Parcelable {
    String messageId;
    /**
     * Primitive doubles default to 0.0, so an unset position reads as latitude 0.0 and longitude
     * 0.0 rather than null. No range check is made here.
     */
    double latitude;
    double longitude;
    String mapLocationUrl;

    public LocationChatMessage() {

    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMapLocationUrl() {
        return mapLocationUrl;
    }

    public void setMapLocationUrl(String mapLocationUrl) {
        this.mapLocationUrl = mapLocationUrl;
    }

    public static final Creator<LocationChatMessage> CREATOR =
            new Creator<LocationChatMessage>() {
                @Override
                public LocationChatMessage createFromParcel(Parcel in) {
                    // Reverses writeToParcel, so both sides must use the same Gson setup for the
                    // JSON to round-trip.
                    return FlyUtils.getGSONInstance().fromJson(in.readString(), LocationChatMessage.class);
                }

                @Override
                public LocationChatMessage[] newArray(int size) {
                    return new LocationChatMessage[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object becomes one string; flags are ignored.
        dest.writeString(FlyUtils.getGSONInstance().toJson(this));
    }
}
