/*
 * Holds one call's identifiers, status and addressing, and moves them between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor form a pair. Both handle the eight
 * strings in the same order: socketId, callId, callStatus, callType, callerDevice, toUser, msgId,
 * callAttendedStatus. A field added to one must be added to the other at the same position, or
 * every later field is read into the wrong slot.
 */
package com.norroria.xmpp.call;

import android.os.Parcel;
import android.os.Parcelable;

public class CallDetails implements Parcelable {

    /**
     * Rebuilds instances from a parcel through the Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<CallDetails> CREATOR = new Creator<CallDetails>() {
        @Override
        public CallDetails createFromParcel(Parcel in) {
            return new CallDetails(in);
        }

        @Override
        public CallDetails[] newArray(int size) {
            return new CallDetails[size];
        }
    };
    private String callId;
    private String socketId;
    private String callStatus;
    private String callType;
    private String msgId;
    private String toUser;
    private String callerDevice;
    /**
     * Starts as "0" only for objects made with the no-argument constructor. A parceled copy takes
     * whatever was written, including null.
     */
    private String callAttendedStatus = "0";

    public CallDetails() {

    }

    /**
     * Reads the strings strictly in write order, which is not declaration order: socketId comes
     * first and callId second.
     */
    public CallDetails(Parcel in) {
        socketId = in.readString();
        callId = in.readString();
        callStatus = in.readString();
        callType = in.readString();
        callerDevice = in.readString();
        toUser = in.readString();
        msgId = in.readString();
        callAttendedStatus = in.readString();
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public String getSocketId() {
        return socketId;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCallType() {
        return callType;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public String getCallerDevice() {
        return callerDevice;
    }

    public void setCallerDevice(String callerDevice) {
        this.callerDevice = callerDevice;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String mToUser) {
        this.toUser = mToUser;
    }

    public String getCallAttendedStatus() {
        return callAttendedStatus;
    }

    public void setCallAttendedStatus(String callAttendedStatus) {
        this.callAttendedStatus = callAttendedStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(socketId);
        parcel.writeString(callId);
        parcel.writeString(callStatus);
        parcel.writeString(callType);
        parcel.writeString(callerDevice);
        parcel.writeString(toUser);
        parcel.writeString(msgId);
        parcel.writeString(callAttendedStatus);
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
