/*
 * String constants, one per message kind: text, image, video, audio, file, meet, contact,
 * location, weblink, notification and auto_text. They are plain String values, so comparisons
 * against them need equals rather than ==.
 */
package com.norroria.flycommons;

public class MessageType {

    public static final String MESSAGE_TYPE_TEXT = "text";
    public static final String MESSAGE_TYPE_IMAGE = "image";
    public static final String MESSAGE_TYPE_VIDEO = "video";
    public static final String MESSAGE_TYPE_MEET = "meet";
    public static final String MESSAGE_TYPE_AUDIO = "audio";
    public static final String MESSAGE_TYPE_CONTACT = "contact";
    public static final String MESSAGE_TYPE_LOCATION = "location";
    public static final String MESSAGE_TYPE_FILE = "file";
    public static final String MESSAGE_TYPE_WEBLINK = "weblink";
    public static final String MESSAGE_TYPE_NOTIFICATION = "notification";
    public static final String MESSAGE_TYPE_AUTO_TEXT = "auto_text";

    // Private constructor to prevent instantiation
    private MessageType() {
    }
}
