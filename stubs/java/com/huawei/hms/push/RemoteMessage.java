// Stand-in for the Huawei HMS push library (not served by Maven Central): a pushed message, which
// the stand-in never produces.
package com.huawei.hms.push;

public class RemoteMessage {
}
