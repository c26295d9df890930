package com.velvabex.admanager.model;

/**
 * The ad platform's app credentials, from the server config.
 */
public class AppAdInfo {
    public String appId = "";
    public String appKey = "";
}
