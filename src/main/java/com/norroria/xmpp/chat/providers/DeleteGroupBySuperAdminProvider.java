/*
 * Parses a "groupdeleteservice" element into a ResponseDeleteGroupBySuperAdmin. It takes the
 * deleted group id and type from the start tag. It then walks the children, gathers any vcard-temp
 * fields into a JSON object, and stores that object as a string. Parsing stops at the element's
 * own end tag or at the end of the document.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseDeleteGroupBySuperAdmin;
import com.norroria.xmpp.chat.utils.XmppUtils;

import java.io.IOException;

import org.json.JSONObject;

public class DeleteGroupBySuperAdminProvider extends ExtensionElementProvider<ResponseDeleteGroupBySuperAdmin> {
    /**
     * The start-tag attributes must be read before the loop, because parser.next() moves off the
     * start tag and its attributes are then no longer available.
     */
    @Override
    public ResponseDeleteGroupBySuperAdmin parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        ResponseDeleteGroupBySuperAdmin responseDeleteGroupBySuperAdmin = new ResponseDeleteGroupBySuperAdmin();
        // Collects vcard fields from the children. If no vcard-temp child appears, it stays empty
        // and is stored as "{}".
        JSONObject groupVcardJsonObject = new JSONObject();
        try {
            String group_id = parser.getAttributeValue(null, "group_id");
            String type = parser.getAttributeValue(null, "type");
            responseDeleteGroupBySuperAdmin.setDeletedGroupId(group_id);
            responseDeleteGroupBySuperAdmin.setType(type);
            // Events other than start tags in the vcard-temp namespace and the matching end tag
            // are skipped. Text and elements in other namespaces contribute nothing.
            outerloop:
            while (true) {
                final XmlPullParser.Event eventType = parser.next();
                switch (eventType) {
                    case START_ELEMENT:
                        String name = parser.getName();
                        String namespace = parser.getNamespace();
                        if ("vcard-temp".equalsIgnoreCase(namespace)) {
                            XmppUtils.parseVcardObj(groupVcardJsonObject, parser, name);
                        }
                        break;
                    case END_ELEMENT:
                        // Both the depth and the name must match. An end tag at initialDepth with
                        // a different name does not stop the loop, which then continues until the
                        // end of the document.
                        if (parser.getDepth() == initialDepth) {
                            if ("groupdeleteservice".equals(parser.getName())) {
                                break outerloop;
                            }
                        }
                        break;
                    case END_DOCUMENT:
                        break outerloop;

                    default:
                        break;
                }
            }
            responseDeleteGroupBySuperAdmin.setVcardJson(groupVcardJsonObject.toString());
        }catch (XmlPullParserException | IOException e){
            LogMessage.e(e);
            throw e;
        }catch (Exception e){
            LogMessage.e(e);
            throw new IOException(e);
        }
        return responseDeleteGroupBySuperAdmin;
    }
}
