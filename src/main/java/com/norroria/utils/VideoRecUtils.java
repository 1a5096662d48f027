package com.norroria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.norroria.R;
import com.norroria.api.ChatManager;
import com.norroria.api.utils.ConversationUtils;
import com.norroria.flycall.webrtc.CallLogger;
import com.norroria.flycommons.LogMessage;
import com.norroria.flycommons.SharedPreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * class to get video intent and path for videos to be sent and received
 */
public class VideoRecUtils {

    private final static String TAG = VideoRecUtils.class.getSimpleName();

    private VideoRecUtils() {

    }

    /**
     * Function to get and dispatch Take Video Intent for camera capture
     *
     * @param activity     to start the capture activity
     * @param CHAT_TYPE    to get sub path string
     * @return File object where video will be stored
     */
    public static File dispatchTakeVideoIntent(Activity activity, String CHAT_TYPE) {
        /*
         * Create empty video file with timestamp name and sends path of video to activity for further operation
         */
        File videoFile;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        videoFile = new File(getSentParentPath(CHAT_TYPE), timeStamp + ".mp4");
        videoFile.getParentFile().mkdirs();

        Uri videoURI = FileProvider.getUriForFile(activity,
                ChatManager.INSTANCE.getFileProviderAuthority(),
                videoFile);

        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Integer.parseInt(SharedPreferenceManager.instance.getString("videoLimit")));
        takeVideoIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.startActivityForResult(takeVideoIntent, 3);

        return videoFile;
    }

    /**
     * function to get Sent Video Parent Path
     */
    public static String getSentParentPath(String CHAT_TYPE) {
        return FilePathUtils.getExternalStorage() + File.separator + MediaUtils.getMediaFolderName() + File.separator + CHAT_TYPE + File.separator +
                "Sent";
    }

    public static String getSentUploadedFileParentPath(String CHAT_TYPE, ContextWrapper cw, boolean mediaDirectoryAllowed) {
        String path;
        if (mediaDirectoryAllowed) {
            path = FilePathUtils.getFileSentExternalStorage(cw) + File.separator + MediaUtils.getMediaFolderName() + File.separator + CHAT_TYPE + File.separator +
                    "Sent";
        } else {
            path = FilePathUtils.getExternalStorage() + File.separator + MediaUtils.getMediaFolderName() + File.separator + CHAT_TYPE + File.separator +
                    "Sent";
        }

        CallLogger.speedTestLog(" #FileUploadTask ", "getSentUploadedFileParentPath folderpath is-->" +path,false);
        /*add a .nomedia file to the folder*/
        ConversationUtils.INSTANCE.createDotNoMediaFile(path);
        return path;
    }

    /**
     * @param context  to get app name string
     * @param CHAT_TYPE to get subfolder type
     * @return get common path string to store received media files
     */
    public static String getPath(Context context, String CHAT_TYPE) {
        LogMessage.i(TAG, context.getString(R.string.app_name));
        return FilePathUtils.getExternalStorage() + File.separator + ChatManager.getMediaFolderName() + File.separator + CHAT_TYPE;
    }
}
