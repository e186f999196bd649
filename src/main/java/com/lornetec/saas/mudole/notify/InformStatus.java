/*
 * Two-state switch per prompt, stored as "1" for ON and "0" for OFF.
 */
package com.lornetec.saas.mudole.notify;

/**
 * desc: 提示音、振动配置状态
 */
public enum InformStatus {
    ON,
    OFF,
}
