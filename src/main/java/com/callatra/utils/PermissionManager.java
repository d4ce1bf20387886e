package com.callatra.utils;

/**
 * 运行时权限：与 com.example.psygarden.newService.PermissionManager 相同（storage 申请读写存储，
 * 授权后回调 PermissionListener.success()）
 */
public class PermissionManager extends com.example.psygarden.newService.PermissionManager {
}
