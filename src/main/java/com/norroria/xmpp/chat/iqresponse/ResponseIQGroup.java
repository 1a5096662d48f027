/*
 * Represents group chat replies in the jabber:iq:mixgroupchat namespace, built through several
 * constructors that each fill a different set of fields. Only type and participants reach the XML:
 * the builder writes type as an attribute of the query child and participants as the text of a
 * result element. The other fields, such as group details, group models, group id, removed user
 * and message, are only read back through getters.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norroria.flycommons.LogMessage;
import com.norroria.flycommons.models.Contact;
import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.xmpp.chat.models.GroupModel;
import com.norroria.xmpp.chat.models.Participant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResponseIQGroup extends IQ {
    private static final String TAG = ResponseIQGroup.class.getSimpleName();
    private String participants;

    private String type;

    private String groupDetailsJson;

    private GroupModel groupVard;

    private String groupId;

    private String removedUserJid;

    private String message;

    private List<GroupModel> groupModels;

    /**
     * The status text is stored as participants, so it becomes the result text; it is also logged.
     */
    public ResponseIQGroup(String status, String groupId, String type, String removedUserJid) {
        super("query", "jabber:iq:mixgroupchat");
        this.groupId = groupId;
        this.participants = status;
        this.type = type;
        this.removedUserJid = removedUserJid;
        LogMessage.i(TAG, status);
    }

    public ResponseIQGroup(String status, String type) {
        super("query", "jabber:iq:mixgroupchat");
        this.participants = status;
        this.type = type;
    }

    public ResponseIQGroup(List<Participant> participants, JSONObject jsonObject, String type) {
        super("query", "jabber:iq:mixgroupchat");

        // With no participants and no details, the constructor stops here and leaves type and
        // participants null.
        if (participants.isEmpty() && jsonObject == null)
            return;

        this.type = type;
        this.groupDetailsJson = jsonObject != null ? jsonObject.toString() : null;
        // The TypeToken keeps the Participant element type, so the JSON array written here can be
        // parsed back into typed entries by getParticipants.
        java.lang.reflect.Type listType = new TypeToken<List<Participant>>() {
        }.getType();
        Gson gson = new Gson();
        this.participants = gson.toJson(participants, listType);
    }

    public ResponseIQGroup(GroupModel groupModel) {
        super("query", "jabber:iq:mixgroupchat");
        this.groupVard = groupModel;
    }

    public ResponseIQGroup(List<GroupModel> groupModels) {
        super("query", "jabber:iq:mixgroupchat");
        // The list is copied, so later changes to the caller's list do not show through
        // getGroupModels.
        this.groupModels = new ArrayList<>(groupModels);
    }


    /**
     * The status is only logged, and participants and type stay null for this shape of reply.
     */
    public ResponseIQGroup(String status, String groupId, String message) {
        super("query", "jabber:iq:mixgroupchat");
        this.groupId = groupId;
        this.message = message;
        LogMessage.i(TAG, status);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("type", type);
        xml.rightAngleBracket();
        xml.element("result", participants);
        return xml;
    }

    public String getResult() {
        return participants;
    }

    public List<Participant> getParticipants() {
        java.lang.reflect.Type listType = new TypeToken<List<Participant>>() {
        }.getType();
        List<Participant> participants;
        // An error IQ gives an empty list. Otherwise the stored JSON is parsed, which gives null
        // when participants was never set, because Gson returns null for null input.
        if (Type.error.equals(getType())) {
            participants = new ArrayList<>();
        } else {
            participants = new Gson().fromJson(this.participants, listType);
        }

        return participants;
    }

    public Contact getDetails() {
        return new Gson().fromJson(groupDetailsJson, Contact.class);
    }

    public List<GroupModel> getGroupModels() {
        return groupModels;
    }

    public String getGroupDetailsJson() {
        return groupDetailsJson;
    }

    public GroupModel getGroupVard() {
        return groupVard;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessage() {
        return message;
    }

    public String getRemovedUserJid() {
        return removedUserJid;
    }
}
