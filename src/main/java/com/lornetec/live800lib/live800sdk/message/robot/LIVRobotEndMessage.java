/*
 * Message content with no members; its class alone sets it apart from other content types.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;

public class LIVRobotEndMessage extends LIVMessageContent {
}
