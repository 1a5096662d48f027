/*
 * The profile of a user in the recent chat list, as the server sends it.
 */
package com.norroria.xmpp.chat.models;

/**
 * Plain mutable holder with only the default constructor: every field is null until its setter
 * runs, and each setter stores its argument as given, with no trimming, checking or copying, so
 * readers must handle null or empty strings.
 */
public class RecentChatProfiles {

    private String username;
    private String nickName;
    private String email;
    /**
     * image and thumbImage are kept apart; setting one never fills the other, so a profile may
     * carry either, both or neither.
     */
    private String image;
    private String mobileNumber;
    private String status;
    private String thumbImage;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }
}
