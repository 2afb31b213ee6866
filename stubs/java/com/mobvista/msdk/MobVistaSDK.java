// Stand-in for the Mobvista SDK object, written from its callers for builds and tests without the vendor SDK.
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {

    public static Map<String, String> configuration;
    public static Context context;

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        MobVistaSDK.configuration = configuration;
        MobVistaSDK.context = context;
    }
}
