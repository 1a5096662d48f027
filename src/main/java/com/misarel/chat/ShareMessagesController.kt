/*
 * Shares messages to other chats through the messaging client (one in the app's graph).
 */
package com.misarel.chat

class ShareMessagesController(val messagingClient: MessagingClient)
