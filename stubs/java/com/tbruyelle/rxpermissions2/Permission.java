// Replacement for RxPermissions' Permission (com.tbruyelle.rxpermissions2, not served by any
// registry): the outcome for one permission, as psygarden's PermissionManager reads it.
package com.tbruyelle.rxpermissions2;

public class Permission {

    public boolean granted;
    public boolean shouldShowRequestPermissionRationale;
}
