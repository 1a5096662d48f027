/*
 * Holds one contact from a contact response: Gson fills the annotated fields by their JSON keys,
 * the rest of the app reads and changes them through accessors, and Parcelable support lets a
 * contact be passed between Android components. writeToParcel and the Parcel constructor must
 * handle the nine fields in the same order and with the same types.
 */
package com.norroria.flycommons.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @description This is the model contacts class which holds the contact details after read from response
 */
public class ContusContacts implements Parcelable {

    @SerializedName("mobileNumber")
    private String mobileNumber;

    @SerializedName("isChatUser")
    private int isChatUser;

    @SerializedName("statusMsg")
    private String statusMsg;

    @SerializedName("name")
    private String name;

    @SerializedName("emailId")
    private String emailId;

    @SerializedName("image")
    private String image;

    @SerializedName("username")
    private String username;

    private String activeType;

    private int colourCode;

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two reads hands values
     * to the wrong fields or mixes up the string and int slots.
     */
    protected ContusContacts(Parcel in) {
        mobileNumber = in.readString();
        isChatUser = in.readInt();
        statusMsg = in.readString();
        name = in.readString();
        emailId = in.readString();
        image = in.readString();
        username = in.readString();
        activeType = in.readString();
        colourCode = in.readInt();
    }

    /**
     * Used by Android to rebuild contacts from a parcel; newArray returns an array of nulls sized
     * for the caller to fill.
     */
    public static final Creator<ContusContacts> CREATOR = new Creator<ContusContacts>() {
        @Override
        public ContusContacts createFromParcel(Parcel in) {
            return new ContusContacts(in);
        }

        @Override
        public ContusContacts[] newArray(int size) {
            return new ContusContacts[size];
        }
    };

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getIsChatUser() {
        return isChatUser;
    }

    public void setIsChatUser(int isChatUser) {
        this.isChatUser = isChatUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEmail() {
        return emailId;
    }

    public void setEmail(String email) {
        this.emailId = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getActiveType() {
        return activeType;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public int getColourCode() {
        return colourCode;
    }

    public void setColourCode(int colourCode) {
        this.colourCode = colourCode;
    }

    @Override
    public String toString() {
        // Leaves out activeType and colourCode, so two contacts that differ only in those print
        // the same.
        return
                "ClassPojo [mobileNumber = "+mobileNumber+", isChatUser = "+isChatUser+", name = "+name+", image = "+image+", statusMsg = "+statusMsg+", emailId = "+emailId+", username = "+username+"]";
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format the Parcel constructor reads back: strings and ints interleave,
        // so a new field must be added at the same position in both places.
        dest.writeString(mobileNumber);
        dest.writeInt(isChatUser);
        dest.writeString(statusMsg);
        dest.writeString(name);
        dest.writeString(emailId);
        dest.writeString(image);
        dest.writeString(username);
        dest.writeString(activeType);
        dest.writeInt(colourCode);
    }
}
