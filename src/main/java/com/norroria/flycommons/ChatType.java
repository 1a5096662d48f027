/*
 * String constants naming one-to-one, group and broadcast chat kinds, plus a separate clear-all
 * marker value.
 */
package com.norroria.flycommons;

public class ChatType {
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_GROUP_CHAT = "groupchat";
    public static final String TYPE_BROADCAST_CHAT = "broadcast";

    public static final String CLEAR_ALL_CHAT = "CLEAR_ALL";
    // Private constructor to prevent instantiation
    private ChatType() {
    }
}
