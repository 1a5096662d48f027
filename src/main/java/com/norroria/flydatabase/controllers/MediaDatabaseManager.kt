/*
 * MediaDatabaseManager: the media rows (MediaDetail) of messages by file url; after the server
 * revokes access to uploaded files their urls are cleared locally.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.MediaDetailDao
import com.norroria.flydatabase.model.MediaDetail

class MediaDatabaseManager {

    fun getMediaUrl(messageId: String?): String? = messageId?.let {
        FlyDatabase.daoSession.mediaDetailDao.load(it)?.fileUrl
    }

    /** Clears the url of the media rows with one of the comma-joined [mediaUrls] (of [messageId] only, when given). */
    fun clearMediaInDb(mediaUrls: String, messageId: String? = null) {
        val urls = mediaUrls.split(",").filter { it.isNotEmpty() }
        if (urls.isEmpty()) return
        val queryBuilder = FlyDatabase.daoSession.queryBuilder(MediaDetail::class.java)
            .where(MediaDetailDao.Properties.FileUrl.`in`(urls))
        if (messageId != null) queryBuilder.where(MediaDetailDao.Properties.MId.eq(messageId))
        val media = queryBuilder.list()
        media.forEach { it.fileUrl = "" }
        FlyDatabase.daoSession.mediaDetailDao.updateInTx(media)
        LogMessage.d("MediaDatabaseManager", "clearMediaInDb cleared: ${media.size}")
    }
}
