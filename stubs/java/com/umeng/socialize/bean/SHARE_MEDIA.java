// Stand-in for Umeng's share platform list (com.umeng.socialize.bean; no registry serves Umeng
// share): the platforms this app shares to. See com.umeng.socialize.ShareAction.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
