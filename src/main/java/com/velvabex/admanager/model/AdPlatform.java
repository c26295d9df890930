/*
 * Enumerates the ad platforms a sequence entry can name, plus Invalid.
 */
package com.velvabex.admanager.model;

public enum AdPlatform {
    Invalid,
    Toutiao,
    Tencent,
    Oppo,
    M4399,
    TopOn,
    GroMore,
    KuaiShou,
    KuaiShouAll,
}
