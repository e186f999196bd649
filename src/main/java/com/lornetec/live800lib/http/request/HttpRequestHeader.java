/*
 * Collects the request's header properties plus the file details that HttpRequest.uploadFile
 * records for an upload. The setters refuse empty strings through Preconditions.
 */
package com.lornetec.live800lib.http.request;

import com.lornetec.live800lib.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestHeader {

    /**
     * Header name-value pairs. Putting an existing name replaces its value.
     */
    private Map<String, String> headerProperties;
    private String fileBoundary;
    private String filePath;
    private String fileName;
    /**
     * -1 until an upload records the file's length.
     */
    private long fileLength = -1;

    public HttpRequestHeader() {
        headerProperties = new HashMap<>(4);
    }

    public void putHeaderProperty(String key, String value) {
        Preconditions.checkNotEmpty("key is null.", key);
        Preconditions.checkNotEmpty("value is null.", value);
        headerProperties.put(key, value);
    }

    /**
     * Returns the live map, so changes by the caller show up in this header.
     */
    public Map<String, String> getHeaderProperties() {
        return headerProperties;
    }

    public String getFileBoundary() {
        return fileBoundary;
    }

    public void setFileBoundary(String fileBoundary) {
        Preconditions.checkNotEmpty("file boundary is null.", fileBoundary);
        this.fileBoundary = fileBoundary;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        Preconditions.checkNotEmpty("file path is null.", filePath);
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        Preconditions.checkNotEmpty("file name is null.", fileName);
        this.fileName = fileName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    @Override
    public String toString() {
        return "HttpRequestHeader{" +
                "headerProperty=" + headerProperties +
                ", fileBoundary='" + fileBoundary + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileLength=" + fileLength +
                '}';
    }
}
