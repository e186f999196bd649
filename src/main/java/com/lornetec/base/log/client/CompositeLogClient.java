/*
 * Fans each write and report out to a list of LogClients that a subclass builds in createClients.
 * Only members implementing ExceptionReporter receive reports.
 */
package com.lornetec.base.log.client;

import android.support.annotation.NonNull;

import com.lornetec.base.log.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组合多个日志客户端
 */
public abstract class CompositeLogClient extends LogClient implements ExceptionReporter {
    /**
     * Must stay without an initializer, because init assigns it from the LogClient constructor,
     * before this class's field initializers would run and overwrite it.
     */
    private List<LogClient> clients;

    @Override
    void init() {
        clients = createClients(new ArrayList<LogClient>(2));
        // An empty list from createClients falls back to a single LogcatClient, so writes still
        // reach logcat.
        if (clients.size() <= 0){
            clients.add(new LogcatClient());
        }
    }

    @Override
    void write(String tag, String message) {
        // Members' write is called directly, so the level check done once in this client's log is
        // not repeated per member.
        for (LogClient logClient:clients) {
            logClient.write(tag,message);
        }
    }

    @Override
    void writeWithThrowable(String tag, String message, Throwable throwable) {
        for (LogClient logClient:clients) {
            logClient.writeWithThrowable(tag,message,throwable);
        }
    }

    @Override
    public void report(Map<String, String> data, Throwable throwable) {
        for (LogClient logClient:clients) {
            if (logClient instanceof ExceptionReporter){
                ((ExceptionReporter) logClient).report(data,throwable);
            }
        }
    }

    @NonNull
    public abstract List<LogClient> createClients(List<LogClient> clients);
}
