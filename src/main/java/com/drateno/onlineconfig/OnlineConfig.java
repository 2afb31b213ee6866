/*
 * Fetches remote configuration parameters, keeps them as a JSON string in memory and in the disk
 * cache, and sends a broadcast when they are ready. init stores the app key and context, loads the
 * cached parameters and calls refresh, which sends a signed request at most once every 20 minutes
 * with the cached data identifier. A success reply replaces the parameters, a reply that the local
 * copy is current keeps them, and other failures fall back to a static JSON file. getConfig parses
 * the parameters lazily and keeps the result until the next broadcast clears it.
 */
package com.drateno.onlineconfig;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.a.a.http.HttpRequestSender;
import com.drateno.a.a.http.HttpResponse2;
import com.drateno.a.a.http.ResourceRequest;
import com.drateno.a.a.http.ResponseCallback;
import com.drateno.a.a.http.UrlConfig;
import com.drateno.common.logger.AppInfo;
import com.drateno.logger.DiskCache;
import com.drateno.logger.Logger;
import com.drateno.logger.PreferenceStore;
import com.drateno.logger.PropertiesStore;
import com.drateno.common.logger.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfig {
    private static OnlineConfig instance;
    private Context context;
    private static DiskCache cacheStore;
    /**
     * Time of the last signed fetch; set back to 0 on some failures so that the next refresh
     * fetches again without waiting 20 minutes.
     */
    private static long lastFetchTime = 0;
    /**
     * The parsed form of configParams, built by getConfig and cleared by sendConfigBroadcast.
     */
    public JSONObject cachedConfig = null;
    /**
     * The raw JSON string of the parameters; empty until init or a fetch loads it.
     */
    private String configParams = "";
    private String appKey = "";
    /**
     * When true, both fetches go to a fixed local test address instead of the UrlConfig URLs.
     */
    private boolean useTestServer = false;

    private OnlineConfig() {
    }

    public static OnlineConfig getInstance() {
        if (instance == null) {
            instance = new OnlineConfig();
        }
        return instance;
    }

    /**
     * Builds and sends the signed request. The version comes from the stored appVersion
     * preference, or else from the app's version code. The channel comes from the
     * CHANNEL_CODE_PUBLISH property, then the ChannelCode preference, then a fixed default.
     */
    private void fetchSignedConfig(Context context, String appKey, ResponseCallback callback) {
        if (cacheStore == null) {
            cacheStore = DiskCache.getInstance(context);
        }

        String url = useTestServer ? "http://192.168.1.132:8083/config/getData" : UrlConfig.getInstance().getConfigDataUrl();
        String version = PreferenceStore.getString(context, "appVersion");
        if (TextUtils.isEmpty(version)) {
            version = AppInfo.getVersionCode(context) + "";
        }

        String channel = PropertiesStore.getInstance().getProperty("CHANNEL_CODE_PUBLISH");
        if (TextUtils.isEmpty(channel)) {
            channel = PreferenceStore.getString(context, "ChannelCode");
        }

        if (TextUtils.isEmpty(channel)) {
            channel = "GooglePlay";
        }

        // Tells the server which parameters the device already holds; a missing or empty value, or
        // the text "null", is sent as "0".
        String dataIdentifier = "0";

        if (!TextUtils.isEmpty(cacheStore.get("data_identifer"))) {
            dataIdentifier = cacheStore.get("data_identifer");
        }

        String timestamp = System.currentTimeMillis() + "";
        // The signature covers the app key, version, channel, timestamp and a fixed suffix in that
        // order, so each must match what goes in the body; the data identifier is not signed.
        String signSource = appKey + version + channel + timestamp + "drateno";
        String sign = SignUtil.sign(signSource);
        if (TextUtils.isEmpty(dataIdentifier)) {
            dataIdentifier = "0";
        }
        if (!TextUtils.isEmpty(dataIdentifier) && dataIdentifier.equals("null")) {
            dataIdentifier = "0";
        }
        JSONObject data = new JSONObject();
        try {
            data.put("game_appkey", appKey);
            data.put("version", version);
            data.put("channel", channel);
            data.put("data_identifer", dataIdentifier);
            data.put("timestamp", timestamp);
            data.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        String dataJson = data.toString();
        ResourceRequest request = new ResourceRequest(url);
        request.setRawBody(true);
        request.setBody(dataJson);
        request.setMethod("POST");
        request.configure(1, null, callback);
        HttpRequestSender.getInstance().send(request);

    }

    /**
     * GETs a static JSON file; outside test mode its name is the signed app key plus ".json" under
     * the UrlConfig base URL.
     */
    private void fetchStaticConfig(ResponseCallback callback) {
        String url = useTestServer ? "http://192.168.1.132:8000/" + appKey + ".json" : UrlConfig.getInstance().getConfigFilesBaseUrl() + SignUtil.sign(appKey) + ".json";
        ResourceRequest request = new ResourceRequest(url);
        request.setMethod("GET");
        request.configure(0, null, callback);
        HttpRequestSender.getInstance().send(request);
    }

    /**
     * Fallback after a failed signed fetch. The data replaces the cached parameters only when its
     * identifier is larger than the cached one, with empty counting as 0. Example: 12 against a
     * cached 9 takes the new data, while 9 against 12 reloads the cached parameters. Either way
     * listeners are notified.
     */
    private void loadStaticConfig() {
        fetchStaticConfig(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse2 response) {
                String responseString = response.getBodyText();
                Logger.info("获取CDN在线参数 " + responseString);
                JSONObject json = null;
                try {
                    if (responseString != null) {
                        // Every space in the body is removed before parsing, including spaces
                        // inside string values.
                        json = new JSONObject(responseString.replace(" ", ""));

                        String staticDataIdentifier = json.optString("data_identifer");
                        String dataIdentifier = cacheStore.get("data_identifer");
                        if (TextUtils.isEmpty(dataIdentifier)) {
                            dataIdentifier = "0";
                        }
                        // Identifiers are compared as numbers; one that does not parse fails
                        // like unparsable JSON.
                        long staticIdentifier = Long.valueOf(staticDataIdentifier);
                        long cachedIdentifier = Long.valueOf(dataIdentifier);
                        if (staticIdentifier > cachedIdentifier) {
                            configParams = json.optString("data");

                            cacheStore.put("data_identifer", staticDataIdentifier);
                            cacheStore.put("OnlineConfigParams", configParams);
                        } else {
                            //线上数据不比本地新,直接使用缓存数据即可
                            configParams = cacheStore.get("OnlineConfigParams");
                        }
                        sendConfigBroadcast();//发送广播
                    } else {
                        // A null body sends no broadcast and resets the fetch time, so the next
                        // refresh tries again.
                        lastFetchTime = 0;
                    }

                } catch (JSONException | NumberFormatException e) {
                    // A failure here sends no broadcast and also resets the fetch time.
                    Logger.debug("json解析异常 " + e.getMessage() + "   " + e.getCause());
                    lastFetchTime = 0;
                }
            }
        });
    }

    //发送广播
    private void sendConfigBroadcast() {
        Logger.debug("Yodo1OnlineConfig  拿到在线参数，发送广播");
        // The params may be new, so listeners reading the config get them parsed afresh.
        cachedConfig = null;
        // Uses the context saved by init, so init must have run before any fetch callback arrives.
        Intent intent = new Intent("cn.drateno.broadcastreceiverregister.OnlineConfig");//在线参数广播key
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing without an app key, or within 1200000 ms (20 minutes) of the last fetch.
     * lastFetchTime is set before the request goes out, so a second refresh made while the request
     * is pending is skipped.
     */
    public void refresh(Context context) {

        //在拉取在线参数时，应检测当前这次操作距离上次拉取在线参数是否<=20min，若小于，则不拉取；若大于，则拉取
        Logger.debug("getOnlineConfig " + lastFetchTime);
        if (TextUtils.isEmpty(appKey)) {
            Logger.debug("getOnlineConfig appKey为空");
        } else if (System.currentTimeMillis() - lastFetchTime >= (20 * 60 * 1000)) {
            lastFetchTime = System.currentTimeMillis();
            fetchSignedConfig(context, appKey, new ResponseCallback() {
                @Override
                public void onResponse(HttpResponse2 response) {
                    String responseString = response.getBodyText();
                    JSONObject json = null;
                    try {
                        if (responseString != null) {
                            json = new JSONObject(responseString.replace(" ", ""));
                            // optInt returns 0 for a missing error_code, so such a reply counts as
                            // success.
                            int errorCode = json.optInt("error_code");

                            if (errorCode == 0) {
                                //错误码为0，正常更新在线参数
                                String dataId = json.optString("data_identifer");
                                configParams = json.optString("data");

                                cacheStore.put("data_identifer", dataId);
                                cacheStore.put("OnlineConfigParams", configParams);
                                Logger.debug("获取在线参数 " + configParams);
                                sendConfigBroadcast();//发送广播
                            } else if (errorCode == 10) {
                                //本地参数已是最新，无需更新
                                Logger.debug("本地参数已是最新，无需更新");
                                // The parameters stay as loaded, but listeners are still notified.
                                sendConfigBroadcast();//发送广播
                            } else {
                                //错误码不为0，在线参数拉取异常，需要拉取静态参数
                                Logger.debug("获取在线参数异常,需获取静态参数  ErrorCode： " + errorCode + "    Error : " + json.optString("error"));
                                // lastFetchTime is not reset on this path, so the next signed
                                // fetch waits out the full 20 minutes.
                                loadStaticConfig();
                            }
                        } else {
                            lastFetchTime = 0;
                            //服务器无数据返回，需要拉取静态参数
                            loadStaticConfig();
                        }
                    } catch (JSONException e) {
                        Logger.debug("json解析异常 " + e.getMessage() + "   " + e.getCause());
                        //捕捉到异常，本次拉取失败，需要拉取静态参数,并且清空时间点，以便下次再次拉取
                        lastFetchTime = 0;
                        loadStaticConfig();

                    }
                }
            });
        }
    }

    /**
     * Keeps parameters that are already in memory and otherwise reads the cached ones, so
     * hasConfig and getConfig show the last saved parameters before any fetch returns; a refresh
     * follows only when a key is given.
     */
    public void init(Context context, String appKey) {
        this.appKey = appKey;
        this.context = context;
        cacheStore = DiskCache.getInstance(context);
        if (TextUtils.isEmpty(configParams)) {
            configParams = cacheStore.get("OnlineConfigParams");
        }
        if (!TextUtils.isEmpty(appKey)) {
            refresh(context);
        }
    }

    //返回在线参数
    public JSONObject getConfig() throws JSONException {
        // A parsed object is returned as is until the next broadcast. With no params the result is
        // null.
        if (cachedConfig != null) {
            return cachedConfig;
        }
        if (!TextUtils.isEmpty(configParams)) {
            // If the string is not a JSON object this throws and cachedConfig stays null, so the
            // next call parses again.
            cachedConfig = new JSONObject(configParams);
        }
        return cachedConfig;
    }

    //判断是否有在线参数
    public boolean hasConfig() {
        // True for any non-empty string, even one that getConfig would fail to parse.
        if (TextUtils.isEmpty(configParams)) {
            return false;
        } else return true;
    }
}
