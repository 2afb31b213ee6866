package com.drateno.advert.keys;

/**
 * Static, shared holder for the online-config appId; starts empty.
 */
public class ConfigKeys {
    //在线参数 appId_id
    public static String appId = "";
}
