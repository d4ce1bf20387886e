// Stand-in for Baidu location's options (com.baidu.location; no registry serves Baidu's location
// SDK). It keeps every setting the app makes, so a test or a run can see them; the stand-in
// LocationClient needs none of them to report its one result.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public LocationMode locationMode;
    public String coorType;
    public int scanSpan;
    public boolean isNeedAddress, openGps, locationNotify, isNeedLocationDescribe,
            isNeedLocationPoiList, ignoreKillProcess, ignoreCacheException, enableSimulateGps;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        isNeedLocationPoiList = need;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    public void setEnableSimulateGps(boolean enable) {
        enableSimulateGps = enable;
    }
}
