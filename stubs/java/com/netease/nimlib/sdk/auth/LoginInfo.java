// Stand-in for NetEase IM's sign-in details (com.netease.nimlib.sdk.auth; no registry serves the
// NIM SDK). See NIMClient.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account, token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
