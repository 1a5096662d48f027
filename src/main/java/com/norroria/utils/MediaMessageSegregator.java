package com.norroria.utils;

import android.util.Log;

import com.norroria.flydatabase.FlyDatabaseManager;
import com.norroria.flydatabase.model.Message;
import com.norroria.flydatabase.model.MessageDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits the clicked message ids into those whose messages have media and those that don't.
 */

public class MediaMessageSegregator {
    private HashMap<String, Boolean> messageMediaMap;
    private List<String> clickedMessagesWithMedia;
    private List<String> clickedMessagesWithoutMedia;
    private List<String> clickedMessages;

    /**
     * Initialises the segregation process by populating the segregate lists
     *
     * @param messages Clicked message ids to be split into messages that have media and messages that don't have media
     */
    public MediaMessageSegregator(List<String> messages) {
        messageMediaMap = new HashMap<>();
        clickedMessagesWithMedia = new ArrayList<>();
        clickedMessagesWithoutMedia = new ArrayList<>();
        clickedMessages = new ArrayList<>();
        clickedMessages.addAll(messages);

        segregate();
    }

    /**
     * @return ids of the clicked messages that don't have media
     */
    public List<String> getClickedMessagesWithoutMedia() {
        return clickedMessagesWithoutMedia;
    }

    /**
     * @return ids of the clicked messages that have media
     */
    public List<String> getClickedMessagesWithMedia() {
        return clickedMessagesWithMedia;
    }

    private void segregate() {
        messageMediaMap = generateMessageMediaMap();
        for (Map.Entry<String, Boolean> entry : messageMediaMap.entrySet()) {
            if (entry.getValue().equals(true)) {
                String key = entry.getKey();
                clickedMessagesWithMedia.add(key);
                clickedMessages.remove(key);
            }
        }

        if (!clickedMessages.isEmpty()) {
            clickedMessagesWithoutMedia.addAll(clickedMessages);
        }

        //memory cleanup
        clickedMessages.clear();
        for(String s : clickedMessagesWithMedia){
            Log.d("MMS-with",s);
        }
    }

    private HashMap<String, Boolean> generateMessageMediaMap() {
        for (String message : clickedMessages) {
            Message chosenForForward = FlyDatabaseManager.MESSAGE.getMessage(message);
            //checking whether it is media type
            MessageDetail messageMetaData = chosenForForward.getMsgBody();
            messageMediaMap.put(chosenForForward.getMid(), (null != messageMetaData.getMedia()));
        }
        return messageMediaMap;
    }
}
