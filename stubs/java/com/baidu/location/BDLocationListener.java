// Stand-in for Baidu location's listener (com.baidu.location; no registry serves Baidu's location
// SDK). See LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
