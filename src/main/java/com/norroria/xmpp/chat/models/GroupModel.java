/*
 * A group the user belongs to, with its vCard details, as the server sends it.
 */
package com.norroria.xmpp.chat.models;

/**
 * Fourteen text fields, all null until set. Flags such as isAdminBlocked and modes such as
 * accessMode and messageMode are kept as strings, not booleans or enums, so callers compare their
 * text.
 */
public class GroupModel {

    private String groupId;
    private String groupAffiliation;
    private String groupCreatedTime;
    /**
     * Held apart from groupId: the two are set separately, and neither is derived from the other.
     */
    private String groupItemId;
    private String isAdminBlocked;
    private String accessMode;
    private String messageMode;
    private String history;
    private String description;
    /**
     * One string; any list or structure it carries is left to the caller to split.
     */
    private String customFeatures;
    private String channelStatus;
    private String inviteUri;
    private String groupName;
    /**
     * The groupName and groupImage values are set independently of groupId, so changing the id
     * does not clear them.
     */
    private String groupImage;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupAffiliation() {
        return groupAffiliation;
    }

    public void setGroupAffiliation(String groupAffiliation) {
        this.groupAffiliation = groupAffiliation;
    }

    public String getGroupCreatedTime() {
        return groupCreatedTime;
    }

    public void setGroupCreatedTime(String groupCreatedTime) {
        this.groupCreatedTime = groupCreatedTime;
    }

    public String getGroupItemId() {
        return groupItemId;
    }

    public void setGroupItemId(String groupItemId) {
        this.groupItemId = groupItemId;
    }

    public String getIsAdminBlocked() {
        return isAdminBlocked;
    }

    public void setIsAdminBlocked(String isAdminBlocked) {
        this.isAdminBlocked = isAdminBlocked;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public String getMessageMode() {
        return messageMode;
    }

    public void setMessageMode(String messageMode) {
        this.messageMode = messageMode;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCustomFeatures() {
        return customFeatures;
    }

    public void setCustomFeatures(String customFeatures) {
        this.customFeatures = customFeatures;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public String getInviteUri() {
        return inviteUri;
    }

    public void setInviteUri(String inviteUri) {
        this.inviteUri = inviteUri;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }
}
