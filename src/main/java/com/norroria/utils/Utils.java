/*
 * Shared static helpers for chat messaging: URL encoding, null-safe string and number parsing, JID
 * building and splitting, phone number formatting through the bundled phone library, timestamps,
 * and file size and date text. Timestamps here are epoch milliseconds times 1000, so
 * getCurrentTime and getEpochTime produce values that getFormattedDate divides back down. The
 * broadcast builders copy a message header and rebuild its body under a new id, choosing the
 * media, location, meet or contact part from the message type. A single Gson instance is built
 * lazily and kept in a static field.
 */
package com.norroria.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norroria.R;
import com.norroria.api.ChatManager;
import com.norroria.flycommons.Constants;
import com.norroria.flycommons.LogMessage;
import com.norroria.flycommons.SharedPreferenceManager;
import com.norroria.flydatabase.model.ContactMessage;
import com.norroria.flydatabase.model.GroupUser;
import com.norroria.flydatabase.model.LocationMessage;
import com.norroria.flydatabase.model.MediaDetail;
import com.norroria.flydatabase.model.MeetingMessage;
import com.norroria.flydatabase.model.Message;
import com.norroria.flydatabase.model.MessageDetail;
import com.norroria.libPhone.NumberParseException;
import com.norroria.libPhone.PhoneNumberUtil;
import com.norroria.libPhone.Phonenumber;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The util class contains the methods for common functions required across the application
 */

public class Utils {

    /**
     * Log tag used by the error and debug logs below.
     */
    private static final String TAG = Utils.class.getSimpleName();
    /**
     * Lazily created by getGSONInstance and then reused.
     */
    private static Gson gson;

    /**
     * Only static members are used, so no instances are made.
     */
    private Utils() {

    }

    /**
     * The method to get utf decoded string.
     *
     * @param encodedMessage - encoded string.
     * @return utf decoded string or NULL.
     */
    public static String getUtfDecodedText(String encodedMessage) {
        // Stays null only if UTF-8 decoding throws; otherwise it holds the decoded text, with "+"
        // and "%xx" sequences turned back into characters, e.g. "a+b%21" becomes "a b!".
        String decodedMessage = null;
        try {
            decodedMessage = URLDecoder.decode(encodedMessage, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The error is logged and swallowed, so callers must handle a null result.
            LogMessage.e(e);
        }
        return decodedMessage;
    }

    /**
     * Form-encodes message as UTF-8, so "a b!" becomes "a+b%21"; this is the inverse of
     * getUtfDecodedText, and null comes back only if encoding throws.
     */
    public static String convertUtfEncodedText(String message) {
        String encodedMessage = null;
        try {
            encodedMessage = URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogMessage.e(e);
        }
        return encodedMessage;
    }

    /**
     * The method to return empty string if the string value passed is null.
     *
     * @param stringValue - the string value passed.
     * @return empty string or non-null string.
     */
    public static String returnEmptyStringIfNull(String stringValue) {
        if (null == stringValue) {
            return "";
        } else {
            // Non-null input is also trimmed, so " id " becomes "id" rather than passing through
            // unchanged.
            return stringValue.trim();
        }
    }

    /**
     * The method to return empty string if the Long value passed is null.
     *
     * @param stringValue - the string value passed.
     * @return empty string or non-null string.
     */
    public static String returnEmptyStringIfNull(Long stringValue) {
        if (null == stringValue) {
            return "";
        } else {
            // Uses the decimal text of the number, e.g. 42L gives "42".
            return String.valueOf(stringValue);
        }
    }

    /**
     * The method to return zero if the string is empty, can be used when parse int method is used .
     *
     * @param stringValue - the string value passed.
     * @return the parsed value, or 0 if the string is empty or not only digits.
     */
    public static int returnZeroIfStringEmpty(String stringValue) {
        int value;
        // isDigitsOnly rejects signs and spaces, so "-5" or " 7" give 0; a digit string too big
        // for int, such as "3000000000", still reaches parseInt and throws NumberFormatException.
        if (!TextUtils.isEmpty(stringValue) && TextUtils.isDigitsOnly(stringValue)) {
            value = Integer.parseInt(stringValue);
        } else {
            value = 0;
        }
        return value;
    }

    /**
     * The method to return one if the string is empty, can be used when parse int method is used .
     *
     * @param stringValue - the string value passed.
     * @return the parsed value, or 1 if the string is empty or not only digits.
     */

    public static int returnOneIfStringEmpty(String stringValue) {
        int value;
        // Same checks and overflow behaviour as returnZeroIfStringEmpty; only the fallback value
        // differs, so "abc" gives 1.
        if (!TextUtils.isEmpty(stringValue) && TextUtils.isDigitsOnly(stringValue)) {
            value = Integer.parseInt(stringValue);
        } else {
            value = 1;
        }
        return value;
    }

    /**
     * The method to return true if the passed list exists and not empty.
     */
    public static <T> boolean isListExist(List<T> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * The method to create a xmpp jid string from the userId parameter passed.
     *
     * @param userId - user id of the user.
     * @return the xmpp jid string.
     */
    public static String getJidFromUser(String userId) {
        // Appends the configured domain, e.g. "123" becomes "123@" followed by the domain; userId
        // is not checked for an existing "@".
        return userId + "@" + Constants.getDomain();
    }

    public static String getJidFromGroupUser(String userId) {
        // Group JIDs use the "mix." subdomain; getNotificationMessage later detects groups by the
        // substring "mix".
        return userId + "@" + "mix" + "." + Constants.getDomain();
    }

    public static String getIdFromJid(String userJid) {
        // lastIndexOf splits at the final "@", so "a@b@host" gives "a@b"; without any "@" the
        // input comes back whole, and null input throws NullPointerException.
        int atPos = userJid.lastIndexOf('@');
        if (atPos != -1) {
            return userJid.substring(0, atPos);
        }
        return userJid;
    }

    /**
     * The method to create a google map image uri from the latitude and longitude values.
     *
     * @param latitude  - latitude value
     * @param longitude - longitude value
     * @return the google map image uri.
     */
    public static String getMapImageUri(double latitude, double longitude) {
        // The centre and a red marker share the same coordinates, with fixed zoom 13 and a 200x200
        // image; the API key is read from the "mapApiKey" preference on each call, and the doubles
        // print in Java's default form, e.g. 12.5.
        return "https://maps.googleapis.com/maps/api/staticmap?center="
                + latitude + ","
                + longitude + "&zoom=13&size=200x200&markers=color:red|"
                + latitude + "," + longitude + "&key=" + SharedPreferenceManager.instance.getString("mapApiKey");
    }

    /**
     * The Method to create a notification message depending upon the message received
     *
     * @param groupJid
     * @param message
     * @param msgTime
     * @return Message object
     */
    public static Message getNotificationMessage(String groupJid, String message, String msgTime) {
        Message notificationMessage = new Message();
        // The id joins the current millisecond count with the group JID, so two calls in the same
        // millisecond for the same group give the same id.
        String id = System.currentTimeMillis() + groupJid;
        notificationMessage.setMid(id);
        notificationMessage.setIsSender(false);
        if (msgTime != null) {
            // A time containing ":" is taken as a "yyyy-MM-dd HH:mm:ss" UTC string and converted
            // by getEpochTime; any other text is stored unchanged.
            notificationMessage.setMsgTime(msgTime.contains(":") ? Utils.getEpochTime(msgTime) : msgTime);
        } else {
            notificationMessage.setMsgTime(ChatUtils.getCurrentTime());
        }
        notificationMessage.setChatUser(groupJid);
        notificationMessage.setMsgType("notification");
        // The body shares the message id and carries the notification text as its message.
        MessageDetail messageDetail = new MessageDetail(id);
        messageDetail.setMessageType("notification");
        messageDetail.setMessage(message);
        notificationMessage.setMsgBody(messageDetail);
        return notificationMessage;
    }

    /**
     * The Method to create a notification message depending upon the message received
     *
     * @param messageid
     * @param groupJid
     * @param message
     * @param msgTime
     * @return Message object
     */
    public static Message getNotificationMessage(String messageid, String groupJid, String message, String msgTime) {
        Message notificationMessage = new Message();
        // Unlike the three-argument overload, the caller supplies the id, and chat type and status
        // are set as well.
        notificationMessage.setMid(messageid);
        notificationMessage.setIsSender(false);
        if (msgTime != null) {
            notificationMessage.setMsgTime(msgTime.contains(":") ? Utils.getEpochTime(msgTime) : msgTime);
        } else {
            notificationMessage.setMsgTime(ChatUtils.getCurrentTime());
        }
        notificationMessage.setChatUser(groupJid);
        // Any JID containing "mix", as built by getJidFromGroupUser, is treated as a group chat;
        // every other JID becomes a one-to-one chat.
        if (groupJid.contains("mix")) {
            notificationMessage.setChatType("groupchat");
        } else {
            notificationMessage.setChatType("chat");
        }
        notificationMessage.setMsgType("notification");
        // Status "A" is stored on this notification; the other overload leaves status unset.
        notificationMessage.setStatus("A");
        MessageDetail messageDetail = new MessageDetail(messageid);
        messageDetail.setMessageType("notification");
        messageDetail.setMessage(message);
        notificationMessage.setMsgBody(messageDetail);
        return notificationMessage;
    }

    /**
     * Clones a broadcast message for one recipient: header fields are copied, while the id, the
     * chat user and the chat type "chat" are replaced, and the body with any media, location, meet
     * or contact part is rebuilt as new detail objects under newMessageId.
     */
    public static Message createBroadcastMessageWithNewMessageId(Message broadCastMessage, String newMessageId, GroupUser contactObject) {

        Message newMessage = new Message();
        newMessage.setMid(newMessageId);
        newMessage.setChatUser(contactObject.getUserJid());
        newMessage.setBroadcastMid(broadCastMessage.getBroadcastMid());
        newMessage.setFavourite(broadCastMessage.getFavourite());
        newMessage.setMsgTime(broadCastMessage.getMsgTime());
        newMessage.setGroupChatSender(broadCastMessage.getGroupChatSender());
        newMessage.setMessageInfo(broadCastMessage.getMessageInfo());
        newMessage.setMsgType(broadCastMessage.getMsgType());
        newMessage.setIsCarbon(broadCastMessage.getIsCarbon());
        newMessage.setIsSender(broadCastMessage.getIsSender());
        newMessage.setIsDeleted(broadCastMessage.getIsDeleted());
        newMessage.setSkipMediaCheck(broadCastMessage.isSkipMediaCheck());
        newMessage.setTranslated(broadCastMessage.getTranslated());
        newMessage.setRecall(broadCastMessage.getRecall());
        newMessage.setReplyTo(broadCastMessage.getReplyTo());
        newMessage.setTranslatedString(broadCastMessage.getTranslatedString());
        newMessage.setStatus(broadCastMessage.getStatus());
        newMessage.setChatType("chat");
        // The original body supplies the content; each type branch below reads its matching part
        // (media, location, meet or contact) without a null check.
        MessageDetail messageDetail = broadCastMessage.getMsgBody();

        MessageDetail newMessageDetail = new MessageDetail(newMessageId);
        newMessageDetail.setMessageType(messageDetail.getMessageType());
        newMessageDetail.setMessage(messageDetail.getMessage());
        newMessageDetail.setReplyTo(messageDetail.getReplyTo());

        // Media is checked first through MediaChecker, so a type it accepts never reaches the
        // location, meet or contact branches; other types, such as plain text, keep only message,
        // type and replyTo.
        if (MediaChecker.isMediaType(broadCastMessage.getMsgType())) {
            MediaDetail newMDetail = new MediaDetail(newMessageId);

            newMDetail.setDataTransferred(messageDetail.getMedia().getDataTransferred());
            newMDetail.setFileUrl(messageDetail.getMedia().getFileUrl());
            newMDetail.setDuration(messageDetail.getMedia().getDuration());
            newMDetail.setAudioType(messageDetail.getMedia().getAudioType());
            newMDetail.setFileSize(messageDetail.getMedia().getFileSize());
            newMDetail.setCaption(messageDetail.getMedia().getCaption());
            newMDetail.setFileName(messageDetail.getMedia().getFileName());
            newMDetail.setFileType(messageDetail.getMedia().getFileType());

            newMDetail.setFileKey(messageDetail.getMedia().getFileKey());

            newMDetail.setMediaDownloadStatus(messageDetail.getMedia().getMediaDownloadStatus());
            newMDetail.setMediaUploadStatus(messageDetail.getMedia().getMediaUploadStatus());
            newMDetail.setWebWidth(messageDetail.getMedia().getWebWidth());
            newMDetail.setWebHeight(messageDetail.getMedia().getWebHeight());
            newMDetail.setAndroidWidth(messageDetail.getMedia().getAndroidWidth());
            newMDetail.setAndroidHeight(messageDetail.getMedia().getAndroidHeight());
            newMDetail.setLocalPath(messageDetail.getMedia().getLocalPath());
            newMDetail.setUsersJIDForShare(messageDetail.getMedia().getUsersJIDForShare());
            newMDetail.setProgressStatus(messageDetail.getMedia().getProgressStatus());
            newMDetail.setMultipleShare(messageDetail.getMedia().isMultipleShare());
            newMDetail.setThumbImage(messageDetail.getMedia().getThumbImage());
            newMessageDetail.setMedia(newMDetail);

        } else if (broadCastMessage.getMsgType().equals("location")) {

            LocationMessage newMLocation = new LocationMessage(newMessageId);

            newMLocation.setLatitude(messageDetail.getLocation().getLatitude());
            newMLocation.setLongitude(messageDetail.getLocation().getLongitude());
            newMessageDetail.setLocation(newMLocation);

        } else if (broadCastMessage.getMsgType().equals("meet")) {
            MeetingMessage meetingMessage = new MeetingMessage(newMessageId);
            meetingMessage.setMeetTitle(messageDetail.getMeet().getMeetTitle());
            meetingMessage.setMeetScheduledDateTime(messageDetail.getMeet().getMeetScheduledDateTime());
            meetingMessage.setMeetLink(messageDetail.getMeet().getMeetLink());
            newMessageDetail.setMeet(meetingMessage);
            // For meet messages the text body is replaced by the meeting link.
            newMessageDetail.setMessage(messageDetail.getMeet().getMeetLink());
        } else if (broadCastMessage.getMsgType().equals("contact")) {
            ContactMessage newCMessage = new ContactMessage(newMessageId);
            newCMessage.setName(messageDetail.getContact().getName());
            newCMessage.setActiveStatus(messageDetail.getContact().getActiveStatus());
            newCMessage.setPhoneNumber(messageDetail.getContact().getPhoneNumber());
            newMessageDetail.setContact(newCMessage);
        }
        newMessage.setMsgBody(newMessageDetail);
        return newMessage;
    }

    /**
     * Builds a per-recipient message whose header comes from broadCastMessage, keeping its chat
     * type and chat user, while the body content comes from newMessageBody under newMessageId.
     */
    public static Message createBroadcastMessageWithNewMessageBody(Message broadCastMessage, String newMessageId, MessageDetail newMessageBody) {
        Message message = new Message();
        message.setMid(newMessageId);
        message.setBroadcastMid(broadCastMessage.getBroadcastMid());
        message.setChatType(broadCastMessage.getChatType());
        message.setChatUser(broadCastMessage.getChatUser());
        message.setFavourite(broadCastMessage.getFavourite());
        message.setSkipMediaCheck(broadCastMessage.isSkipMediaCheck());
        message.setGroupChatSender(broadCastMessage.getGroupChatSender());
        message.setIsCarbon(broadCastMessage.getIsCarbon());
        message.setIsDeleted(broadCastMessage.getIsDeleted());
        message.setIsSender(broadCastMessage.getIsSender());
        message.setMessageInfo(broadCastMessage.getMessageInfo());
        message.setMsgTime(broadCastMessage.getMsgTime());
        message.setMsgType(broadCastMessage.getMsgType());
        message.setReplyTo(broadCastMessage.getReplyTo());
        message.setStatus(broadCastMessage.getStatus());
        message.setTranslated(broadCastMessage.getTranslated());
        message.setRecall(broadCastMessage.getRecall());
        message.setTranslatedString(broadCastMessage.getTranslatedString());

        MessageDetail newBody = new MessageDetail(newMessageId);
        newBody.setMessage(newMessageBody.getMessage());
        newBody.setMessageType(newMessageBody.getMessageType());
        newBody.setReplyTo(newMessageBody.getReplyTo());

        // The branch is picked from broadCastMessage's type but reads its parts from
        // newMessageBody, so newMessageBody must carry the part that type needs; contact is tested
        // before location here, which changes nothing because the type strings are distinct.
        if (MediaChecker.isMediaType(broadCastMessage.getMsgType())) {
            MediaDetail newMediaDetail = new MediaDetail(newMessageId);

            newMediaDetail.setCaption(newMessageBody.getMedia().getCaption());
            newMediaDetail.setDataTransferred(newMessageBody.getMedia().getDataTransferred());
            newMediaDetail.setDuration(newMessageBody.getMedia().getDuration());
            newMediaDetail.setAudioType(newMessageBody.getMedia().getAudioType());
            newMediaDetail.setFileName(newMessageBody.getMedia().getFileName());
            newMediaDetail.setFileSize(newMessageBody.getMedia().getFileSize());
            newMediaDetail.setFileType(newMessageBody.getMedia().getFileType());
            newMediaDetail.setFileKey(newMessageBody.getMedia().getFileKey());
            newMediaDetail.setFileUrl(newMessageBody.getMedia().getFileUrl());
            newMediaDetail.setMediaDownloadStatus(newMessageBody.getMedia().getMediaDownloadStatus());
            newMediaDetail.setMediaUploadStatus(newMessageBody.getMedia().getMediaUploadStatus());
            newMediaDetail.setWebWidth(newMessageBody.getMedia().getWebWidth());
            newMediaDetail.setWebHeight(newMessageBody.getMedia().getWebHeight());
            newMediaDetail.setAndroidWidth(newMessageBody.getMedia().getAndroidWidth());
            newMediaDetail.setAndroidHeight(newMessageBody.getMedia().getAndroidHeight());
            newMediaDetail.setLocalPath(newMessageBody.getMedia().getLocalPath());
            newMediaDetail.setMultipleShare(newMessageBody.getMedia().isMultipleShare());
            newMediaDetail.setProgressStatus(newMessageBody.getMedia().getProgressStatus());
            newMediaDetail.setThumbImage(newMessageBody.getMedia().getThumbImage());
            newMediaDetail.setUsersJIDForShare(newMessageBody.getMedia().getUsersJIDForShare());

            newBody.setMedia(newMediaDetail);
        } else if (broadCastMessage.getMsgType().equals("contact")) {
            ContactMessage newContact = new ContactMessage(newMessageId);
            newContact.setActiveStatus(newMessageBody.getContact().getActiveStatus());
            newContact.setName(newMessageBody.getContact().getName());
            newContact.setPhoneNumber(newMessageBody.getContact().getPhoneNumber());
            newBody.setContact(newContact);
        } else if (broadCastMessage.getMsgType().equals("location")) {
            LocationMessage newLocation = new LocationMessage(newMessageId);
            newLocation.setLongitude(newMessageBody.getLocation().getLongitude());
            newLocation.setLatitude(newMessageBody.getLocation().getLatitude());
            newBody.setLocation(newLocation);
        } else if (broadCastMessage.getMsgType().equals("meet")) {
            MeetingMessage meetingMessage = new MeetingMessage(newMessageId);
            meetingMessage.setMeetTitle(newMessageBody.getMeet().getMeetTitle());
            meetingMessage.setMeetScheduledDateTime(newMessageBody.getMeet().getMeetScheduledDateTime());
            meetingMessage.setMeetLink(newMessageBody.getMeet().getMeetLink());
            newBody.setMeet(meetingMessage);
            // As in the other builder, meet messages carry the meeting link as their text.
            newBody.setMessage(newMessageBody.getMeet().getMeetLink());
        }
        message.setMsgBody(newBody);
        return message;
    }

    /**
     * Built on the first call with default GsonBuilder settings and cached in the static field;
     * later calls return the same instance.
     */
    public static Gson getGSONInstance() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();

            gson = gsonBuilder.create();
        }
        return gson;
    }

    public static boolean isServiceRunning(Context context, Class<?> cls) {
        boolean serviceRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Integer.MAX_VALUE asks for every running service the system will report, and each
            // one is matched by fully qualified class name against cls.getName().
            List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : l) {
                ComponentName componentName = runningServiceInfo.service;
                String className = componentName.getClassName();
                if (cls.getName().equals(className)) {
                    // Stops at the first match; with no ActivityManager or no match the result
                    // stays false.
                    serviceRunning = true;
                    break;
                }
            }
        }
        return serviceRunning;
    }

    public static String getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        // Returns epoch milliseconds times 1000, e.g. 1500 ms gives "1500000"; getFormattedDate
        // divides by 1000 to undo this.
        return String.valueOf(currentTime * 1000L);
    }

    public static String getEpochTime(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The input string is read as UTC, e.g. "1970-01-01 00:00:01" parses to the instant at
        // 1000 ms.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time;
        try {
            Date currentTime = dateFormat.parse(date);
            dateFormat.setTimeZone(TimeZone.getDefault());
            // Formats that instant in the default zone and parses it back in the same zone, which
            // for an ordinary local time yields the same instant again.
            Date dateFormat1 = dateFormat.parse(dateFormat.format(currentTime));
            long sysTime = dateFormat1.getTime();
            // Scaled by 1000 to match getCurrentTime, so the example above gives "1000000".
            time = String.valueOf(sysTime * 1000L);
        } catch (ParseException e) {
            LogMessage.e(TAG, e);
            // An unparseable string is logged and replaced by the current time from ChatUtils, so
            // a bad date is silently stamped with now.
            time = ChatUtils.getCurrentTime();
        }
        return time;
    }

    /**
     * Get formatted phone number.
     *
     * @param mobileNumber - the phone number string.
     * @return - formatted phone number or non formatted phone number.
     */
    public static String getFormattedPhoneNumber(String mobileNumber) {
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            // Numbers starting with "*" are returned unformatted, without calling the phone
            // library.
            if (mobileNumber.startsWith("*")) {
                LogMessage.d(TAG, "Invalid PhoneNumber:" + mobileNumber);
                return mobileNumber;
            } else {
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(ChatManager.applicationContext);
                try {
                    // A "+" is prepended and no region is given, so the input must already start
                    // with its country calling code.
                    Phonenumber.PhoneNumber phoneNumberProto = phoneUtil.parse(("+").concat(mobileNumber), null);
                    int countryCode = phoneNumberProto.getCountryCode();
                    String nationalNumber = phoneUtil.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);

                    // When the input's first character differs from that of the national form and
                    // that form starts with the trunk prefix "0", the "0" is dropped; e.g. an
                    // input starting "44" whose national form starts "0" comes out as "+44 "
                    // followed by the rest.
                    if (!mobileNumber.substring(0, 1).equals(nationalNumber.substring(0, 1))) {
                        if (nationalNumber.startsWith("0")) {
                            nationalNumber = nationalNumber.substring(1);
                        }
                    }
                    // The result is "+", the country code, a space, and the number in the
                    // library's national formatting.
                    mobileNumber = "+" + countryCode + " " + nationalNumber;
                } catch (NumberParseException e) {
                    // On a parse failure the original input is returned unchanged.
                    LogMessage.e(TAG, e);
                }
                return mobileNumber;
            }
        } else {
            // Null or empty input gives an empty string rather than null.
            return "";
        }
    }

    public static String getFormattedDate(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss", Locale.getDefault());
        // Treats the input as the x1000 scale from getCurrentTime and getEpochTime and divides
        // back to milliseconds, e.g. 1000000 becomes 1000 ms, shown as "1970-01-01:00:00:01" when
        // the default zone is UTC.
        time = time / 1000L;
        Date date = new Date(time);
        String formatted = dateFormat.format(date);
        return formatted;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager softInputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is null; flag 0 sets no extra hide conditions.
        if (softInputMethod != null && view != null) {
            softInputMethod.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getTrimmedPhoneNumber(String userJid) {
        int atPos = userJid.lastIndexOf('@');
        String user = "";
        // Unlike getIdFromJid, a JID with no "@" gives "" rather than the input; "x@host" gives
        // "x".
        if (atPos != -1) {
            user = userJid.substring(0, atPos);
        }
        return user;
    }

    /**
     * The method to get the xmpp jid from the phone number.
     *
     * @param context
     * @param msisdn        - phone number whose xmpp jid is required.
     * @param countryIsoIso - ISO code of the country.
     * @return - xmpp jid of the user.
     */
    public static String getJidFromPhoneNumber(Context context, String msisdn, String countryIsoIso) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
        // Numbers starting with "*" give null without being parsed.
        if (msisdn.startsWith("*")) {
            LogMessage.d(TAG, "Invalid PhoneNumber:" + msisdn);
            return null;
        } else {
            try {
                // Every leading zero is stripped, e.g. "0012" becomes "12", before the region code
                // is applied.
                msisdn = msisdn.replaceAll("^0+", "");//remove prefix '0' if exist
                Phonenumber.PhoneNumber parsedPhoneNumber = phoneNumberUtil.parse(msisdn, countryIsoIso);
                // E164 gives "+", then the country code and the number with no spaces; removing
                // "+" and appending the domain produces the JID in the same layout as
                // getJidFromUser.
                String jid = phoneNumberUtil.format(parsedPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);//returns phone number with country code
                jid = jid.replace("+", ""); //remove '+'
                jid = jid + "@" + Constants.getDomain();
                return jid;
            } catch (NumberParseException e) {
                LogMessage.e(TAG, e);
                // Parse failures are logged and return null, so callers must null-check.
                return null;
            }
        }
    }

    public static String getFileSizeText(String fileSize) {
        StringBuilder size = new StringBuilder();
        // Long.parseLong throws NumberFormatException on null or non-numeric text; the value is
        // then held as a double for division.
        double lengthOfFile = Long.parseLong(fileSize);
        // Thresholds are strict, so exactly 1024 bytes stays in the byte branch as "1024" plus the
        // bytes unit, while 1536 gives 1.5 with the KB unit.
        if (lengthOfFile > (1024 * 1024 * 1024)) {
            size.append(getRoundedFileSize(lengthOfFile / (1024 * 1024 * 1024)));
            size.append(" ");
            // Unit labels come from string resources through the application context, so that
            // context must be set before this is called.
            size.append(ChatManager.applicationContext.getResources().getString(R.string.fly_file_size_convention_gb));
        } else if (lengthOfFile > (1024 * 1024)) {
            size.append(getRoundedFileSize(lengthOfFile / (1024 * 1024)));
            size.append(" ");
            size.append(ChatManager.applicationContext.getResources().getString(R.string.fly_file_size_convention_mb));
        } else if (lengthOfFile > (1024)) {
            size.append("");
            size.append(getRoundedFileSize(lengthOfFile / (1024)));
            size.append(" ");
            size.append(ChatManager.applicationContext.getResources().getString(R.string.fly_file_size_convention_kb));
        } else {
            size.append("");
            // The byte branch prints the original string, not a rounded double.
            size.append(fileSize);
            size.append(" ");
            size.append(ChatManager.applicationContext.getResources().getString(R.string.fly_file_size_convention_b));
        }
        return String.valueOf(size);
    }

    private static double getRoundedFileSize(double fileSize) {
        // Rounds to two decimals half-up, e.g. 1.23456 becomes 1.23 and 1.235 becomes 1.24;
        // BigDecimal.valueOf uses the shortest decimal form of the double, so 1.235 is not skewed
        // by its binary value.
        return BigDecimal.valueOf(fileSize).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String keyText(String key, int value) {
        StringBuilder key1 = new StringBuilder();
        // Repeats key value times, e.g. ("ab", 3) gives "ababab"; a zero or negative value gives
        // "".
        for (int i = 0; i < value; i++) {
            key1.append(key);
        }
        // The result is trimmed, so a key made only of spaces yields ""; a null key appends the
        // text "null" on each pass.
        return returnEmptyStringIfNull(String.valueOf(key1));
    }

    public static String getMobileNumberWithoutPlus(String mobileNumber) {
        // Removes every "+" and space, e.g. "+1 555 0100" becomes "15550100"; null input throws
        // NullPointerException.
        mobileNumber = mobileNumber.replace("+", "");
        mobileNumber = mobileNumber.replace(" ", "");
        return mobileNumber;
    }
}
