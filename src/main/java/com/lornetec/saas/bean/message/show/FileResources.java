package com.lornetec.saas.bean.message.show;

import java.io.File;

/**
 * file message object
 */
public class FileResources {

    /**
     * unknown file type
     */
    public static final int FILE_TYPE_UNKNOWN = 0;
    /**
     * excel type
     */
    public static final int FILE_TYPE_EXCEL = 1;
    /**
     * word type
     */
    public static final int FILE_TYPE_WORD = 2;
    /**
     * ppt type
     */
    public static final int FILE_TYPE_PPT = 3;
    /**
     * pdf type
     */
    public static final int FILE_TYPE_PDF = 4;
    /**
     * txt type
     */
    public static final int FILE_TYPE_TXT = 5;
    /**
     * compressed type
     */
    public static final int FILE_TYPE_COMPRESSED = 6;
    /**
     * image type
     */
    public static final int FILE_TYPE_IMAGE = 7;
    /**
     * voice type
     */
    public static final int FILE_TYPE_VOICE = 8;
    /**
     * video type
     */
    public static final int FILE_TYPE_VIDEO = 9;

    /**
     * filename(display)
     */
    private String fileName;

    /**
     * local download save address
     */
    private String localPath;

    /**
     * file last modified time
     */
    private Long lastModifyTime;

    /**
     * file size
     */
    private Long fileSize;

    /**
     * File access address
     */
    private String remoteUrl;

    /**
     * fileType : {FILE_TYPE_UNKNOWN, FILE_TYPE_EXCEL, FILE_TYPE_WORD, FILE_TYPE_PPT, FILE_TYPE_PDF, FILE_TYPE_TXT, FILE_TYPE_COMPRESSED, FILE_TYPE_IMAGE, FILE_TYPE_VOICE, FILE_TYPE_VIDEO}
     */
    private int fileType;

    /**
     * local file
     */
    private File file;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Boxed Long, so null means the time was never set, which is different from zero. Callers that
     * unbox it must check for null first.
     */
    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * Boxed like lastModifyTime. A null size means it is unknown, not an empty file.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /**
     * Returns 0, FILE_TYPE_UNKNOWN, when never set. Values 0 to 6 match FileMessage's constants; 7
     * to 9 have no FileMessage counterpart.
     */
    public int getFileType() {
        return fileType;
    }

    /**
     * Stored without a range check, so readers must handle values outside 0 to 9.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Kept separately from localPath. Setting one does not update the other.
     */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
