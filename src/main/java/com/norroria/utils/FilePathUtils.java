/*
 * Turns a content or file Uri into a local file path string, with helpers that pick the app's
 * storage directories. Document Uris are routed by authority: external-storage documents go to
 * ExternalStoragePathUtils, download documents are resolved from their id, and documents from any
 * other provider are copied into app storage by fileUpload. Non-document Uris are resolved from
 * the content resolver for the content scheme, or read directly for the file scheme. The storage
 * helpers rely on the static ChatManager.applicationContext, so it must be set before they are
 * called.
 */
package com.norroria.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.norroria.api.ChatManager;
import com.norroria.flycall.webrtc.CallLogger;
import com.norroria.flycommons.LogMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePathUtils {

    private static final String TAG = "FilePathUtils";

    private FilePathUtils() {

    }

    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri) {
        // Stays empty and is returned when no branch yields a value, for example a download
        // document with an empty id or a non-document Uri whose scheme is neither content nor
        // file.
        String filePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                return ExternalStoragePathUtils.getExternalStorageContent(uri);
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(id)) {
                    // An id with this prefix already holds a path, so "raw:/storage/a.pdf" returns
                    // "/storage/a.pdf" without any provider lookup.
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:", "");
                    }

                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        return ExternalStoragePathUtils.getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        LogMessage.e(TAG,e);
                        return null;
                    }
                }
            } else {
                // For any other document provider, the display name is read from the first row of
                // the query and used to name a copy of the content in app storage. The path of
                // that copy is returned.
                Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                returnCursor.moveToFirst();
                String filename = returnCursor.getString(nameIndex);
                returnCursor.close();
                return fileUpload(uri, context, filename);
            }
        } else {
            // MediaStore
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Uris with this authority return their last path segment instead of a resolver
                // lookup.
                return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : ExternalStoragePathUtils.getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }

        }
        return filePath;
    }


    /**
     * Whether the Uri authority is ExternalStorageProvider.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Whether the Uri authority is DownloadsProvider.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }



    /**
     * Whether the Uri authority is Google Photos.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static File getExternalStorage () {
        // Below Android 11 the internal files directory is used. From Android 11 on, the first
        // entry of the app-specific external files directories is used, which is the primary
        // volume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            CallLogger.speedTestLog(" #FileUploadTask ","getFileSentExternalStorage getFilesDir:"+ChatManager.applicationContext.getFilesDir(), false);
            return ChatManager.applicationContext.getFilesDir();
        }else
        {
            File []externalStorageVolumes= ContextCompat.getExternalFilesDirs(ChatManager.applicationContext,null);
            CallLogger.speedTestLog(" #FileUploadTask ","externalStorageVolumes[0]:"+externalStorageVolumes[0], false);
            return externalStorageVolumes[0];
        }
    }

    public static File getFileSentExternalStorage(ContextWrapper contextWrapper){
            File file = null ;
            // Falls back to the internal files directory when the array is null or empty.
            File[] files = contextWrapper.getExternalMediaDirs();
            if(files == null || files.length == 0) {
                 file = contextWrapper.getFilesDir();
                 CallLogger.speedTestLog(" #FileUploadTask ","getFileSentExternalStorage externalMediaDirs is null :path--->"+file, false);
            }else
            {
                file = files[0] ;
                CallLogger.speedTestLog(" #FileUploadTask ","getFileSentExternalStorage externalMediaDirs is not null: "+" path--->"+files[0], false);
            }
        return file ;
    }

    /**
     * Copies the Uri's content in 4096-byte chunks into a file under getExternalStorage(). The
     * absolute path is set only after the whole copy and flush succeed. On an IOException the
     * error is logged and an empty string is returned. An existing file with the same name is
     * overwritten, because FileOutputStream truncates it.
     */
    public static String fileUpload(Uri selImageUri, Context context, String filename) {

        InputStream input = null;
        String absolutePath = "";
        try {
            input = context.getContentResolver().openInputStream(selImageUri);
            // only the last name segment is used so the file stays inside the storage folder
            File outputFile = new File(getExternalStorage(), new File(filename).getName());
            try (OutputStream outputStream = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                absolutePath = outputFile.getAbsolutePath();
            }
        } catch (IOException e) {
            LogMessage.e(e);
        } finally {
            // The output stream is closed by try-with-resources; the input stream is opened
            // outside it, so it is closed here even when the copy fails.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogMessage.e(e);
                }
            }
        }
        return absolutePath;
    }

    /**
     * Same choice as getFileSentExternalStorage, but it uses the application context and logs
     * nothing.
     */
    public static File getMediaDirs(){
        File mediaStorageDir = null ;
        final File[] dirs = ChatManager.applicationContext.getExternalMediaDirs();
        if (dirs == null || dirs.length == 0) {
            mediaStorageDir = ChatManager.applicationContext.getFilesDir();
        }else {
            mediaStorageDir = dirs[0];
        }

        return mediaStorageDir;
    }
}
