/*
 * The details of a group to create: id, name, image and members.
 */
package com.norroria.xmpp.chat.models;

import java.util.List;

/**
 * Mutable holder whose fields stay null until set. The class itself neither validates nor requires
 * any field.
 */
public class CreateGroupModel {

    private String groupId;
    private String groupName;
    private String groupProfileImage;
    private List<String> groupMembers;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupProfileImage() {
        return groupProfileImage;
    }

    public void setGroupProfileImage(String groupProfileImage) {
        this.groupProfileImage = groupProfileImage;
    }

    public List<String> getGroupMembers() {
        return groupMembers;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so members added to it afterwards
     * also appear in what getGroupMembers returns.
     */
    public void setGroupMembers(List<String> groupMembers) {
        this.groupMembers = groupMembers;
    }
}
