/*
 * Builds the text shown for group events: the admin line and the exit or removal line. The current
 * user is shown as "You" in place of a display name.
 */
package com.norroria.utils;

import android.content.Context;

import com.norroria.R;
import com.norroria.api.ChatManager;
import com.norroria.flycommons.Prefs;
import com.norroria.flycommons.SharedPreferenceManager;

public class GroupUtils {

    /**
     * Returns "You" for the current user, otherwise the display name of the given member
     *
     * @param memberId jid of the member
     * @return display name
     */
    public String getGroupOrParticipantName(String memberId) {

        // The current user is identified from Prefs here, while getAdminParticipantInfo reads the
        // separately stored "sender_user_jid".
        if (!Prefs.getUserJID().equals(memberId)){
            return ChatManager.getNameHelper().getDisplayName(memberId);
        }else{
            return "You";
        }
    }

    public String getAdminParticipantInfo(Context context, String admin) {
        String sender_user_jid = SharedPreferenceManager.instance.getString("sender_user_jid");
        if (sender_user_jid.equals(admin)) {
            return "You are";
        } else {
            return String.format(context.getResources().getString(R.string.fly_info_group_user_is), getGroupOrParticipantName(admin));

        }
    }

    public String getParticipantExitInfo(Context context, String memberid, String sender) {
        // Equal ids mean the member left the group, so one name fills the template. Otherwise the
        // sender removed the member, and two names fill it.
        if (memberid.equals(sender)) {
            return String.format(context.getResources().getString(R.string.fly_info_group_user_exit), getGroupOrParticipantName(sender));
        } else {
            // getGroupOrParticipantName returns "You" for the current user, so this lowers it to
            // "you" for use mid-sentence. Other names are kept as they are.
            String selfUserName= (!getGroupOrParticipantName(memberid).equalsIgnoreCase("you"))?getGroupOrParticipantName(memberid):"you";
            return String.format(context.getResources().getString(R.string.fly_info_group_user_removed), getGroupOrParticipantName(sender),selfUserName);
        }
    }
}
