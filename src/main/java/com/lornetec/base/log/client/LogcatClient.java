package com.lornetec.base.log.client;

import android.util.Log;

/**
 * 客户端，输出到终端
 */
public class LogcatClient extends LogClient {

    @Override
    void init() {
    }

    @Override
    public void write(String tag, String message) {
        if (message == null){
            Log.e(tag,null);
        }else{
            // Each chunk of at most 1024 characters becomes its own error-level entry under the
            // same tag.
            String[] items= splitMessage(message);

            for (String item:items) {
                Log.e(tag,item);
            }
        }
    }

    @Override
    public void writeWithThrowable(String tag, String message, Throwable throwable) {
        if (message == null){
            Log.e(tag,null,throwable);
        }else {
            String[] items= splitMessage(message);

            // Every chunk except the last is logged plain; the throwable goes on the last chunk,
            // so its stack trace follows the end of the message.
            for (int i=0;i<items.length-1;i++) {
                String item=items[i];
                Log.e(tag,item);
            }
            // A non-null message always yields at least one chunk, so this branch always runs
            // here.
            if (items.length > 0){
                String lastMsg=items[items.length-1];
                Log.e(tag,lastMsg,throwable);
            }
        }
    }
}
