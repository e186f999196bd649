/*
 * Plain data holder for one OPERATOR row: OperatorDao builds it from a cursor with the
 * three-argument constructor or refills it through the setters, and reads the getters when binding
 * an insert or update.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

/**
 * An operator met in a chat: the server's id and the photo URL.
 */
public class Operator {

    /**
     * Null until inserted; OperatorDao then stores the generated row id here.
     */
    private Long id;
    private String operatorServerId;
    private String photoRemoteUrl;

    public Operator() {
    }

    public Operator(Long id, String operatorServerId, String photoRemoteUrl) {
        this.id = id;
        this.operatorServerId = operatorServerId;
        this.photoRemoteUrl = photoRemoteUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOperatorServerId() {
        return operatorServerId;
    }

    public void setOperatorServerId(String operatorServerId) {
        this.operatorServerId = operatorServerId;
    }

    public String getPhotoRemoteUrl() {
        return photoRemoteUrl;
    }

    public void setPhotoRemoteUrl(String photoRemoteUrl) {
        this.photoRemoteUrl = photoRemoteUrl;
    }

}
