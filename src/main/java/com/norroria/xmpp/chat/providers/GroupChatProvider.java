/*
 * Parses a group IQ whose meaning is chosen by the type attribute of its "query" element.
 * responseIQGroup resets the per-parse fields and reads the top-level attributes.
 * parseParticipants then walks the children until the IQ's end tag, and responseIQGroupResult
 * picks which collected data to return. The collected data is participants for get_participants,
 * group models for get_group_id, a single group model for get_group_vcard, and otherwise the last
 * text seen with the group id and removed user. The partial results live in instance fields shared
 * by these helpers, so the three steps must run in that order within one parse call.
 */
package com.norroria.xmpp.chat.providers;

import com.google.gson.Gson;
import com.norroria.flycommons.FlyUtils;
import com.norroria.flycommons.LogMessage;
import com.norroria.flycommons.models.Contact;
import com.norroria.shadow.xmpp.smack.packet.IqData;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.IqProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup;
import com.norroria.xmpp.chat.models.GroupModel;
import com.norroria.xmpp.chat.models.Participant;
import com.norroria.xmpp.chat.utils.XmppUtils;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatProvider extends IqProvider<ResponseIQGroup> {
    /**
     * jsonObject gathers vcard and groupinfo fields for the participant being built.
     * groupVcardJsonObject holds a copy of it taken when a groupinfo element closes.
     */
    JSONObject jsonObject, groupVcardJsonObject;
    List<Participant> participants;
    List<GroupModel> groupModels;
    String type, result, removedUser;
    GroupModel groupVcardData;
    /**
     * The participant currently being filled. parseParticipants replaces it at each "participant"
     * start tag, and endElement adds it to the list at the matching end tag.
     */
    private Participant participant = new Participant();
    /**
     * Ensures that only the first created_at element's text is stored. Later created_at elements
     * are skipped until the next parse resets the flag.
     */
    boolean isDateFetched = false;
    String groupId;

    /**
     * Fills one participant field from a child element's text. nextText moves the parser to that
     * child's end tag. Unknown names, such as an element that holds other elements, are ignored,
     * and any exception is logged so that one bad field does not abort the parse.
     */
    public static void parseParticipant(Participant participant, XmlPullParser xmlPullParser, String strParent) {
        try {
            switch (strParent) {
                case "jid":
                    participant.setJid(xmlPullParser.nextText());
                    break;
                case "affiliation":
                    participant.setAffiliation(xmlPullParser.nextText());
                    break;
                case "itemid":
                    participant.setId(xmlPullParser.nextText());
                    break;
                case "subscription":
                    participant.setSubscription(xmlPullParser.nextText());
                    break;
                case "is_admin_blocked":
                    participant.setIsAdminBlocked(xmlPullParser.nextText());
                    break;
                default:
                    break;
            }
        } catch (Exception e) { LogMessage.e(e); }
    }

    /**
     * Handles start tags only for get_participants. It checks "participant" first, then any
     * element in the vcard-temp namespace, then "groupinfo". Every remaining element is offered to
     * parseParticipant as a possible participant field.
     */
    private void startElementTypeGetParticipants(XmlPullParser xmlPullParser) {
        if ("get_participants".equals(type)) {
            if ("participant".equals(xmlPullParser.getName())) {
                participant = new Participant();
            } else if ("vcard-temp".equalsIgnoreCase(xmlPullParser.getNamespace())) {
                XmppUtils.parseVcardObj(jsonObject, xmlPullParser, xmlPullParser.getName());
            } else if ("groupinfo".equals(xmlPullParser.getName())) {
                groupInfoElementParser(xmlPullParser);
            } else {
                parseParticipant(participant, xmlPullParser, xmlPullParser.getName());
            }
        }
    }

    /**
     * A null or empty value stores the default instead. For example, a missing accessmode is
     * stored as "0" and an empty channel_status is stored as "1".
     */
    private void putValueWithDefault(JSONObject jsonObject, String key, String value, String defaultValue) throws JSONException {
        if (value != null && !value.isEmpty()) {
            jsonObject.put(key, value);
        } else {
            jsonObject.put(key, defaultValue);
        }
    }

    /**
     * Copies the groupinfo attributes into the same jsonObject that collects participant vcard
     * fields. They therefore stay in it until the next participant end tag replaces the object.
     */
    private void groupInfoElementParser(XmlPullParser parser) {
        try {
            putValueWithDefault(jsonObject, "accessmode", parser.getAttributeValue(null, "accessmode"),"0");
            putValueWithDefault(jsonObject, "messagemode", parser.getAttributeValue(null, "messagemode"),"0");
            putValueWithDefault(jsonObject, "history", parser.getAttributeValue(null, "history"),"0");
            putValueWithDefault(jsonObject, "description", parser.getAttributeValue(null, "description"),"");
            putValueWithDefault(jsonObject, "customfeatures", parser.getAttributeValue(null, "customfeatures"),"");
            putValueWithDefault(jsonObject, "channel_status", parser.getAttributeValue(null, "channel_status"),"1");
            putValueWithDefault(jsonObject, "invite_uri", parser.getAttributeValue(null, "invite_uri"),"");
        } catch (Exception e) {
            LogMessage.e("#groupChatProvider", "exception while parsing the groupInfoElement-->" + e);
        }
    }

    /**
     * Used for every type except get_participants. Each "groupdetails" start tag begins a fresh
     * GroupModel from its attributes. nickName and image text are stored only after a groupdetails
     * element has been seen, and the name match ignores case.
     */
    private void startElementType(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        if ("groupdetails".equalsIgnoreCase(xmlPullParser.getName())) {
            groupVcardData = new GroupModel();
            groupVcardData.setGroupId(xmlPullParser.getAttributeValue(null, "groupid"));
            groupVcardData.setGroupAffiliation(xmlPullParser.getAttributeValue(null, "affiliation"));
            groupVcardData.setGroupCreatedTime(xmlPullParser.getAttributeValue(null, "createddate"));
            groupVcardData.setGroupItemId(xmlPullParser.getAttributeValue(null, "item_id"));
            groupVcardData.setIsAdminBlocked(xmlPullParser.getAttributeValue(null, "is_admin_blocked"));
            groupVcardData.setAccessMode(xmlPullParser.getAttributeValue(null, "accessmode"));
            groupVcardData.setMessageMode(xmlPullParser.getAttributeValue(null, "messagemode"));
            groupVcardData.setHistory(xmlPullParser.getAttributeValue(null, "history"));
            groupVcardData.setDescription(xmlPullParser.getAttributeValue(null, "description"));
            groupVcardData.setCustomFeatures(xmlPullParser.getAttributeValue(null, "customfeatures"));
            groupVcardData.setChannelStatus(xmlPullParser.getAttributeValue(null, "channel_status"));
            groupVcardData.setInviteUri(xmlPullParser.getAttributeValue(null, "invite_uri"));
        } else if ("nickName".equalsIgnoreCase(xmlPullParser.getName()) && groupVcardData != null) {
            groupVcardData.setGroupName(xmlPullParser.nextText());
        } else if ("image".equalsIgnoreCase(xmlPullParser.getName()) && groupVcardData != null) {
            groupVcardData.setGroupImage(xmlPullParser.nextText());
        }
    }

    /**
     * nextText consumes the created_at text and moves to its end tag. The flag is set only when
     * the put succeeds, so after a JSON error a later created_at can still be tried.
     */
    private void dateFetch(XmlPullParser parser) throws XmlPullParserException, IOException {
        try {
            jsonObject.put("created_at", parser.nextText());
            isDateFetched = true;
        }catch (JSONException e){
            LogMessage.e(e);
        }
    }

    /**
     * Acts when certain children close. groupinfo copies jsonObject by round-tripping it through a
     * string, so later changes to jsonObject do not reach the saved copy. groupdetails closing is
     * added to the list only for get_group_id. participant closing turns the collected JSON into
     * the participant's Contact.
     */
    private void endElement(XmlPullParser xmlPullParser) {
        if ("groupinfo".equals(xmlPullParser.getName())) {
            try {
                groupVcardJsonObject = new JSONObject(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("groupdetails".equals(xmlPullParser.getName()) && "get_group_id".equals(type)) {
            groupModels.add(groupVcardData);
        } else if ("participant".equals(xmlPullParser.getName())) {
            // Gson maps the collected JSON keys onto Contact fields. Every participant built here
            // is marked as an unknown contact.
            Contact contact = new Gson().fromJson(jsonObject.toString(), Contact.class);
            contact.setIsActiveType("unknown_contact");
            participant.setContact(contact);
            participants.add(participant);
            // A fresh object is started so that the next participant does not inherit this one's
            // vcard fields. It is seeded with empty nickName and name values, which the first
            // participant's object does not have.
            jsonObject = new JSONObject();
            try {
                jsonObject.put("nickName", "");
                jsonObject.put("name", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the per-parse fields and reads the top-level attributes. type is taken only when the
     * current element is "query", and it is otherwise left as "". parse uses this method for these
     * side effects. It returns an object only for create_group and null for any other type.
     */
    private ResponseIQGroup responseIQGroup(XmlPullParser xmlPullParser) {
        isDateFetched = false;
        result = "";
        type = "";
        removedUser = "";
        if ("query".equals(xmlPullParser.getName())) {
            type = xmlPullParser.getAttributeValue(null, "type");
        }
        removedUser = xmlPullParser.getAttributeValue(null, "removeduser");
        groupId = xmlPullParser.getAttributeValue(null, "group_id");
        if(groupId!=null){
            FlyUtils.getGroupJid(groupId);
        }
        if (type.equals("create_group")) {
           return new ResponseIQGroup(type, "testgroupid12345@mix.groupchat.com", xmlPullParser.getText());
        } return null;
    }

    /**
     * True only for a created_at element while no date has yet been stored.
     */
    private boolean isDateNotFetched(XmlPullParser parser) {
        return !isDateFetched && parser.getName().equals("created_at");
    }

    /**
     * The parser starts on the IQ's child element. It ends on the end tag at initialDepth, after
     * parseParticipants has consumed everything in between.
     */
    @Override
    public ResponseIQGroup parse(XmlPullParser xmlPullParser, int initialDepth,
                                 IqData iqData, XmlEnvironment xmlEnvironment) throws
            XmlPullParserException, IOException, SmackParsingException {
        responseIQGroup(xmlPullParser);
        parseParticipants(xmlPullParser, initialDepth);

        return responseIQGroupResult();
    }

    private void parseParticipants(XmlPullParser xmlPullParser, int initialDepth)
            throws XmlPullParserException, IOException, SmackParsingException {
        // Clears the collections and models left by any earlier parse, so results from one IQ
        // never carry over into the next.
        jsonObject = new JSONObject();
        groupVcardJsonObject = null;

        participants = new ArrayList<>();
        groupModels = new ArrayList<>();
        groupVcardData = null;

        outerloop:
        while (true) {
            final XmlPullParser.Event tagEvent = xmlPullParser.next();
            switch (tagEvent) {
                case START_ELEMENT:
                    if ("get_participants".equals(type)) {
                        startElementTypeGetParticipants(xmlPullParser);
                        if (isDateNotFetched(xmlPullParser)) {
                            dateFetch(xmlPullParser);
                        }
                    } else {
                        startElementType(xmlPullParser);
                    }
                    break;
                // Each text event overwrites result, so by the end it holds the last text seen
                // anywhere in the IQ. That value is what the default branch of
                // responseIQGroupResult returns.
                case TEXT_CHARACTERS:
                    result = xmlPullParser.getText();
                    break;
                case END_ELEMENT:
                    // endElement runs before the depth check, so the closing tag at initialDepth
                    // is also passed to it. It matches none of endElement's names.
                    endElement(xmlPullParser);
                    if (xmlPullParser.getDepth() == initialDepth) {
                        break outerloop;
                    }
                    break;
            }

        }
    }

    /**
     * Chooses the response by type. For get_group_vcard this returns the last groupdetails model
     * seen, or null if there was none. Types without their own case, including create_group, fall
     * to the generic result.
     */
    private ResponseIQGroup responseIQGroupResult() {
        switch(type) {
            case "get_participants":
                return new ResponseIQGroup(participants, groupVcardJsonObject, type);
            case "get_group_id":
                return new ResponseIQGroup(groupModels);
            case "get_group_vcard":
                return new ResponseIQGroup(groupVcardData);
            default:
                return new ResponseIQGroup(result, groupId, type,removedUser);
        }
    }

}
