// Stand-in for NetEase IM's request callback (com.netease.nimlib.sdk; no registry serves the NIM
// SDK). See NIMClient.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
