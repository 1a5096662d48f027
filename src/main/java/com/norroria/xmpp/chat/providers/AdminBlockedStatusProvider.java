/*
 * Reads an admin_block element into a ResponseAdminBlockedStatus, copying its block_status, jid
 * and chat_type attributes. Any other element name returns null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseAdminBlockedStatus;

import java.io.IOException;

public class AdminBlockedStatusProvider extends ExtensionElementProvider<ResponseAdminBlockedStatus> {

  @Override
  public ResponseAdminBlockedStatus parse(XmlPullParser parser, int initialDepth,
      XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {

    // Only the current start tag is inspected, so the parser must be positioned on it. No child
    // content is read, and the parser is not moved.
    if ("admin_block".equals(parser.getName())) {
      ResponseAdminBlockedStatus responseAdminBlockedStatus = new ResponseAdminBlockedStatus();

      String adminBlockedStatus = parser.getAttributeValue(null, "block_status");
      responseAdminBlockedStatus.setAdminBlockedStatus(adminBlockedStatus);

      String adminBlockedJid = parser.getAttributeValue(null, "jid");
      responseAdminBlockedStatus.setAdminBlockedJid(adminBlockedJid);

      // The chat_type attribute is stored in the model's type field. Absent attributes become
      // null.
      String type = parser.getAttributeValue(null, "chat_type");
      responseAdminBlockedStatus.setType(type);

      return responseAdminBlockedStatus;
    }

    return null;
  }
}
