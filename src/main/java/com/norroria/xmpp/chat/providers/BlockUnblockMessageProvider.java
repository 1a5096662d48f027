/*
 * Turns a userblocked element into a ResponseBlockUnblock that holds the blocked_user and type
 * attributes. Other element names give null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseBlockUnblock;

import java.io.IOException;

public class BlockUnblockMessageProvider extends ExtensionElementProvider<ResponseBlockUnblock> {

  @Override
  public ResponseBlockUnblock parse(XmlPullParser parser, int initialDepth,
      XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {

    // Only the name and attributes of the current start tag are used. The parser is left in place.
    if ("userblocked".equals(parser.getName())) {
      ResponseBlockUnblock responseBlockUnblock = new ResponseBlockUnblock();

      String blockedUser = parser.getAttributeValue(null, "blocked_user");
      responseBlockUnblock.setBlockedUser(blockedUser);

      // The block type is copied as-is from the generic type attribute. No check is made here on
      // which value it holds.
      String blockType = parser.getAttributeValue(null, "type");
      responseBlockUnblock.setBlockType(blockType);

      return responseBlockUnblock;
    }

    return null;
  }
}
