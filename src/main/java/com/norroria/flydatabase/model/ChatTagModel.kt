/*
 * Mutable tag record whose fields can be set directly, through the full constructor, or through
 * extra accessor methods that read and write the same properties.
 */
package com.norroria.flydatabase.model

class ChatTagModel() {
    var tagid: String? = ""
    var tagname: String? = ""
    var taginfo: String? = null
    var memberidlist: ArrayList<String>? = null
    var isRecomendedTag = false
    var currentUserId: String? = null
    var order = 0

    /**
     * Delegates to the empty constructor first, so defaults are set before each field is
     * overwritten with the given argument.
     */
    constructor(
        tagid: String?,
        tagname: String?,
        taginfo: String?,
        memberidlist: ArrayList<String>?,
        isRecomendedTag: Boolean,
        currentUserId: String?,
        order: Int
    ) : this() {
        this.tagid = tagid
        this.tagname = tagname
        this.taginfo = taginfo
        this.memberidlist = memberidlist
        this.isRecomendedTag = isRecomendedTag
        this.currentUserId = currentUserId
        this.order = order
    }

    /**
     * Returns the same tagid value the property exposes; this is a second accessor, not a separate
     * field.
     */
    fun geTagId(): String? {
        return this.tagid
    }

    fun setTagId(id: String?) {
        this.tagid = id
    }

    /**
     * Writes the same isRecomendedTag property as its direct setter.
     */
    fun setisRecommentedTag(isRecommentedTag: Boolean) {
        this.isRecomendedTag = isRecommentedTag
    }

    fun getcurrentUserId(): String? {
        return this.currentUserId
    }

    fun setCurentUserId(currentUserId: String?) {
        this.currentUserId = currentUserId
    }
}
