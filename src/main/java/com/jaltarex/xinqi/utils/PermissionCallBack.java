package com.jaltarex.xinqi.utils;

/**
 * 描述： 权限申请的回调
 */
public interface PermissionCallBack {

    /**
     * 说明：拥有所有的权限
     */
    void onHasPermission();

    /**
     * 说明：拒绝请求的权限
     */
    void onRefuseRequest(String... refuse);
}
