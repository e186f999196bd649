/*
 * Event message carrying a code; CLOSE_ALL (0) is its one defined code.
 */
package com.lornetec.saas.bean.message.event;

public class CleanVisitorViewMessage extends EventMessage {

    public static final int CLOSE_ALL = 0;

    public CleanVisitorViewMessage(int code){
        super.setCode(code);
    }


}
