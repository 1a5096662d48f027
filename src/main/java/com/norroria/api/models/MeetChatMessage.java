/*
 * The meeting invite a meet message carries: its title, link and scheduled time (epoch
 * milliseconds). Parcelled as JSON like the other chat message parts.
 */
package com.norroria.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norroria.flycommons.FlyUtils;

/**
 * A plain holder with no validation. Its package-private fields are what Gson reads and writes by
 * reflection when parcelling.
 */
public class MeetChatMessage implements Parcelable {
    String messageId;
    String title;
    String link;
    /**
     * Holds 0 when no time was given, which is what FlyMessenger's meet builder sets for a null
     * time.
     */
    long scheduledDateTime;

    public MeetChatMessage() {

    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getScheduledDateTime() {
        return scheduledDateTime;
    }

    public void setScheduledDateTime(long scheduledDateTime) {
        this.scheduledDateTime = scheduledDateTime;
    }

    public static final Creator<MeetChatMessage> CREATOR =
            new Creator<MeetChatMessage>() {
                @Override
                public MeetChatMessage createFromParcel(Parcel in) {
                    // Rebuilds the object from the single JSON string writeToParcel wrote, with
                    // the shared Gson instance, so both sides depend on the same field names.
                    return FlyUtils.getGSONInstance().fromJson(in.readString(), MeetChatMessage.class);
                }

                @Override
                public MeetChatMessage[] newArray(int size) {
                    return new MeetChatMessage[size];
                }
            };

    @Override
    public int describeContents() {
        // The parcel holds only a string and no file descriptors, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes out as one JSON string, so a field added to the class is carried
        // without any extra parcel code.
        dest.writeString(FlyUtils.getGSONInstance().toJson(this));
    }
}
