/*
 * Plain data holder for one tag: its id, name, info, member id list, current user id, sort order
 * and a recommended flag, with one getter and setter per field and no other logic.
 */
package com.norroria.flydatabase.model;

public class TagModel {

    private String tagid;
    private String tagname;
    private String taginfo;
    private String memberidlist;
    private String currentUserId;
    /**
     * Primitive int, so a tag built with the no-arg constructor has order 0.
     */
    private int order;
    /**
     * Defaults to false, so tags built with the no-arg constructor count as not recommended until
     * setisRecommentedTag is called.
     */
    private boolean isRecommentedTag = false;

    public TagModel() {
    }

    public TagModel(String tagId, String tagname, String tagInfo, String memberIdList, boolean isRecomentedTag, String currentUserId, int order) {

        this.tagid = tagId;
        this.tagname = tagname;
        this.taginfo = tagInfo;
        this.memberidlist = memberIdList;
        this.isRecommentedTag = isRecomentedTag;
        this.currentUserId = currentUserId;
        this.order = order;

    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Accessor names differ in spelling from the fields and from each other, as in geTagId,
     * getisRecomendedTag and setCurentUserId, so callers must use these exact names.
     */
    public String geTagId() {
        return tagid;
    }

    public void setTagId(String tagId) {
        this.tagid = tagId;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getTaginfo() {
        return taginfo;
    }

    public void setTaginfo(String taginfo) {
        this.taginfo = taginfo;
    }

    public boolean getisRecomendedTag() {
        return isRecommentedTag;
    }

    public void setisRecommentedTag(boolean isRecommentedTag) {
        this.isRecommentedTag = isRecommentedTag;
    }

    public String getMemberIdlist() {
        return memberidlist;
    }

    public void setMemberIdlist(String memberIdlist) {
        this.memberidlist = memberIdlist;
    }

    public String getcurrentUserId() {
        return currentUserId;
    }

    public void setCurentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

}
