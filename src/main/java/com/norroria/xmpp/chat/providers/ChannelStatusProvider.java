/*
 * Reads a channel_status element into a ResponseChannelStatus from its channel_id, type and action
 * attributes. Other element names yield null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseChannelStatus;

import java.io.IOException;

public class ChannelStatusProvider extends ExtensionElementProvider<ResponseChannelStatus> {

  @Override
  public ResponseChannelStatus parse(XmlPullParser parser, int initialDepth,
      XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {

    // Relies on the parser resting on the element's start tag. Nothing below the tag is consumed.
    if ("channel_status".equals(parser.getName())) {
      ResponseChannelStatus responseChannelStatus = new ResponseChannelStatus();

      String channelId = parser.getAttributeValue(null, "channel_id");
      responseChannelStatus.setChannelId(channelId);

      String type = parser.getAttributeValue(null, "type");
      responseChannelStatus.setType(type);

      // The action attribute, not a status attribute, supplies the channel status value. It is
      // null when absent.
      String channelStatus = parser.getAttributeValue(null, "action");
      responseChannelStatus.setChannelStatus(channelStatus);

      return responseChannelStatus;
    }

    return null;
  }
}
