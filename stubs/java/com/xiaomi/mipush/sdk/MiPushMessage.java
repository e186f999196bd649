// Stand-in for the Xiaomi MiPush library (not served by Maven Central): a pushed message, which
// the stand-in never produces.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
