package com.norroria.media;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norroria.api.ChatManager;
import com.norroria.api.utils.ConversationUtils;
import com.norroria.flycall.webrtc.CallLogger;
import com.norroria.flycommons.LogMessage;
import com.norroria.flydatabase.FlyDatabaseManager;
import com.norroria.flydatabase.model.MediaDetail;
import com.norroria.flydatabase.model.Message;
import com.norroria.flydatabase.model.MessageDetail;
import com.norroria.utils.MediaUtils;
import com.norroria.utils.SettingsUtil;

import java.io.File;

/**
 * Helper class to download the media from the server.
 *
 * @see MediaOperationsInterface
 * @see MediaDetail
 * @see MessageDetail
 */

public class MediaDownloadHelper {

    private static final String TAG = MediaDownloadHelper.class.getSimpleName();

    private final Message message;

    /**
     * {@link MessageDetail} instance.
     */
    private final MessageDetail messageDetail;

    /**
     * {@link MediaDetail} instance.
     *
     * @see MediaDetail
     */
    private final MediaDetail mediaDetail;

    /**
     * MediaOperationsListener instance.
     *
     * @see MediaOperationsInterface
     */
    private final MediaOperationsInterface mediaOperationsInterface;

    private final SettingsUtil settingsUtil;

    private MediaDownloadService mMediaDownloadService;
    private String fileName;
    private boolean mBound;
    // flag to start the download once the service gets bound
    private boolean notBoundedWhileExecuting = false;

    /**
     * {@link ServiceConnection} instance to connect the media download service.
     */
    private final ServiceConnection mMediaUploadServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // service has been connected, cast the server service to the proper class and use it
            MediaDownloadService.MediaDownloadBinder binder = (MediaDownloadService.MediaDownloadBinder) service;
            mMediaDownloadService = binder.getService();
            mBound = true;
            if (notBoundedWhileExecuting) {
                downloadMediaFile();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMediaDownloadService = null;
            mBound = false;
        }
    };

    /**
     * BroadcastReceiver instance for receiving the events from the download service.
     */
    private final BroadcastReceiver mMediaUploadResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action.equals("com.contusflysdk.broadcast.media_download_service")) {
                Log.e(TAG, "onReceive: " + action);
                String broadcastFileName = intent.getStringExtra("com.contusflysdk.ID_media_download_service_data_extra");
                if (broadcastFileName != null) {
                    if (broadcastFileName.equals(getFileName())) {
                        String localPath = intent.getStringExtra("com.contusflysdk.media_download__service_data_extra");
                        Log.d(TAG, "media upload response: " + broadcastFileName + " " + localPath);
                        onPostExecute(localPath);
                        LocalBroadcastManager.getInstance(ChatManager.applicationContext).unregisterReceiver(mMediaUploadResponseReceiver);
                    }
                }
            }

        }
    };


    /**
     * Created the {@link MediaDownloadHelper} instance.
     *
     * @param message                 received from the conversation.
     * @param mediaOperationsListener callback from the download media.
     */
    public MediaDownloadHelper(Message message, MediaOperationsInterface mediaOperationsListener) {
        this.message = message;
        this.messageDetail = message.getMsgBody();
        this.mediaDetail = message.getMsgBody().getMedia();
        this.mediaOperationsInterface = mediaOperationsListener;
        this.settingsUtil = new SettingsUtil();
        if (mMediaDownloadService == null) {
            Intent intent = new Intent(ChatManager.applicationContext, MediaDownloadService.class);
            ChatManager.applicationContext.bindService(intent, mMediaUploadServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void downloadMediaFile() {
        if (mediaDetail != null && mediaDetail.getFileUrl() != null && !mediaDetail.getFileUrl().isEmpty()) {
            if (mBound) {
                LocalBroadcastManager.getInstance(ChatManager.applicationContext).registerReceiver(mMediaUploadResponseReceiver, new IntentFilter("com.contusflysdk.broadcast.media_download_service"));
                String mediaUrl = Uri.parse(MediaUploadHelper.UPLOAD_ENDPOINT).buildUpon()
                        .appendPath(mediaDetail.getFileUrl())
                        .build()
                        .toString();
                // the service is bound now, so no pending download is left
                notBoundedWhileExecuting = false;
                fileName = getFileName(mediaUrl);
                Log.d(" #FileDownloadTask ", "media downloading: " + fileName);
                CallLogger.speedTestLog(" #FileDownloadTask ", "media downloading: " + fileName, false);
                setFileName(fileName);
                mMediaDownloadService.setMediaOperationsInterface(mediaOperationsInterface);
                mMediaDownloadService.downloadMediaFile(message, fileName);
            } else {
                notBoundedWhileExecuting = true;
                Log.d(TAG, "Service not bounded, retry on bounded");
            }
        } else {
            mediaOperationsInterface.getMediaCompletionListener().onMediaOperationCompleted(mediaOperationsInterface.getMessage(), messageDetail, 5);
            Log.e(TAG, "downloadMediaFile: File Token is empty");
        }
    }

    public String getFileName(String mediaURL) {
        String fileOriginalName = messageDetail.getMedia().getFileName();
        LogMessage.e(" #FileDownloadTask ", "getFileName fileOriginalName-->" + fileOriginalName);
        if (fileOriginalName != null) {
            fileOriginalName = lastPathSegment(fileOriginalName);
        }
        if (fileOriginalName != null && !fileOriginalName.isEmpty()) {
            int extensionIndex = fileOriginalName.lastIndexOf('.');
            // a name without an extension keeps the whole name and an empty extension
            if (extensionIndex < 0) {
                extensionIndex = fileOriginalName.length();
            }
            String fileName = fileOriginalName.substring(0, extensionIndex);
            String fileExtension = fileOriginalName.substring(extensionIndex);
            if (fileName.length() >= 50) {
                fileName = fileName.substring(0, 50);
            }
            fileName = fileNameGenerator(fileName, fileExtension, 0);
            fileName = fileName + fileExtension;
            return fileName;
        } else {
            String lastFileName = mediaURL.substring(mediaURL.lastIndexOf('/') + 1);
            return settingsUtil.shouldSaveToGallery() ? lastFileName : "." + lastFileName;
        }
    }

    /**
     * Returns the last path segment of the given name, or an empty string when it names a directory reference.
     */
    private static String lastPathSegment(String name) {
        String segment = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return ".".equals(segment) || "..".equals(segment) ? "" : segment;
    }

    /**
     * To cancel the current download file, or to pause it when the network failed.
     *
     * @param isNetworkFailure whether the network is failure or not.
     */
    public void cancelDownload(boolean isNetworkFailure) {
        if (mBound) {
            if (isNetworkFailure) {
                mMediaDownloadService.pauseDownloadFiles(fileName);
            } else {
                try {
                    mMediaDownloadService.cancelTask(fileName);
                    onCancelled();
                } catch (Exception e) {
                    LogMessage.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Method to change the file name if already file with the same name is available in the downloads directory.
     * <p>
     * If file exists with the same name, then renames the file with incremental numbers in the order of '-1','-2','-3' and so on.
     *
     * @param fileName      received filename.
     * @param fileExtension received file extension.
     * @param i             incremental number.
     * @return a unique file name on the downloads directory.
     */
    private String fileNameGenerator(String fileName, String fileExtension, int i) {
        LogMessage.d(" #FileDownloadTask ", "fileNameGenerator name is-->" + fileName);
        if (i == 0) {
            if (checkIfFileIsPresentInDir(fileName, fileExtension)) {
                i++;
                return fileNameGenerator(fileName, fileExtension, i);
            } else {
                return fileName;
            }
        } else {
            String incrementedFileName = fileName + "-" + i;
            if (checkIfFileIsPresentInDir(incrementedFileName, fileExtension)) {
                i++;
                return fileNameGenerator(fileName, fileExtension, i);
            } else {
                return incrementedFileName;
            }
        }
    }

    /**
     * The method to update the {@link MediaDownloadHelper} when the file download completed or failed.
     * Updates the media completion listener.
     */
    protected void onPostExecute(String filePath) {
        Log.e(TAG, "onPostExecute: " + filePath);
        if (TextUtils.isEmpty(filePath)) // an empty path means the download failed
            mediaOperationsInterface.getMediaCompletionListener().onMediaOperationCompleted(mediaOperationsInterface.getMessage(), messageDetail, 5);
        else {
            mediaDetail.setLocalPath(filePath);
            mediaOperationsInterface.getMediaCompletionListener().onMediaOperationCompleted(mediaOperationsInterface.getMessage(), messageDetail, 4);
            //Make the downloaded file available to gallery
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(filePath);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            ChatManager.applicationContext.sendBroadcast(mediaScanIntent);
            mediaOperationsInterface.clearDownloadTask();
            if (mBound) {
                ChatManager.applicationContext.unbindService(mMediaUploadServiceConnection);
                mBound = false;
                mMediaDownloadService = null;
            }
        }
    }

    /**
     * Executes when the current download file task is cancelled.
     */
    protected void onCancelled() {
        if (mediaOperationsInterface.getMessage() != null) {
            messageDetail.getMedia().setProgressStatus(0L);
            messageDetail.getMedia().setDataTransferred(0L);
            setSenderUploadDownloadStatus(message, messageDetail);
            FlyDatabaseManager.MESSAGE_DETAIL.updateMediaDetails(messageDetail.getMedia());
        }
    }

    /**
     * To update the sender and receiver upload and download status.
     *
     * @param message       received message instance.
     * @param messageDetail received {@link MessageDetail} instance.
     * @see MessageDetail
     */
    private void setSenderUploadDownloadStatus(Message message, MessageDetail messageDetail) {
        if (message != null && message.getIsSender()) {
            if (messageDetail.getMedia().getMediaUploadStatus() != 2)
                messageDetail.getMedia().setMediaUploadStatus(0);
        } else {
            messageDetail.getMedia().setMediaDownloadStatus(5);
        }
    }

    /**
     * Validates whether a file is present in folder for the generated file name and returns boolean value.
     */
    public boolean checkIfFileIsPresentInDir(String filename, String ext) {
        LogMessage.d(" #FileDownloadTask ", "checkIfFileIsPresentInDir file name-->" + filename);
        File fileNameGenerated = null;
        final String messageType = messageDetail.getMessageType();
        try {
            LogMessage.d(" #FileDownloadTask ", "checkIfFileIsPresentInDir ChatManager.isPrivateStorageEnable()-->" + ChatManager.isPrivateStorageEnable());
            if (!ChatManager.isPrivateStorageEnable()) {
                String fileNameWithPath = getFolderNameForDownload(messageType, MediaUtils.INSTANCE.getfileDownloadExternalStorageMediaDirectory(mMediaDownloadService)
                        + File.separator + MediaUtils.getMediaFolderName() + File.separator) + "/" + filename + ext;
                fileNameGenerated = new File(fileNameWithPath);
                LogMessage.d(" #FileDownloadTask ", "fileNameGenerated Path : " + fileNameGenerated.getAbsolutePath());
            }
            if (fileNameGenerated != null) {
                LogMessage.d(" #FileDownloadTask ", "checkIfFileIsPresentInDir file is exist-->" + fileNameGenerated.exists());
                LogMessage.d(" #FileDownloadTask ", "fileNameGenerated Return Path: " + fileNameGenerated.getAbsolutePath());
                return fileNameGenerated.exists();
            } else {
                LogMessage.d(" #FileDownloadTask ", "checkIfFileIsPresentInDir file is null-->");
                String fileNameWithPath = getFolderNameForDownload(messageType, MediaUtils.INSTANCE.getfileDownloadExternalStorageFileDirectory()
                        + File.separator + MediaUtils.getMediaFolderName() + File.separator) + "/" + filename + ext;
                fileNameGenerated = new File(fileNameWithPath);
                LogMessage.d(" #FileDownloadTask ", "fileNameGenerated Path2: " + fileNameGenerated.getAbsolutePath());
            }
        } catch (Exception e) {
            LogMessage.e(" #FileDownloadTask ", "File Output Path Exception " + e);
        }
        return fileNameGenerated != null && fileNameGenerated.exists();
    }

    public String getFolderNameForDownload(String messageType, String storagePathPrefix) {
        String folderPath = "";
        final boolean isSender = mediaOperationsInterface.getMessage().getIsSender();
        switch (messageType.toLowerCase()) {
            case "image":
                folderPath = storagePathPrefix + "Image" + File.separator
                        + getMediaPathForSenderOrReceiver(isSender, "Images");
                break;
            case "video":
                folderPath = storagePathPrefix + "Video" + File.separator
                        + getMediaPathForSenderOrReceiver(isSender, "Videos");
                break;
            case "file":
                folderPath = storagePathPrefix + "File" + File.separator
                        + getMediaPathForSenderOrReceiver(isSender, "Files");
                break;
            case "audio":
                folderPath = storagePathPrefix + "Audio" + File.separator
                        + getMediaPathForSenderOrReceiver(isSender, "Audio");
                break;
            default:
                LogMessage.d(" #FileDownloadTask ", "No message type match--");
        }
        if (isSender || ChatManager.isPrivateStorageEnable()) {
            ConversationUtils.INSTANCE.createDotNoMediaFile(folderPath);
        }
        return folderPath;
    }

    private String getMediaPathForSenderOrReceiver(boolean isSender, String receivedPath) {
        final String mediaFolderName = isSender ? "Sent" : MediaUtils.getMediaFolderName();
        final String noMediaPrefix = new SettingsUtil().shouldSaveToGallery() ? "" : ".";
        return isSender ? noMediaPrefix + mediaFolderName : noMediaPrefix + mediaFolderName + " " + receivedPath;
    }
}
