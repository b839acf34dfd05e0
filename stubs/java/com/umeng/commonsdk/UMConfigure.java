// Stand-in for Umeng's UMConfigure (Umeng SDK, not served): holds the SDK's debug log.
package com.umeng.commonsdk;

import com.umeng.commonsdk.debug.UMLog;

public class UMConfigure {
    public static UMLog umDebugLog = new UMLog();
}
