/*
 * OfflineAction: the greenDAO entity of table OFFLINE_ACTION, an action taken while offline
 * (type + JSON parameters) that is sent to the server once connected.
 */
package com.norroria.flydatabase.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineAction {

    private Long id;
    private String actionType;
    private String actionParams;

    public OfflineAction() {
    }

    public OfflineAction(Long id, String actionType, String actionParams) {
        this.id = id;
        this.actionType = actionType;
        this.actionParams = actionParams;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    /**
     * Reads a parameter of the action as a String or a Boolean; null when the parameter is absent.
     */
    public <T> T getJSONObjectData(String key, Class<T> type) throws JSONException {
        JSONObject params = new JSONObject(actionParams == null ? "{}" : actionParams);
        if (!params.has(key)) {
            return null;
        }
        return type.cast(type == Boolean.class ? params.getBoolean(key) : params.getString(key));
    }
}
