/*
 * Holds one pending automatic reply: the visitor id, the text, a send counter, a time value and
 * the Disposable of its scheduled subscription.
 */
package com.lornetec.saas.bean;

import io.reactivex.disposables.Disposable;

/**
 * 自动回复的一条待发任务：访客id、内容、已发次数、时间和它的定时订阅
 */
public class AutoMessageBean {
    private String vid;
    private String content;
    /**
     * Starts at 0 and changes only through setNumber.
     */
    private int number;
    private long time;
    /**
     * Disposing it cancels the scheduled send. It is null until setSubscribe is called.
     */
    private Disposable subscribe;

    public AutoMessageBean() {
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Disposable getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Disposable subscribe) {
        this.subscribe = subscribe;
    }
}
