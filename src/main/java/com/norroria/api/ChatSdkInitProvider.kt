/*
 * Runs SDK setup without any call from the app. Android creates registered content providers when
 * the process starts, before Application.onCreate, so onCreate is where ChatManager.init runs. The
 * provider serves no data: every query, insert, update, delete and type lookup returns null or 0.
 */
package com.norroria.api

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log

class ChatSdkInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        Log.i("ChatSdkInitProvider", "Initializing...")
        ChatManager.init(context!!)
        // Returning true tells Android the provider loaded.
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null
}
