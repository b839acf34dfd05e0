// Stand-in for Umeng's UMLogDataProtocol (Umeng SDK, not served): a handler of queued work events.
package com.umeng.commonsdk.framework;

public interface UMLogDataProtocol {
    void workEvent(Object data, int what);
}
