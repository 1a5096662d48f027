/*
 * File paths for content uris that FilePathUtils resolves: a document of the external storage provider and
 * the _data column of a media or downloads uri.
 */
package com.norroria.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class ExternalStoragePathUtils {

    private ExternalStoragePathUtils() {

    }

    /**
     * The path of a document of the external storage provider, whose id is "volume:relative path".
     */
    public static String getExternalStorageContent(Uri uri) {
        final String[] split = DocumentsContract.getDocumentId(uri).split(":");
        if ("primary".equalsIgnoreCase(split[0])) {
            return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
        }
        return null;
    }

    /**
     * The value of the _data column for the uri, or null when the provider has none.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        }
        return null;
    }
}
