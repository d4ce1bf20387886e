// Stand-in for NetEase IM's sign-in service (com.netease.nimlib.sdk.auth; no registry serves the
// NIM SDK). See NIMClient.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);
}
