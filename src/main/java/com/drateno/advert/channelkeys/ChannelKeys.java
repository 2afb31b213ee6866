package com.drateno.advert.channelkeys;

/**
 * Static, shared holders for online-config appId and placementId, both empty.
 */
public class ChannelKeys {
    //在线参数 appId_id
    public static String appId = "";
    //在线参数 placementId
    public static  String placementId = "";
}
