/*
 * Builds an IQ of type set that reports a meeting call's state, in the same query namespace as
 * IQGroupCall. Everything is carried as attributes, with no child elements. Each constructor
 * string goes through FlyUtils.returnEmptyStringIfNull before being stored.
 * getIQChildElementBuilder writes the stored values when the IQ is serialised.
 */
package com.norroria.xmpp.call;

import com.norroria.flycommons.FlyUtils;
import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQMeetingStatus extends IQ
{
  private String roomId;
  private String callType;
  private String callMode;
  private String callTime;
  private String startTime;
  private String endTime;
  private String callStatus;
  private String sessionStatus;
  private String callFrom;

  public IQMeetingStatus(String roomId, String callType, String callMode, String callTime, String startTime, String endTime, String callStatus,
                         String sessionStatus, String callFrom)
  {
    super("query", "jabber:iq:media_call_activities");
    setType(Type.set);
    this.roomId = FlyUtils.returnEmptyStringIfNull(roomId);
    this.callType = FlyUtils.returnEmptyStringIfNull(callType);
    this.callMode = FlyUtils.returnEmptyStringIfNull(callMode);
    this.callTime = FlyUtils.returnEmptyStringIfNull(callTime);
    this.startTime = FlyUtils.returnEmptyStringIfNull(startTime);
    this.endTime = FlyUtils.returnEmptyStringIfNull(endTime);
    this.callStatus = FlyUtils.returnEmptyStringIfNull(callStatus);
    this.sessionStatus = FlyUtils.returnEmptyStringIfNull(sessionStatus);
    this.callFrom = FlyUtils.returnEmptyStringIfNull(callFrom);
  }

  @Override
  protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml)
  {
    // As in IQGroupCall, status is the fixed text call_status. session_status is written last,
    // after call_from, even though it precedes callFrom in the constructor.
    xml.attribute("status", "call_status");
    xml.attribute("room_id", roomId);
    xml.attribute("call_type", callType);
    xml.attribute("call_mode", callMode);
    xml.attribute("call_time", callTime);
    xml.attribute("start_time", startTime);
    xml.attribute("end_time", endTime);
    xml.attribute("call_status", callStatus);
    xml.attribute("call_from", callFrom);
    xml.attribute("session_status", sessionStatus);

    // Only the start tag is closed here. No children are added, and the enclosing IQ serialisation
    // ends the query element.
    xml.rightAngleBracket();
    return xml;
  }
}
