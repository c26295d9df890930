package com.velvabex.admanager.model;

/**
 * One entry of an ad type's sequence in the server's AdSequeue. adPlatform is worked out from
 * platform by BaseAdHelper.
 */
public class AdConfigItem {
    public String platform = "";
    public String appid = "";
    public String adPos = "";
    public AdPlatform adPlatform = AdPlatform.Invalid;
}
