// Stand-in for Baidu location's options (com.baidu.location; no registry serves Baidu's location
// SDK). The stand-in LocationClient needs none of them to report its one result, so each setting
// the app makes is taken and dropped.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int span) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
