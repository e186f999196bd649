// Stand-in for the Tencent XG push library: a notification the library showed.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
