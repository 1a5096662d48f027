/*
 * Carries a sync response split into created, updated and deleted contact lists, each filled by
 * Gson from the matching JSON key and exposed through plain accessors.
 */
package com.norroria.flycommons.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description: This is the model class by which response from sync is formed
 */
public class Contuscontactlist {


    /**
     * Gson leaves a list null when its key is missing from the JSON, so callers need a null check
     * before iterating any of the three.
     */
    @SerializedName("created")
    List<ContusContacts> created;

    @SerializedName("updated")
    List<ContusContacts> updated;

    @SerializedName("deleted")
    List<ContusContacts> deleted;

    public List<ContusContacts> getCreated() {
        return created;
    }

    public void setCreated(List<ContusContacts> created) {
        this.created = created;
    }

    public List<ContusContacts> getUpdated() {
        return updated;
    }

    public void setUpdated(List<ContusContacts> updated) {
        this.updated = updated;
    }

    public List<ContusContacts> getDeleted() {
        return deleted;
    }

    public void setDeleted(List<ContusContacts> deleted) {
        this.deleted = deleted;
    }

}
