/*
 * Describes one message being forwarded: the source message and file ids, the target user, chat
 * type and time, plus the new message id and file url produced for the forwarded copy. Three
 * constructors cover a full record, a copy that adds a new file url, and a bare message id.
 */
package com.norroria.flycommons.models;

@SuppressWarnings("unused")
public class ForwardMessage {

   private String fileId;

   private String messageId;

   private String chatType;

   private String toUser;

    private String messageTime;

    private String updatedMessageId;

    private String updatedFileUrl;

   /**
    * Arguments are assigned by name, not by position; updatedFileUrl is left null here and is set
    * later through its setter or the copy constructor.
    */
   public ForwardMessage(String updatedMessageId, String messageId, String fileId, String messageTime, String toUser, String chatType){
       this.updatedMessageId = updatedMessageId;
       this.messageId = messageId;
       this.fileId = fileId;
       this.toUser = toUser;
       this.chatType = chatType;
       this.messageTime = messageTime;
   }

    /**
     * Copies every field of the source but puts the fileId argument into updatedFileUrl and keeps
     * the source's fileId; a source with fileId "a" and argument "b" yields fileId "a" and
     * updatedFileUrl "b".
     */
    public ForwardMessage(ForwardMessage forwardMessage, String fileId){

        this.fileId = forwardMessage.fileId;
        this.messageId = forwardMessage.messageId;
        this.updatedMessageId = forwardMessage.updatedMessageId;
        this.toUser = forwardMessage.toUser;
        this.chatType = forwardMessage.chatType;
        this.messageTime = forwardMessage.messageTime;
        this.updatedFileUrl = fileId;
    }

    /**
     * Sets only messageId; messageTime is not assigned and so stays null like the other fields.
     */
    public ForwardMessage(String messageId){
       this.fileId = null;
       this.messageId = messageId;
       this.updatedMessageId = null;
       this.updatedFileUrl = null;
       this.toUser = null;
       this.chatType = null;
    }

    public String getUpdatedMessageId() {
        return updatedMessageId;
    }

    public void setUpdatedMessageId(String updatedMessageId) {
        this.updatedMessageId = updatedMessageId;
    }

    public String getUpdatedFileUrl() {
        return updatedFileUrl;
    }

    public void setUpdatedFileUrl(String updatedFileUrl) {
        this.updatedFileUrl = updatedFileUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }
}
