// Replacement for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry), with
// only what this app calls: request() answers, as an rxjava2 Observable, whether the host has
// granted every asked permission to the activity. It prompts for nothing.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
