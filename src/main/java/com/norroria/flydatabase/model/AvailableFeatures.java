/*
 * AvailableFeatures: the greenDAO entity of table AVAILABLE_FEATURES, the feature set (JSON) sent by the server.
 */
package com.norroria.flydatabase.model;

public class AvailableFeatures {

    private String id;
    private String featureData;

    public AvailableFeatures() {
    }

    public AvailableFeatures(String id, String featureData) {
        this.id = id;
        this.featureData = featureData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeatureData() {
        return featureData;
    }

    public void setFeatureData(String featureData) {
        this.featureData = featureData;
    }
}
