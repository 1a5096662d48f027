/*
 * Vcard: the greenDAO entity of table VCARD, the profile of a user or group keyed by its jid;
 * parcelled inside Roster.
 */
package com.norroria.flydatabase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Has two separate copy paths. Java serialisation uses the fields directly, while the Parcel path
 * goes through the Parcel constructor and writeToParcel, which must stay in step field by field.
 */
public class Vcard implements Serializable, Parcelable {

    private String jid;
    private String nickName;
    private String image;
    private String thumbImage;
    private String serverUserName;
    private String email;
    private String mobileNo;
    private String status;
    private String groupType;
    private String imagePrivacyFlag;
    private String statusPrivacyFlag;
    private String lastSeenPrivacyFlag;
    private String mobileNumberPrivacyFlag;
    private String createdAt;
    private String unSentMessage;

    /**
     * Leaves every field null.
     */
    public Vcard() {
    }

    /**
     * Sets only jid; every other field stays null until set.
     */
    public Vcard(String jid) {
        this.jid = jid;
    }

    /**
     * Reads the fifteen strings in exactly the order writeToParcel writes them, because a Parcel
     * carries no field names. Adding, dropping or reordering a field on one side only shifts every
     * later value. For example, a field written after email but not read here would land in
     * mobileNo.
     */
    protected Vcard(Parcel in) {
        jid = in.readString();
        nickName = in.readString();
        image = in.readString();
        thumbImage = in.readString();
        serverUserName = in.readString();
        email = in.readString();
        mobileNo = in.readString();
        status = in.readString();
        groupType = in.readString();
        imagePrivacyFlag = in.readString();
        statusPrivacyFlag = in.readString();
        lastSeenPrivacyFlag = in.readString();
        mobileNumberPrivacyFlag = in.readString();
        createdAt = in.readString();
        unSentMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so unset fields
        // round-trip as null rather than as empty text.
        dest.writeString(jid);
        dest.writeString(nickName);
        dest.writeString(image);
        dest.writeString(thumbImage);
        dest.writeString(serverUserName);
        dest.writeString(email);
        dest.writeString(mobileNo);
        dest.writeString(status);
        dest.writeString(groupType);
        dest.writeString(imagePrivacyFlag);
        dest.writeString(statusPrivacyFlag);
        dest.writeString(lastSeenPrivacyFlag);
        dest.writeString(mobileNumberPrivacyFlag);
        dest.writeString(createdAt);
        dest.writeString(unSentMessage);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds a Vcard from a Parcel through this public static field, found by the name
     * CREATOR.
     */
    public static final Creator<Vcard> CREATOR = new Creator<Vcard>() {
        @Override
        public Vcard createFromParcel(Parcel in) {
            return new Vcard(in);
        }

        @Override
        public Vcard[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new Vcard[size];
        }
    };

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getServerUserName() {
        return serverUserName;
    }

    public void setServerUserName(String serverUserName) {
        this.serverUserName = serverUserName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getImagePrivacyFlag() {
        return imagePrivacyFlag;
    }

    public void setImagePrivacyFlag(String imagePrivacyFlag) {
        this.imagePrivacyFlag = imagePrivacyFlag;
    }

    public String getStatusPrivacyFlag() {
        return statusPrivacyFlag;
    }

    public void setStatusPrivacyFlag(String statusPrivacyFlag) {
        this.statusPrivacyFlag = statusPrivacyFlag;
    }

    public String getLastSeenPrivacyFlag() {
        return lastSeenPrivacyFlag;
    }

    public void setLastSeenPrivacyFlag(String lastSeenPrivacyFlag) {
        this.lastSeenPrivacyFlag = lastSeenPrivacyFlag;
    }

    public String getMobileNumberPrivacyFlag() {
        return mobileNumberPrivacyFlag;
    }

    public void setMobileNumberPrivacyFlag(String mobileNumberPrivacyFlag) {
        this.mobileNumberPrivacyFlag = mobileNumberPrivacyFlag;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUnSentMessage() {
        return unSentMessage;
    }

    public void setUnSentMessage(String unSentMessage) {
        this.unSentMessage = unSentMessage;
    }
}
