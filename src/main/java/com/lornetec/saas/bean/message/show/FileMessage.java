package com.lornetec.saas.bean.message.show;

/**
 * file type message object construction
 */
public class FileMessage extends BaseMessageContent {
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
    public static final int FILE_TYPE_ZIP = 6;

    /**
     * file message object
     */
    private FileResources fileResources;

    /**
     * Returns null until set. Unlike VoiceMessage, no FileResources is created by default, so
     * callers must check before reading the type or path.
     */
    public FileResources getFileResources() {
        return fileResources;
    }

    /**
     * The file type is stored in FileResources. This class's constants match its values 0 to 6,
     * and FILE_TYPE_ZIP equals FILE_TYPE_COMPRESSED.
     */
    public void setFileResources(FileResources fileResources) {
        this.fileResources = fileResources;
    }
}
