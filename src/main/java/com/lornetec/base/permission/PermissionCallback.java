package com.lornetec.base.permission;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {

    /**
     * 处理权限允许授权
     *
     * @param permissions  允许授权的权限数组
     * @param isAllGranted true:全部授权；false:部分授权
     */
    void onGranted(List<String> permissions, boolean isAllGranted);


    /**
     * 处理权限拒绝授权
     * @param permissions          拒绝授权的权限数组
     * @param permanentlyDenieds   因拒绝授权且勾选了不再提示的权限数组
     * @param isPermanentlyDenied  判断是否存在拒绝授权且勾选了不再提示
     */
    void onDenied(List<String> permissions, List<String> permanentlyDenieds, boolean isPermanentlyDenied);
}
