// Stand-in for the Baidu location SDK's LocationClientOption. Only the scan span changes what the
// stand-in does (GPS, coordinate type and address are always as asked: bd09ll with an address).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean open) {}

    public void setCoorType(String coorType) {}

    public void setIsNeedAddress(boolean need) {}

    /** Milliseconds between fixes; below 1000 only one fix is sent per start/request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
