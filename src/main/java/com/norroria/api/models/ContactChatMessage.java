/*
 * Carries a shared contact: a display name, a JID, and two lists, phone numbers and Boolean flags,
 * that callers keep side by side. It parcels itself as one JSON string through the FlyUtils Gson
 * instance, the same way the other chat models do.
 */
package com.norroria.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norroria.flycommons.FlyUtils;

import java.util.List;

public class ContactChatMessage implements Parcelable {

    String messageId;
    String contactName;
    List<String> contactPhoneNumbers;
    String contactJid;
    /**
     * Uses boxed Boolean, so entries can be null. No code in this class keeps its size equal to
     * contactPhoneNumbers.
     */
    List<Boolean> isChatAppUser;

    public ContactChatMessage() {

    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public List<String> getContactPhoneNumbers() {
        return contactPhoneNumbers;
    }

    public void setContactPhoneNumbers(List<String> contactPhoneNumbers) {
        this.contactPhoneNumbers = contactPhoneNumbers;
    }

    public String getContactJid() {
        return contactJid;
    }

    public void setContactJid(String contactJid) {
        this.contactJid = contactJid;
    }

    public List<Boolean> getIsChatAppUser() {
        return isChatAppUser;
    }

    public void setIsChatAppUser(List<Boolean> isChatAppUser) {
        this.isChatAppUser = isChatAppUser;
    }

    public static final Creator<ContactChatMessage> CREATOR =
            new Creator<ContactChatMessage>() {
                @Override
                public ContactChatMessage createFromParcel(Parcel in) {
                    // Parses the string written by writeToParcel. The result holds new list
                    // objects, not the ones held by the writer.
                    return FlyUtils.getGSONInstance().fromJson(in.readString(), ContactChatMessage.class);
                }

                @Override
                public ContactChatMessage[] newArray(int size) {
                    return new ContactChatMessage[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every instance field as a single JSON string; flags are not used.
        dest.writeString(FlyUtils.getGSONInstance().toJson(this));
    }
}
