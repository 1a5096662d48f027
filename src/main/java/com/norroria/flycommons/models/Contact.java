/*
 * A user or group profile as the chat server sends it (roster items and vCards, mapped by Gson) and as the SDK keeps it.
 */
package com.norroria.flycommons.models;

/**
 * A plain mutable bean with only the default constructor and no checks. Each setter stores its
 * argument as given, nulls included, and each getter returns it unchanged.
 */
public class Contact {

    /**
     * The String fields stay null until they are set or filled from matching data.
     */
    private String jid;
    private String name;
    private String nickName;
    private String image;
    private String thumbImage;
    private String mobileNumber;
    private String email;
    private String status;
    private String imagePrivacyFlag;
    private String statusPrivacyFlag;
    private String lastSeenPrivacyFlag;
    private String mobileNumberPrivacyFlag;
    private String subscription;
    private String groupType;
    /**
     * With Gson's default field naming, this underscored name matches a "created_at" key. Renaming
     * the field changes which key fills it.
     */
    private String created_at;
    private String description;
    /**
     * accessMode, messageMode and history are boxed Integers, so an unset value stays null.
     * Unboxing one into an int while it is null throws NullPointerException.
     */
    private Integer accessMode;
    private Integer messageMode;
    private Integer history;
    private String inviteUri;
    private String customFeatures;
    /**
     * As a primitive, channelStatus starts at 0, so an unset value cannot be told apart from a
     * real 0.
     */
    private int channelStatus;
    /**
     * isAdminBlocked is held as text, not a boolean, so callers compare strings to read it.
     */
    private String isAdminBlocked;
    private String isActiveType;
    /**
     * colourCode also starts at 0 when it is never set.
     */
    private int colourCode;
    /**
     * syncNeeded starts at false until setSyncNeeded stores true.
     */
    private boolean syncNeeded;

    /**
     * Returns null for a contact whose jid was never set.
     */
    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * The accessor names copy the field's underscore, so created_at reads and writes through
     * getCreated_at and setCreated_at.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null when unset. Code such as int mode = contact.getAccessMode() then throws
     * NullPointerException.
     */
    public Integer getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(Integer accessMode) {
        this.accessMode = accessMode;
    }

    public Integer getMessageMode() {
        return messageMode;
    }

    public void setMessageMode(Integer messageMode) {
        this.messageMode = messageMode;
    }

    public Integer getHistory() {
        return history;
    }

    public void setHistory(Integer history) {
        this.history = history;
    }

    public String getInviteUri() {
        return inviteUri;
    }

    public void setInviteUri(String inviteUri) {
        this.inviteUri = inviteUri;
    }

    public String getCustomFeatures() {
        return customFeatures;
    }

    public void setCustomFeatures(String customFeatures) {
        this.customFeatures = customFeatures;
    }

    /**
     * Returns 0 both for an unset status and for a stored 0.
     */
    public int getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(int channelStatus) {
        this.channelStatus = channelStatus;
    }

    /**
     * The accessor keeps the "Is" prefix because the value is a String. It returns whatever text
     * was stored, or null.
     */
    public String getIsAdminBlocked() {
        return isAdminBlocked;
    }

    public void setIsAdminBlocked(String isAdminBlocked) {
        this.isAdminBlocked = isAdminBlocked;
    }

    public String getIsActiveType() {
        return isActiveType;
    }

    public void setIsActiveType(String isActiveType) {
        this.isActiveType = isActiveType;
    }

    public int getColourCode() {
        return colourCode;
    }

    public void setColourCode(int colourCode) {
        this.colourCode = colourCode;
    }

    /**
     * The boolean uses the is-prefixed getter form, so bean-style tools see the property as
     * syncNeeded.
     */
    public boolean isSyncNeeded() {
        return syncNeeded;
    }

    public void setSyncNeeded(boolean syncNeeded) {
        this.syncNeeded = syncNeeded;
    }
}
