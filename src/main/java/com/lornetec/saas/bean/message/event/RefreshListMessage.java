/*
 * Event message type adding no fields or codes of its own.
 */
package com.lornetec.saas.bean.message.event;

public class RefreshListMessage extends EventMessage {

}
