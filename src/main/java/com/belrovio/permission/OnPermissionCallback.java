/*
 * Receives one of three answers for each requested permission: granted, refused, or refused
 * without a rationale to show.
 */
package com.belrovio.permission;

/**
 * 权限申请结果, 每个权限回调一次
 */
public interface OnPermissionCallback {
    void onRequestAllow(String permissionName);

    void onRequestRefuse(String permissionName);

    void onRequestNoAsk(String permissionName);
}
