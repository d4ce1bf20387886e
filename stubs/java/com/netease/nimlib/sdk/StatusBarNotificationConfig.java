// Stand-in for NetEase IM's status-bar notification settings (com.netease.nimlib.sdk; no registry
// serves the NIM SDK). The stand-in posts no notification, so the settings hold nothing.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
