/*
 * Maps MediaDetail objects to and from rows of the MEDIA_DETAIL table, which has 32 columns and a
 * text MID as its key. The Properties ordinals, the column order in createTable, the bind indices
 * in bindValues and the cursor offsets in the readers all describe the same layout: column n is
 * bound at index n+1 and read at offset+n. bindValues turns an entity into statement parameters,
 * and the readEntity pair turns a cursor row back into an entity, each handing the later columns
 * to a helper. attachEntity passes the session given to the constructor on to each entity.
 */
package com.norroria.flydatabase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.model.MediaDetail;
import com.norroria.shadow.greendao.AbstractDao;
import com.norroria.shadow.greendao.Property;
import com.norroria.shadow.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_DETAIL".
*/
public class MediaDetailDao extends AbstractDao<MediaDetail, String> {

    /**
     * createTable and dropTable write the table name out as a literal instead of using this
     * constant, so renaming the table means changing both SQL strings as well.
     */
    public static final String TABLENAME = "MEDIA_DETAIL";

    /**
     * Properties of entity MediaDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the cursor offset used by the readers and
         * one less than the bind index in bindValues; for example Caption, ordinal 13, is bound at
         * 14 and read at offset+13. MId is the only property flagged true, which makes it the
         * primary key.
         */
        public final static Property MId = new Property(0, String.class, "mid", true, "MID");
        public final static Property Duration = new Property(1, Long.class, "duration", false, "DURATION");
        public final static Property FileSize = new Property(2, Long.class, "file_size", false, "FILE_SIZE");
        public final static Property FileType = new Property(3, String.class, "file_type", false, "FILE_TYPE");
        public final static Property FileUrl = new Property(4, String.class, "file_url", false, "FILE_URL");
        public final static Property IsDownloaded = new Property(5, Long.class, "is_downloaded", false, "IS_DOWNLOADED");
        public final static Property IsUploading = new Property(6, Long.class, "is_uploading", false, "IS_UPLOADING");
        public final static Property LocalPath = new Property(7, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property ThumbImage = new Property(8, String.class, "thumb_image", false, "THUMB_IMAGE");
        public final static Property WebWidth = new Property(9, Long.class, "web_width", false, "WEB_WIDTH");
        public final static Property WebHeight = new Property(10, Long.class, "web_height", false, "WEB_HEIGHT");
        public final static Property AndroidWidth = new Property(11, Long.class, "android_width", false, "ANDROID_WIDTH");
        public final static Property AndroidHeight = new Property(12, Long.class, "android_height", false, "ANDROID_HEIGHT");
        public final static Property Caption = new Property(13, String.class, "caption", false, "CAPTION");
        public final static Property FileName = new Property(14, String.class, "fileName", false, "FILE_NAME");
        public final static Property ProgressStatus = new Property(15, Long.class, "progressStatus", false, "PROGRESS_STATUS");
        public final static Property DataTransferred = new Property(16, Long.class, "dataTransferred", false, "DATA_TRANSFERRED");
        public final static Property IsMultipleShare = new Property(17, Boolean.class, "isMultipleShare", false, "IS_MULTIPLE_SHARE");
        /**
         * The Java field name differs from its property name "audioType"; queries built from it
         * still target the AUDIO_TYPE column.
         */
        public final static Property AudioRecorded = new Property(18, String.class, "audioType", false, "AUDIO_TYPE");
        public final static Property UsersJIDForShare = new Property(19, String.class, "usersJIDForShare", false, "USERS_JID_FOR_SHARE");
        public final static Property FileKey = new Property(20, String.class, "file_key", false, "FILE_KEY");
        public final static Property UploadedFilePart = new Property(21, Long.class, "uploadedFilePart", false, "UPLOADED_PART");
        public final static Property UploadedDataTransferred = new Property(22, Long.class, "uploadedDataTransferred", false, "UPLOADED_DATA_TRANSFERRED");
        public final static Property UploadRequestResponse = new Property(23, String.class, "uploadRequestResponse", false, "UPLOAD_REQUEST_RESPONSE");
        /**
         * Each column string here must match the one in createTable exactly, spelling included, or
         * a query built from the property names a column the table does not have.
         */
        public final static Property DownloadedDataTransferred = new Property(24, Long.class, "DownloadedDataTransferred", false, "DOWNLOADED_DATA_TRANSFERED");
        public final static Property FileUploadEncryptState = new Property(25, String.class, "fileuploadEncryptState", false, "FILE_UPLOAD_ENCRYPT_STATE");
        public final static Property FileDownloadDecryptState = new Property(26, String.class, "filedownloadDecryptState", false, "FILE_DOWNLOAD_DECRYPT_STATE");
        public final static Property IsLargeFile = new Property(27, Boolean.class, "isLargeFile", false, "IS_LARGE_FILE");
        public final static Property AwsUploadedRequestResponse = new Property(28, String.class, "awsUploadedFileRequestResponse", false, "AWS_UPLOADED_FILE_REQUEST_RESPONSE");
        public final static Property DownloadUrlRequestResponse = new Property(29, String.class, "downloadUrlRequestResponse", false, "DOWNLOAD_URL_REQUEST_RESPONSE");
        public final static Property UploadFileEncryptedPath = new Property(30, String.class, "uploadFileEncryptedPath", false, "UPLOAD_ENCRYPTED_FILE_PATH");
        public final static Property UploadProcessTotalProgressValue = new Property(31, Long.class, "uploadProcessTotalProgressValue", false, "UPLOAD_PROCESS_TOTAL_PROGRESS");

        /**
         * Private so the class serves only as a holder of constants.
         */
        private Properties() {}
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so entities attached through it get no session.
     */
    public MediaDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own copy of the session so that attachEntity can give it to each entity it loads.
     */
    public MediaDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS the statement does nothing when the table already exists; without it
        // SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of columns here fixes positions 0 to 31. Adding a column means adding Property
        // 32, a bind at index 33 and a read at offset+32 in both readers. A DEFAULT only applies
        // when an insert leaves the column out; binding NULL stores NULL, which is why the readers
        // turn NULL back into the same defaults, for example 250 for the Android sizes.
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA_DETAIL' (" + //
                "'MID' TEXT PRIMARY KEY NOT NULL ," + // 0: mid
                "'DURATION' INTEGER DEFAULT(0)," + // 1: duration
                "'FILE_SIZE' INTEGER DEFAULT(0)," + // 2: file_size
                "'FILE_TYPE' TEXT," + // 3: file_type
                "'FILE_URL' TEXT," + // 4: file_url
                "'IS_DOWNLOADED' INTEGER DEFAULT(0)," + // 5: is_downloaded
                "'IS_UPLOADING' INTEGER DEFAULT(0)," + // 6: is_uploading
                "'LOCAL_PATH' TEXT," + // 7: local_path
                "'THUMB_IMAGE' TEXT," + // 8: thumb_image
                "'WEB_WIDTH' INTEGER DEFAULT(0)," + // 9: web_width
                "'WEB_HEIGHT' INTEGER DEFAULT(0)," + // 10: web_height
                "'ANDROID_WIDTH' INTEGER DEFAULT(250)," + // 11: android_width
                "'ANDROID_HEIGHT' INTEGER DEFAULT(250)," + // 12: android_height
                "'CAPTION' TEXT," + // 13: caption
                "'FILE_NAME' TEXT," + // 14: fileName
                "'PROGRESS_STATUS' INTEGER DEFAULT(0)," + // 15: progressStatus
                "'DATA_TRANSFERRED' INTEGER DEFAULT(0)," + // 16: dataTransferred
                "'IS_MULTIPLE_SHARE' INTEGER DEFAULT(0)," + // 17: isMultipleShare
                "'AUDIO_TYPE' TEXT," + // 18: audioType
                "'USERS_JID_FOR_SHARE' TEXT," + // 19: usersJIDForShare
                "'FILE_KEY' TEXT," + // 20: file_key
                "'UPLOADED_PART' INTEGER DEFAULT(0)," + // 21: uploadedFilePart
                "'UPLOADED_DATA_TRANSFERRED' INTEGER DEFAULT(0)," + // 22: uploadedDataTransferred
                "'UPLOAD_REQUEST_RESPONSE' TEXT," + // 23: uploadRequestResponse
                "'DOWNLOADED_DATA_TRANSFERED' INTEGER DEFAULT(0)," + // 24: DownloadedDataTransferred
                "'FILE_UPLOAD_ENCRYPT_STATE' TEXT," + // 25: fileuploadEncryptState
                "'FILE_DOWNLOAD_DECRYPT_STATE' TEXT," + // 26: filedownloadDecryptState
                "'IS_LARGE_FILE' INTEGER DEFAULT(0)," + // 27: isLargeFile
                "'AWS_UPLOADED_FILE_REQUEST_RESPONSE' TEXT," + // 28: awsUploadedFileRequestResponse
                "'DOWNLOAD_URL_REQUEST_RESPONSE' TEXT," + // 29: downloadUrlRequestResponse
                "'UPLOAD_ENCRYPTED_FILE_PATH' TEXT," + // 30: uploadFileEncryptedPath
                "'UPLOAD_PROCESS_TOTAL_PROGRESS' INTEGER DEFAULT(0));"); // 31: uploadProcessTotalProgressValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op instead of an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA_DETAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MediaDetail entity) {
        // Fields skipped below because they are null end up NULL only because of this call. On a
        // statement that was used before, they would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        // If mid is null, parameter 1 stays NULL, and SQLite rejects the row because MID is
        // declared NOT NULL.
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(1, mid);
        }
 
        // Nullable wrapper fields are left unbound when null, so they are stored as NULL and read
        // back as null by the readers.
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(2, duration);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(3, fileSize);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(4, fileType);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(5, fileUrl);
        }
        // Bound with no null check, so these columns get a value on every write. A NULL can only
        // come from rows written by other means, and the readers turn that into 0.
        stmt.bindLong(6, entity.getMediaDownloadStatus());
        stmt.bindLong(7, entity.getMediaUploadStatus());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
 
        String thumbImage = entity.getThumbImage();
        if (thumbImage != null) {
            stmt.bindString(9, thumbImage);
        }
        // Also written unconditionally. On read a NULL width or height becomes 0 for the web sizes
        // and 250 for the Android sizes.
        stmt.bindLong(10, entity.getWebWidth());
        stmt.bindLong(11, entity.getWebHeight());
        stmt.bindLong(12, entity.getAndroidWidth());
        stmt.bindLong(13, entity.getAndroidHeight());
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(14, caption);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(15, fileName);
        }
 
        Long progressStatus = entity.getProgressStatus();
        if (progressStatus != null) {
            stmt.bindLong(16, progressStatus);
        }
 
        Long dataTransferred = entity.getDataTransferred();
        if (dataTransferred != null) {
            stmt.bindLong(17, dataTransferred);
        }
 
        boolean isMultipleShare = entity.isMultipleShare();
        // The flag is stored as 1 or 0; the readers treat any nonzero short as true.
        stmt.bindLong(18, isMultipleShare ? 1L : 0L);
 
        String audioType = entity.getAudioType();
        if (audioType != null) {
            stmt.bindString(19, audioType);
        }
 
        String usersJIDForShare = entity.getUsersJIDForShare();
        if (usersJIDForShare != null) {
            stmt.bindString(20, usersJIDForShare);
        }
 
        String fileKey = entity.getFileKey();
        if (fileKey != null) {
            stmt.bindString(21, fileKey);
        }
        // Written unconditionally at index 22, which is column 21 (UPLOADED_PART).
        stmt.bindLong(22, entity.getUploadedFilePart());
 
        // A null is stored as NULL, but the readers return 0 for a NULL here, so it reads back as
        // 0 rather than null.
        Long uploadedDataTransferred = entity.getUploadedDataTransferred();
        if (uploadedDataTransferred != null) {
            stmt.bindLong(23, uploadedDataTransferred);
        }
 
        String uploadRequestResponse = entity.getUploadRequestResponse();
        if (uploadRequestResponse != null) {
            stmt.bindString(24, uploadRequestResponse);
        }
 
        // Like uploadedDataTransferred, a null stored here reads back as 0.
        Long DownloadedDataTransferred = entity.getDownloadedDataTransferred();
        if (DownloadedDataTransferred != null) {
            stmt.bindLong(25, DownloadedDataTransferred);
        }
 
        String fileuploadEncryptState = entity.getFileuploadEncryptState();
        if (fileuploadEncryptState != null) {
            stmt.bindString(26, fileuploadEncryptState);
        }
 
        String filedownloadDecryptState = entity.getFiledownloadDecryptState();
        if (filedownloadDecryptState != null) {
            stmt.bindString(27, filedownloadDecryptState);
        }
 
        // Written as 1 or 0, so this path never leaves IS_LARGE_FILE as NULL. The readers pass
        // null to the entity only for rows that hold NULL.
        boolean isLargeFile = entity.getIsLargeFile();
        stmt.bindLong(28, isLargeFile ? 1L : 0L);
 
        String awsUploadedFileRequestResponse = entity.getAwsUploadedFileRequestResponse();
        if (awsUploadedFileRequestResponse != null) {
            stmt.bindString(29, awsUploadedFileRequestResponse);
        }
 
        String downloadUrlRequestResponse = entity.getDownloadUrlRequestResponse();
        if (downloadUrlRequestResponse != null) {
            stmt.bindString(30, downloadUrlRequestResponse);
        }
 
        String uploadFileEncryptedPath = entity.getUploadFileEncryptedPath();
        if (uploadFileEncryptedPath != null) {
            stmt.bindString(31, uploadFileEncryptedPath);
        }
        // Index 32 is the last parameter, matching ordinal 31. A new column would follow at 33.
        stmt.bindLong(32, entity.getUploadProcessTotalProgressValue());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, at offset+0. A NULL there gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected MediaDetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row. Columns 0 to 10 are read here and the rest in
        // mediaDetailReadEntity.
        MediaDetail entity = new MediaDetail();
        // No isNull check, because MID is declared NOT NULL and every stored row has a value.
        entity.setMid(cursor.getString(offset + 0));
        entity.setDuration(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFileSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFileType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Status, width and height columns fall back to 0 when NULL, matching their DEFAULT(0).
        entity.setMediaDownloadStatus(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
        entity.setMediaUploadStatus(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWebWidth(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setWebHeight(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        // Must run after the reads above. Together they set each of the 32 columns exactly once.
        mediaDetailReadEntity(entity, cursor, offset);
        return entity;
    }
     
    /**
     * Reads columns 11 to 31 of the row into an entity whose first 11 columns readEntity has
     * already set. Every index is shifted by offset; with offset 32, for example, ANDROID_WIDTH is
     * read from cursor column 43.
     */
    void mediaDetailReadEntity(MediaDetail mediaDetail, Cursor cursor, int offset) {
        // 250 is the same value as the column's DEFAULT(250), so a NULL reads as the value the
        // table would have stored by default.
        mediaDetail.setAndroidWidth(cursor.isNull(offset + 11) ? 250 : cursor.getInt(offset + 11));
        mediaDetail.setAndroidHeight(cursor.isNull(offset + 12) ? 250 : cursor.getInt(offset + 12));
        mediaDetail.setCaption(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        mediaDetail.setFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        mediaDetail.setProgressStatus(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        mediaDetail.setDataTransferred(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // Short-circuits on NULL, so a NULL flag becomes false; otherwise any nonzero value is
        // true.
        mediaDetail.setMultipleShare(!cursor.isNull(offset + 17) && cursor.getShort(offset + 17) != 0);
        mediaDetail.setAudioType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        mediaDetail.setUsersJIDForShare(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        mediaDetail.setFileKey(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        mediaDetail.setUploadedFilePart(cursor.isNull(offset + 21) ? 0 : cursor.getInt(offset + 21));
        // NULL becomes 0 here, while progressStatus and dataTransferred above become null.
        mediaDetail.setUploadedDataTransferred(cursor.isNull(offset + 22) ? 0 : cursor.getLong(offset + 22));
        mediaDetail.setUploadRequestResponse(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        mediaDetail.setDownloadedDataTransferred(cursor.isNull(offset + 24) ? 0 : cursor.getLong(offset + 24));
        mediaDetail.setFileuploadEncryptState(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        mediaDetail.setFiledownloadDecryptState(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // Unlike the multiple-share flag, a NULL here passes null to setIsLargeFile rather than
        // false.
        mediaDetail.setIsLargeFile(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        mediaDetail.setAwsUploadedFileRequestResponse(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        mediaDetail.setDownloadUrlRequestResponse(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        mediaDetail.setUploadFileEncryptedPath(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // Last column, ordinal 31. Both helpers must stay in step with Properties and bindValues
        // when columns change.
        mediaDetail.setUploadProcessTotalProgressValue(cursor.isNull(offset + 31) ? 0 : cursor.getInt(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, MediaDetail entity, int offset) {
        // Overwrites the fields of an existing entity from the row, using the same mapping as the
        // other readEntity, but with the split after column 9.
        entity.setMid(cursor.getString(offset + 0));
        entity.setDuration(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFileSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFileType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMediaDownloadStatus(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
        entity.setMediaUploadStatus(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWebWidth(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        // remReadEntity reads columns 10 to 31, so WEB_HEIGHT is set there rather than here.
        remReadEntity(cursor, entity, offset);
     }

    /**
     * Finishes the in-place read from WEB_HEIGHT at offset+10 onward. Its defaults must match
     * mediaDetailReadEntity so that a new read and a refresh of the same row give equal fields.
     */
    void remReadEntity(Cursor cursor, MediaDetail entity, int offset) {
        // NULL becomes 0, the same as WEB_HEIGHT in readEntity.
        entity.setWebHeight(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        entity.setAndroidWidth(cursor.isNull(offset + 11) ? 250 : cursor.getInt(offset + 11));
        entity.setAndroidHeight(cursor.isNull(offset + 12) ? 250 : cursor.getInt(offset + 12));
        entity.setCaption(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProgressStatus(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setDataTransferred(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // A NULL flag becomes false here too, matching mediaDetailReadEntity.
        entity.setMultipleShare(!cursor.isNull(offset + 17) && cursor.getShort(offset + 17) != 0);
        entity.setAudioType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUsersJIDForShare(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFileKey(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUploadedFilePart(cursor.isNull(offset + 21) ? 0 : cursor.getInt(offset + 21));
        entity.setUploadedDataTransferred(cursor.isNull(offset + 22) ? 0 : cursor.getLong(offset + 22));
        entity.setUploadRequestResponse(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDownloadedDataTransferred(cursor.isNull(offset + 24) ? 0 : cursor.getLong(offset + 24));
        entity.setFileuploadEncryptState(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFiledownloadDecryptState(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // As in mediaDetailReadEntity, a NULL gives null to setIsLargeFile.
        entity.setIsLargeFile(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setAwsUploadedFileRequestResponse(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDownloadUrlRequestResponse(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setUploadFileEncryptedPath(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // NULL becomes 0 for the total upload progress, matching its DEFAULT(0).
        entity.setUploadProcessTotalProgressValue(cursor.isNull(offset + 31) ? 0 : cursor.getInt(offset + 31));
     }

    @Override
    protected void attachEntity(MediaDetail entity) {
        // The base attach runs first, then the entity gets this DAO's session, which is null if
        // the one-argument constructor was used.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MediaDetail entity, long rowId) {
        // The row id is ignored because the key is the text MID, which the entity already holds
        // before insert.
        return entity.getMid();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(MediaDetail entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getMid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets existing MEDIA_DETAIL rows be updated through this DAO, keyed by
        // MID.
        return true;
    }
    
}
