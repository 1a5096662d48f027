/*
 * Builds an IQ of type set whose child is a query element in the jabber:iq:media_call_activities
 * namespace, describing a group call. Room, group, timing, status, originator, link, caller name
 * and metadata are written as attributes. Participants follow as a users list and, when present,
 * invitees as an invite list. Strings are normalised in the constructor, and
 * getIQChildElementBuilder is the only place this XML is produced when the IQ is serialised.
 */
package com.norroria.xmpp.call;

import com.norroria.flycommons.FlyUtils;
import com.norroria.shadow.xmpp.smack.packet.IQ;

import java.util.List;

public class IQGroupCall extends IQ
{
  private String roomId;
  private String groupId;
  private String callType;
  private String callMode;
  private String callTime;
  private String startTime;
  private String endTime;
  private String callStatus;
  private String callFrom;
  private String callLink;
  private String callerName;
  private String callMetaData;
  private List<String> participants;
  private List<String> invitedParticipants;

  /**
   * Each string goes through FlyUtils.returnEmptyStringIfNull before being stored. The two lists
   * are kept as the given references, so changes made to them before serialisation appear in the
   * XML.
   */
  public IQGroupCall(String roomId, String groupId, String callType, String callMode, String callTime, String startTime, String endTime, String callStatus,
                     String callFrom, String callLink, List<String> participants, List<String> invitedParticipants, String callerName, String callMetaData)
  {
    super("query", "jabber:iq:media_call_activities");
    setType(Type.set);
    this.participants = participants;
    this.invitedParticipants = invitedParticipants;
    this.roomId = FlyUtils.returnEmptyStringIfNull(roomId);
    this.groupId = FlyUtils.returnEmptyStringIfNull(groupId);
    this.callType = FlyUtils.returnEmptyStringIfNull(callType);
    this.callMode = FlyUtils.returnEmptyStringIfNull(callMode);
    this.callTime = FlyUtils.returnEmptyStringIfNull(callTime);
    this.startTime = FlyUtils.returnEmptyStringIfNull(startTime);
    this.endTime = FlyUtils.returnEmptyStringIfNull(endTime);
    this.callStatus = FlyUtils.returnEmptyStringIfNull(callStatus);
    this.callFrom = FlyUtils.returnEmptyStringIfNull(callFrom);
    this.callLink = FlyUtils.returnEmptyStringIfNull(callLink);
    this.callerName = FlyUtils.returnEmptyStringIfNull(callerName);
    this.callMetaData = FlyUtils.returnEmptyStringIfNull(callMetaData);
  }

  @Override
  protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml)
  {
    // The status attribute is always the literal text call_status. It is separate from the
    // call_status attribute, which carries the actual value.
    xml.attribute("status", "call_status");
    xml.attribute("room_id", roomId);
    xml.attribute("group_id", groupId);
    xml.attribute("call_type", callType);
    xml.attribute("call_mode", callMode);
    xml.attribute("call_time", callTime);
    xml.attribute("start_time", startTime);
    xml.attribute("end_time", endTime);
    xml.attribute("call_status", callStatus);
    xml.attribute("call_from", callFrom);
    xml.attribute("call_link", callLink);
    xml.attribute("caller_name", callerName);
    xml.attribute("meta_data", callMetaData);

    // Closes the query start tag so child elements can follow; every attribute must be written
    // before this line.
    xml.rightAngleBracket();
    xml.openElement("users");
    // participants is dereferenced with no null check, so it must be non-null. An empty list still
    // yields an empty users element.
    int usersCount = participants.size();
    for(int i = 0; i < usersCount; i++)
    {
      xml.element("user", participants.get(i));
    }
    xml.closeElement("users");

    // Example: invitees [a, b] add an invite element holding user a and user b. A null or empty
    // list omits the invite element entirely.
    if(invitedParticipants != null && !invitedParticipants.isEmpty())
    {
      xml.openElement("invite");
      int inviteCount = invitedParticipants.size();
      for(int i = 0; i < inviteCount; i++)
      {
        xml.element("user", invitedParticipants.get(i));
      }
      xml.closeElement("invite");
    }

    return xml;
  }
}
