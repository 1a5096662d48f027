/*
 * Stores media metadata for one message keyed by mid: file identity and location, dimensions for
 * several targets, upload and download progress, encryption states and sharing data. The class
 * computes nothing itself. Values arrive one by one through setters, because the only constructors
 * are a no-argument one and a mid-only one. setDaoSession attaches the MediaDetailDao that delete,
 * update and refresh use. These three calls throw DaoException while the DAO is null.
 */
package com.norroria.flydatabase.model;

import com.norroria.flydatabase.DaoSession;
import com.norroria.flydatabase.dao.MediaDetailDao;
import com.norroria.shadow.greendao.DaoException;

import java.io.Serializable;

public class MediaDetail implements Serializable {

    private String mid;

    /**
     * duration and file_size are boxed Longs, so an unset value reads as null rather than 0.
     */
    private Long duration;

    private Long file_size;

    private String file_type;

    private String file_key;

    private String file_url;

    /**
     * Download and upload status are plain ints, so a new instance reports 0 for both until a
     * setter runs. This class gives no meaning to the codes and checks no range.
     */
    private int mediaDownloadStatus;

    private int mediaUploadStatus;

    private String local_path;

    private String thumb_image;

    private String caption;

    private String fileName;

    /**
     * The web, android and plain width/height pairs are stored independently. No setter updates
     * one pair from another, so keeping them consistent is up to whoever sets them.
     */
    private int webWidth;

    private int webHeight;

    private int androidWidth;

    private int androidHeight;

    private int width;

    private int height;

    /**
     * progressStatus and dataTransferred are nullable Longs with no bounds check, so any value,
     * including a negative one, is stored as given.
     */
    private Long progressStatus;

    private Long dataTransferred;

    /**
     * The three response strings are kept exactly as set; nothing in this class parses or
     * validates them.
     */
    private String uploadRequestResponse;

    private String awsUploadedFileRequestResponse;

    private String downloadUrlRequestResponse;

    private String uploadFileEncryptedPath;

    /**
     * The encrypt and decrypt states are free-form Strings, not enums, so any text is accepted and
     * stored.
     */
    private String fileuploadEncryptState;

    private String filedownloadDecryptState;

    /**
     * isLargeFile is a primitive boolean, so it is false on a new instance.
     */
    private boolean isLargeFile;

    /**
     * The upload and download counters are kept apart from dataTransferred. Setting one never
     * changes another.
     */
    private Long uploadedDataTransferred;

    private Long downloadedDataTransferred;

    /**
     * uploadedFilePart and uploadProcessTotalProgressValue default to 0, and their setters accept
     * any int.
     */
    private int uploadedFilePart;

    private int uploadProcessTotalProgressValue;

    /**
     * isMultipleShare goes with usersJIDForShare. The recipient JIDs are held as one String, so
     * this class does not fix how several of them are joined.
     */
    private boolean isMultipleShare;

    private String usersJIDForShare;

    private String audioType;

    /**
     * Used for active entity operations.
     */
    private transient MediaDetailDao mediaDetailDao;

    public MediaDetail() {
    }

    /**
     * Only mid is set here. All other ints are 0, booleans false and object fields null until
     * their setters run.
     */
    public MediaDetail(String mid) {
        this.mid = mid;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setDaoSession(DaoSession daoSession) {
        // A null session clears the DAO, which detaches the entity from delete, update and
        // refresh.
        mediaDetailDao = daoSession != null ? daoSession.getMediaDetailDao() : null;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getFileSize() {
        return file_size;
    }

    public void setFileSize(Long file_size) {
        this.file_size = file_size;
    }

    public String getFileType() {
        return file_type;
    }

    public void setFileType(String file_type) {
        this.file_type = file_type;
    }

    public String getFileKey() {
        return file_key;
    }

    public void setFileKey(String file_key) {
        this.file_key = file_key;
    }

    public String getFileUrl() {
        return file_url;
    }

    public void setFileUrl(String file_url) {
        this.file_url = file_url;
    }

    public int getMediaDownloadStatus() {
        return mediaDownloadStatus;
    }

    public void setMediaDownloadStatus(int mediaDownloadStatus) {
        this.mediaDownloadStatus = mediaDownloadStatus;
    }

    public int getMediaUploadStatus() {
        return mediaUploadStatus;
    }

    public void setMediaUploadStatus(int mediaUploadStatus) {
        this.mediaUploadStatus = mediaUploadStatus;
    }

    public String getLocalPath() {
        return local_path;
    }

    public void setLocalPath(String local_path) {
        this.local_path = local_path;
    }

    public String getThumbImage() {
        return thumb_image;
    }

    public void setThumbImage(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getWebWidth() {
        return webWidth;
    }

    public void setWebWidth(int webWidth) {
        this.webWidth = webWidth;
    }

    public int getWebHeight() {
        return webHeight;
    }

    public void setWebHeight(int webHeight) {
        this.webHeight = webHeight;
    }

    public int getAndroidWidth() {
        return androidWidth;
    }

    public void setAndroidWidth(int androidWidth) {
        this.androidWidth = androidWidth;
    }

    public int getAndroidHeight() {
        return androidHeight;
    }

    public void setAndroidHeight(int androidHeight) {
        this.androidHeight = androidHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Long getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(Long progressStatus) {
        this.progressStatus = progressStatus;
    }

    public Long getDataTransferred() {
        return dataTransferred;
    }

    public void setDataTransferred(Long dataTransferred) {
        this.dataTransferred = dataTransferred;
    }

    public String getUploadRequestResponse() {
        return uploadRequestResponse;
    }

    public void setUploadRequestResponse(String uploadRequestResponse) {
        this.uploadRequestResponse = uploadRequestResponse;
    }

    public String getAwsUploadedFileRequestResponse() {
        return awsUploadedFileRequestResponse;
    }

    public void setAwsUploadedFileRequestResponse(String awsUploadedFileRequestResponse) {
        this.awsUploadedFileRequestResponse = awsUploadedFileRequestResponse;
    }

    public String getDownloadUrlRequestResponse() {
        return downloadUrlRequestResponse;
    }

    public void setDownloadUrlRequestResponse(String downloadUrlRequestResponse) {
        this.downloadUrlRequestResponse = downloadUrlRequestResponse;
    }

    public String getUploadFileEncryptedPath() {
        return uploadFileEncryptedPath;
    }

    public void setUploadFileEncryptedPath(String uploadFileEncryptedPath) {
        this.uploadFileEncryptedPath = uploadFileEncryptedPath;
    }

    public String getFileuploadEncryptState() {
        return fileuploadEncryptState;
    }

    public void setFileuploadEncryptState(String fileuploadEncryptState) {
        this.fileuploadEncryptState = fileuploadEncryptState;
    }

    public String getFiledownloadDecryptState() {
        return filedownloadDecryptState;
    }

    public void setFiledownloadDecryptState(String filedownloadDecryptState) {
        this.filedownloadDecryptState = filedownloadDecryptState;
    }

    /**
     * The accessor names follow two styles, getIsLargeFile and setIsLargeFile here but
     * isMultipleShare and setMultipleShare below, and callers must use them as they stand.
     */
    public boolean getIsLargeFile() {
        return isLargeFile;
    }

    /**
     * The Boolean argument is unboxed into the primitive field. A null value therefore throws
     * NullPointerException and leaves the previous value in place.
     */
    public void setIsLargeFile(Boolean isLargeFile) {
        this.isLargeFile = isLargeFile;
    }

    public Long getUploadedDataTransferred() {
        return uploadedDataTransferred;
    }

    public void setUploadedDataTransferred(Long uploadedDataTransferred) {
        this.uploadedDataTransferred = uploadedDataTransferred;
    }

    public Long getDownloadedDataTransferred() {
        return downloadedDataTransferred;
    }

    public void setDownloadedDataTransferred(Long downloadedDataTransferred) {
        this.downloadedDataTransferred = downloadedDataTransferred;
    }

    public int getUploadedFilePart() {
        return uploadedFilePart;
    }

    public void setUploadedFilePart(int uploadedFilePart) {
        this.uploadedFilePart = uploadedFilePart;
    }

    public int getUploadProcessTotalProgressValue() {
        return uploadProcessTotalProgressValue;
    }

    public void setUploadProcessTotalProgressValue(int uploadProcessTotalProgressValue) {
        this.uploadProcessTotalProgressValue = uploadProcessTotalProgressValue;
    }

    public boolean isMultipleShare() {
        return isMultipleShare;
    }

    public void setMultipleShare(boolean multipleShare) {
        isMultipleShare = multipleShare;
    }

    public String getUsersJIDForShare() {
        return usersJIDForShare;
    }

    public void setUsersJIDForShare(String usersJIDForShare) {
        this.usersJIDForShare = usersJIDForShare;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // The detached check runs before any DAO call, so a failed delete never reaches the
        // database.
        if (mediaDetailDao == null)
            throw new DaoException("Entity is detached from DAO context");
        mediaDetailDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        // The same attachment rule applies. After Java deserialization the transient DAO is null
        // until setDaoSession runs again.
        if (mediaDetailDao == null)
            throw new DaoException("Entity is detached from DAO context");
        mediaDetailDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (mediaDetailDao == null)
            throw new DaoException("Entity is detached from DAO context");
        mediaDetailDao.refresh(this);
    }

}
