// Stand-in for Baidu location's LocationClient (com.baidu.location; no registry serves Baidu's
// location SDK). Locating the device is not rebuilt: after each start() it reports, once and on
// the main thread, the province, city and district given by the Java system properties
// stub.location.province, stub.location.city and stub.location.district (defaults below) to every
// registered listener, unless stop() comes first; isStarted() tells whether it was started and
// not stopped since. It needs none of the options it is given.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(System.getProperty("stub.location.province", "北京市"),
                    System.getProperty("stub.location.city", "北京市"),
                    System.getProperty("stub.location.district", "东城区"));
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
