// Stand-in for NetEase IM's pending request (com.netease.nimlib.sdk; no registry serves the NIM
// SDK). See NIMClient.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
