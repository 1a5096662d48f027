/*
 * Builds a get IQ in jabber:iq:user_activities asking for recent chats for one topic. The limit,
 * topic id and topic time become query attributes, alongside status="recent_topic_chat".
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.flycommons.FlyUtils;
import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQGetRecentChatListByTopicId extends IQ {
  private final  String limit;
  private final String topicId;
  private final String topicTime;

  public IQGetRecentChatListByTopicId(String limit, String topicId, String topicTime){
      super("query", "jabber:iq:user_activities");
      setType(Type.get);
      // Each argument is passed through FlyUtils.returnEmptyStringIfNull before being stored, and
      // the builder writes these stored values.
      this.limit =  FlyUtils.returnEmptyStringIfNull(limit);
      this.topicId = FlyUtils.returnEmptyStringIfNull(topicId);
      this.topicTime = FlyUtils.returnEmptyStringIfNull(topicTime);
  }

  @Override
  protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
      xml.attribute("limit",limit);
      xml.attribute("topic_id",topicId);
      xml.attribute("topic_time",topicTime);
      // Status is written after the other attributes, which is harmless because XML attribute
      // order has no meaning.
      xml.attribute("status", "recent_topic_chat");
      xml.rightAngleBracket();
    return xml;
  }
}
