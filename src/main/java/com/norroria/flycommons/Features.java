/*
 * Holds on/off switches for chat, attachment, call and moderation features, each a plain boolean
 * with a getter and setter. The class is Parcelable, but instead of writing fields one by one it
 * turns the whole object into a JSON string with the Gson instance from FlyUtils and rebuilds it
 * from that string. What crosses a parcel is therefore exactly what that Gson instance serialises.
 * Every flag starts false until set or deserialised.
 */
package com.norroria.flycommons;

import android.os.Parcel;
import android.os.Parcelable;

public class Features implements Parcelable {

    /**
     * Reads the single string written by writeToParcel and lets Gson rebuild every flag; both
     * sides use the same Gson source so the field mapping matches.
     */
    public static final Creator<Features> CREATOR = new Creator<Features>() {
        @Override
        public Features createFromParcel(Parcel in) {
            return FlyUtils.getGSONInstance().fromJson(in.readString(), Features.class);
        }

        @Override
        public Features[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Features[size];
        }
    };
    /**
     * Flags missing from incoming JSON keep the Java default false, so an absent feature reads as
     * disabled.
     */
    private boolean isChatHistoryEnabled;
    private boolean isGroupChatEnabled;
    /**
     * The general attachment flag and the per-type flags below are independent: nothing here links
     * them, so clearing this one leaves the others unchanged.
     */
    private boolean isAttachmentEnabled;
    private boolean isImageAttachmentEnabled;
    private boolean isVideoAttachmentEnabled;
    private boolean isAudioAttachmentEnabled;
    private boolean isDocumentAttachmentEnabled;
    private boolean isContactAttachmentEnabled;
    private boolean isLocationAttachmentEnabled;
    /**
     * One-to-one and group calling are tracked separately; changing one leaves the other as it
     * was.
     */
    private boolean isOneToOneCallEnabled;
    private boolean isGroupCallEnabled;
    private boolean isRecentChatSearchEnabled;
    private boolean isStarMessageEnabled;
    private boolean isClearChatEnabled;
    private boolean isDeleteChatEnabled;
    private boolean isTranslationEnabled;
    private boolean isBlockEnabled;
    private boolean isReportEnabled;
    private boolean isDeleteMessageEnabled;
    private boolean isViewAllMediaEnabled;

    /**
     * Gson reads and writes the fields directly by reflection, not through these accessors, so
     * logic added to any getter or setter is bypassed when the object crosses a parcel.
     */
    public boolean isChatHistoryEnabled() {
        return isChatHistoryEnabled;
    }

    public void setChatHistoryEnabled(boolean chatHistoryEnabled) {
        isChatHistoryEnabled = chatHistoryEnabled;
    }

    public boolean isGroupChatEnabled() {
        return isGroupChatEnabled;
    }

    public void setGroupChatEnabled(boolean groupChatEnabled) {
        isGroupChatEnabled = groupChatEnabled;
    }

    public boolean isAttachmentEnabled() {
        return isAttachmentEnabled;
    }

    public void setAttachmentEnabled(boolean attachmentEnabled) {
        isAttachmentEnabled = attachmentEnabled;
    }

    public boolean isImageAttachmentEnabled() {
        return isImageAttachmentEnabled;
    }

    public void setImageAttachmentEnabled(boolean imageAttachmentEnabled) {
        isImageAttachmentEnabled = imageAttachmentEnabled;
    }

    public boolean isVideoAttachmentEnabled() {
        return isVideoAttachmentEnabled;
    }

    public void setVideoAttachmentEnabled(boolean videoAttachmentEnabled) {
        isVideoAttachmentEnabled = videoAttachmentEnabled;
    }

    public boolean isAudioAttachmentEnabled() {
        return isAudioAttachmentEnabled;
    }

    public void setAudioAttachmentEnabled(boolean audioAttachmentEnabled) {
        isAudioAttachmentEnabled = audioAttachmentEnabled;
    }

    public boolean isDocumentAttachmentEnabled() {
        return isDocumentAttachmentEnabled;
    }

    public void setDocumentAttachmentEnabled(boolean documentAttachmentEnabled) {
        isDocumentAttachmentEnabled = documentAttachmentEnabled;
    }

    public boolean isContactAttachmentEnabled() {
        return isContactAttachmentEnabled;
    }

    public void setContactAttachmentEnabled(boolean contactAttachmentEnabled) {
        isContactAttachmentEnabled = contactAttachmentEnabled;
    }

    public boolean isLocationAttachmentEnabled() {
        return isLocationAttachmentEnabled;
    }

    public void setLocationAttachmentEnabled(boolean locationAttachmentEnabled) {
        isLocationAttachmentEnabled = locationAttachmentEnabled;
    }

    public boolean isOneToOneCallEnabled() {
        return isOneToOneCallEnabled;
    }

    public void setOneToOneCallEnabled(boolean oneToOneCallEnabled) {
        isOneToOneCallEnabled = oneToOneCallEnabled;
    }

    public boolean isGroupCallEnabled() {
        return isGroupCallEnabled;
    }

    public void setGroupCallEnabled(boolean groupCallEnabled) {
        isGroupCallEnabled = groupCallEnabled;
    }

    public boolean isRecentChatSearchEnabled() {
        return isRecentChatSearchEnabled;
    }

    public void setRecentChatSearchEnabled(boolean recentChatSearchEnabled) {
        isRecentChatSearchEnabled = recentChatSearchEnabled;
    }

    public boolean isStarMessageEnabled() {
        return isStarMessageEnabled;
    }

    public void setStarMessageEnabled(boolean starMessageEnabled) {
        isStarMessageEnabled = starMessageEnabled;
    }

    public boolean isClearChatEnabled() {
        return isClearChatEnabled;
    }

    public void setClearChatEnabled(boolean clearChatEnabled) {
        isClearChatEnabled = clearChatEnabled;
    }

    public boolean isDeleteChatEnabled() {
        return isDeleteChatEnabled;
    }

    public void setDeleteChatEnabled(boolean deleteChatEnabled) {
        isDeleteChatEnabled = deleteChatEnabled;
    }

    public boolean isTranslationEnabled() {
        return isTranslationEnabled;
    }

    public void setTranslationEnabled(boolean translationEnabled) {
        isTranslationEnabled = translationEnabled;
    }

    public boolean isBlockEnabled() {
        return isBlockEnabled;
    }

    public void setBlockEnabled(boolean blockEnabled) {
        isBlockEnabled = blockEnabled;
    }

    public boolean isReportEnabled() {
        return isReportEnabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        isReportEnabled = reportEnabled;
    }

    public boolean isDeleteMessageEnabled() {
        return isDeleteMessageEnabled;
    }

    public void setDeleteMessageEnabled(boolean deleteMessageEnabled) {
        isDeleteMessageEnabled = deleteMessageEnabled;
    }

    public boolean isViewAllMediaEnabled() {
        return isViewAllMediaEnabled;
    }

    public void setViewAllMediaEnabled(boolean viewallMediaEnabled) {
        isViewAllMediaEnabled = viewallMediaEnabled;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only a string, never file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one JSON string, so a field added to the class travels
        // automatically as long as Gson serialises it.
        dest.writeString(FlyUtils.getGSONInstance().toJson(this));
    }
}
