// Stand-in for Baidu's LocationClientOption (Baidu location SDK, not served). The stand-in client
// reports one fix per request from its setting, so these options change nothing.
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setAddrType(String addrType) {
    }

    public void setProdName(String prodName) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPriority(int priority) {
    }
}
