/*
 * Keeps a session and custom events in a persisted JSON array and posts that array to a log
 * endpoint. onResume reads back the stored session id, terminal time and duration. It starts a new
 * session when no id is stored or more than 30 s have passed since the last terminal time. It then
 * starts two timers whose tasks only post messages to the handler, which runs the upload and the
 * duration update. trackEvent and the delayed launch record add to the cache through cacheEvent,
 * and onResponse trims the part that was sent. init or onResume must set cacheStore before any
 * event is cached, and init must supply an app key before anything is uploaded.
 */
package com.drateno.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drateno.a.a.http.HttpRequestSender;
import com.drateno.a.a.http.HttpResponse2;
import com.drateno.a.a.http.ResourceRequest;
import com.drateno.a.a.http.ResponseCallback;
import com.drateno.a.a.http.UrlConfig;
import com.drateno.device.DeviceInfo;
import com.drateno.device.FileSizeUtil;
import com.drateno.device.PermissionUtil;
import com.drateno.stats.sdk.internal.device.PhoneInfo;
import com.drateno.logger.DiskCache;
import com.drateno.logger.Logger;
import com.drateno.common.logger.SignUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buffers launch and custom events as one JSON array under a single disk-cache key and uploads the
 * whole array. The events sent are removed only after a response with error_code 0. While
 * resumed, session length is added up every 5 s and persisted.
 */
public class AnalyticsReporter implements ResponseCallback {
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static AnalyticsReporter instance;
    private String deviceId = "";
    private String appKey = "";
    /**
     * Session length in milliseconds, grown by refreshDuration and mirrored to the "duration"
     * cache key; static, so it is shared across the whole process.
     */
    private static long duration = 0;
    /**
     * Set when onResume starts a new session, so the next refreshDuration replaces duration with
     * the latest interval instead of adding to it.
     */
    private static boolean resetDuration = false;
    /**
     * Start of the interval that refreshDuration measures; set at resume and then moved to each
     * tick's time, so each tick counts only the time since the previous one.
     */
    private static long lastResumeTime;
    /**
     * Time of the last duration tick, persisted as "terminaltime" and compared at the next resume
     * against the 30 s session gap.
     */
    private static long terminalTime;
    /**
     * Set only on a successful response and zero until then, so the first upload attempt is never
     * held back by the five-minute check.
     */
    private static long lastUploadTime;
    private static String sessionId = "";
    private final long tickInterval = 5000;
    /**
     * 300000 ms; uploadCachedEvents sends only once at least 297000 ms (this value minus 3000)
     * have passed since lastUploadTime.
     */
    private final long uploadInterval = 5 * 60 * 1000;
    private static DiskCache cacheStore;
    /**
     * The single key under which the whole event array is stored as one JSON string.
     */
    private static String cacheKey = "yodo1cache";
    // How many events, from the start of the cached array, the last upload sent.
    private int sentCount = 0;
    /**
     * The two message codes tell the handler which timer task posted the message.
     */
    final int MSG_UPLOAD = 5000;
    final int MSG_DURATION = 5001;
    /**
     * Handler() binds to the Looper of the thread that creates the reporter, so uploads and
     * duration updates run there rather than on the timer threads.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_UPLOAD:
                    // The reporter passes itself as the callback, so the server reply arrives in
                    // onResponse.
                    uploadCachedEvents(AnalyticsReporter.this);
                    break;
                case MSG_DURATION:
                    refreshDuration();
                    break;
                default:
                    break;
            }
        }
    };

    private AnalyticsReporter() {
    }

    public static AnalyticsReporter getInstance() {
        if (instance == null) {
            instance = new AnalyticsReporter();
        }
        return instance;
    }

    /**
     * Builds the launch record for a new session, appends it to the cache and tries an upload at
     * once. That upload is still held back by an empty app key or by the five-minute check.
     */
    private void saveLaunchEvent(Context context, String session, String previousDuration) {
        JSONObject data = new JSONObject();
        JSONObject launch = new JSONObject();
        try {

            launch.put("sessionid", session);
            launch.put("timestamp", lastResumeTime);
            launch.put("os", "android");
            launch.put("device_id", deviceId);
            launch.put("channel", "GooglePlay");
            String clientVersion = "1.0.0";
            launch.put("client_version", clientVersion);
            launch.put("network", PhoneInfo.getNetworkType(context));
            launch.put("os_version", DeviceInfo.getOsVersion());
            launch.put("phone_version", DeviceInfo.getModel());
            launch.put("device_name", DeviceInfo.getBrand());
            // Hardware and subscriber identifiers are added only when READ_PHONE_STATE is granted;
            // otherwise the record has no mc, imsi, imei or tab keys.
            if (PermissionUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                launch.put("mc", DeviceInfo.getMacAddress(context));
                launch.put("imsi", PhoneInfo.getImsi(context));
                launch.put("imei", PhoneInfo.getImei(context));
                launch.put("tab", PhoneInfo.isTablet(context) ? "1" : "0");
            }

            // The terminal part carries the same session id as the launch, together with the
            // duration string read before onResume reset it. When that string is null,
            // JSONObject.put drops the key.
            JSONObject terminal = new JSONObject();
            terminal.put("sessionid", session);
            terminal.put("duration", previousDuration);
            launch.put("terminal", terminal);

            data.put("launch", launch);
            cacheEvent(data);
            Logger.debug("saveLaunchEvent  : " + data.toString());

            uploadCachedEvents(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts upload attempts; it is only written to the log.
     */
    int callCount = 0;

    /**
     * Sends the whole cached array in one signed POST and records its length in sentCount, so that
     * clearCachedEvents later drops just that prefix. Nothing is sent when appKey is empty, when
     * fewer than 297000 ms have passed since the last success, or when the cache is empty.
     */
    private void uploadCachedEvents(ResponseCallback responseCallback) {
        Logger.debug("Yodo1AnalyticsForDrateno   Update 调用次数  " + (callCount++));

        if (TextUtils.isEmpty(appKey)) {
            Logger.debug("Yodo1AnalyticsForDrateno   appKey为空   中止上报");
        } else {

            Logger.debug("当前时间 ： " + System.currentTimeMillis());
            Logger.debug("上一次上传时间： " + lastUploadTime);

            // 5分钟内不再上传
            if (System.currentTimeMillis() - lastUploadTime < (uploadInterval - 3000)) {
                Logger.debug("Yodo1AnalyticsForDrateno   5min上报一次数据");
            } else {

                String eventString = cacheStore.get(cacheKey);
                if (TextUtils.isEmpty(eventString)) {
                    Logger.debug("Yodo1AnalyticsForDrateno   上报数据为空   中止上报");
                } else {
                    String url = UrlConfig.getInstance().getLogEventUrl();
                    String timestamp = System.currentTimeMillis() + "";
                    // The signed string joins the app key, the timestamp that is also put in the
                    // body, and a fixed suffix, so the body's timestamp and sign both come from
                    // this one value.
                    String signSource = appKey + timestamp + "logupload";
                    String sign = SignUtil.sign(signSource);

                    JSONObject data = new JSONObject();
                    try {
                        JSONArray events = new JSONArray(eventString);
                        // sentCount is taken at send time, so events cached after this point fall
                        // beyond it and survive the clear.
                        sentCount = events.length();
                        data.put("game_appkey", appKey);
                        data.put("timestamp", timestamp);
                        data.put("data", events);
                        data.put("sdk_version", "1.0.0");
                        data.put("sign", sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String dataJson = data.toString();
                    ResourceRequest request = new ResourceRequest(url);
                    request.setRawBody(true);
                    request.setBody(dataJson);
                    request.setMethod("POST");
                    request.configure(1, null, responseCallback);
                    HttpRequestSender.getInstance().send(request);
                }
            }
        }
    }

    /**
     * Reads the stored array, appends the event and writes the whole array back. An empty or
     * unparsable stored value starts a fresh array, so the new array holds only this event.
     */
    private void cacheEvent(JSONObject data) {
        JSONArray eventArray;
        String dataStr = cacheStore.get(cacheKey);
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                eventArray = new JSONArray(dataStr);
            } catch (JSONException e) {
                eventArray = new JSONArray();
            }
        } else {
            eventArray = new JSONArray();
        }

        eventArray.put(data);
        cacheStore.put(cacheKey, eventArray.toString());
        Logger.debug("事件数据已成功缓存至本地");
    }

    //刷新持续时长
    public static void refreshDuration() {
        //每5秒处理持续时长的逻辑
        terminalTime = System.currentTimeMillis();
        // Example: a resume at 1000 and a tick at 6000 give currentDuration 5000 and move
        // lastResumeTime to 6000; a tick at 11000 then adds another 5000, for a duration of 10000.
        long currentDuration = terminalTime - lastResumeTime;
        lastResumeTime = terminalTime;
        // The first tick after a new session replaces the total instead of adding to it.
        if (resetDuration) {
            duration = currentDuration;
            resetDuration = false;
        } else {
            duration += currentDuration;
        }
        // Both values are written on every tick so that the next onResume can read the last total
        // and the time of the last tick.
        cacheStore.put("duration", duration + "");
        cacheStore.put("terminaltime", terminalTime + "");
        Logger.debug("本地缓存数据刷新  terminaltime : " + terminalTime);
        Logger.debug("本地缓存数据刷新  currentduration : " + currentDuration);
        Logger.debug("本地缓存数据刷新  duration : " + duration);
    }

    //清空已上报的事件缓存
    private void clearCachedEvents() {
        // Events cached while the request was out stay for the next upload.
        JSONArray rest = new JSONArray();
        try {
            String dataStr = cacheStore.get(cacheKey);
            // Example: the upload sent 3 events and 2 more were cached since; the stored array now
            // holds 5, and entries 3 and 4 are kept.
            JSONArray events = new JSONArray(TextUtils.isEmpty(dataStr) ? "[]" : dataStr);
            for (int i = sentCount; i < events.length(); i++) {
                rest.put(events.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reset so that a later clear without a new upload keeps every entry.
        sentCount = 0;
        if (rest.length() > 0) {
            cacheStore.put(cacheKey, rest.toString());
        } else {
            // With nothing left the key is removed, so the next uploadCachedEvents finds the cache
            // empty and sends nothing.
            cacheStore.remove(cacheKey);
        }
        Logger.debug("上报成功，删除本地缓存事件数据");
    }

    /**
     * Restores the stored session state and decides whether this resume starts a new session.
     * Example: a stored terminal time of 100000 and a resume at 131000 give a gap of 31000, which
     * is over 30000, so a new session begins.
     */
    public void onResume(final Activity activity) {
        if (cacheStore == null) {
            cacheStore = DiskCache.getInstance(activity);
            deviceId = DeviceInfo.getDeviceId(activity);
        }

        lastResumeTime = System.currentTimeMillis();
        sessionId = cacheStore.get("sessionid");
        String tempTerminalTime = cacheStore.get("terminaltime");
        final String tempDuration = cacheStore.get("duration");
        // Missing values read as 0; a first run has no session id either, so it always takes the
        // new-session branch.
        terminalTime = TextUtils.isEmpty(tempTerminalTime) ? 0 : Long.valueOf(tempTerminalTime);
        duration = TextUtils.isEmpty(tempDuration) ? 0 : Long.valueOf(tempDuration);
        Logger.debug("launchdata   onResume: " + (!TextUtils.isEmpty(sessionId) && lastResumeTime - terminalTime > 30 * 1000));
        if (TextUtils.isEmpty(sessionId) || (!TextUtils.isEmpty(sessionId) && lastResumeTime - terminalTime > 30 * 1000)) {
            //无sessionid或距上次记录超过30秒时，用设备号和当前时间戳组合成新的sessionid
            sessionId = deviceId + System.currentTimeMillis();
            cacheStore.put("sessionid", sessionId);
            // Read before the reset below, so the launch record reports the length of the session
            // that just ended.
            final String savedDuration = cacheStore.get("duration");
            cacheStore.put("duration", "0");
            duration = 0;
            resetDuration = true;
            Logger.debug("launchdata   duration onResume: " + savedDuration);
            Logger.debug("launchdata  sessionid onResume: " + sessionId);

            // The launch record is saved one second later on a handler bound to the calling
            // thread; run reads the sessionId field at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveLaunchEvent(activity, sessionId, savedDuration);
                }
            }, 1000);
        }
        // Both timers fire once right away and then every five minutes and every five seconds,
        // until onPause cancels them.
        startUploadTimer();
        startDurationTimer();

    }

    /**
     * Stores the app key that gates uploads and sets up the cache if onResume has not already done
     * so.
     */
    public void init(Activity activity, String appKey) {
        this.appKey = appKey;
        if (cacheStore == null) {
            cacheStore = DiskCache.getInstance(activity);
            deviceId = DeviceInfo.getDeviceId(activity);
        }

        File path = new File(activity.getCacheDir(), "Yodo1Cache");
        long folderSizeMb = FileSizeUtil.getFolderSizeMb(path);
        // If the cache folder is larger than 10 MB, the disk cache is cleared.
        if (folderSizeMb > 10) {
            if (cacheStore != null) {
                cacheStore.clear();
            }
        }

    }

    public void onApplicationCreate(Application application) {
    }

    /**
     * Only a parsable body with error_code 0 clears the sent events and starts the five-minute
     * wait; optInt also returns 0 when the key is missing. Any other code, an empty body or bad
     * JSON leaves the cache and lastUploadTime unchanged, so the next upload message tries again.
     */
    @Override
    public void onResponse(HttpResponse2 response) {
        String rspString = response.getBodyText();
        Logger.debug("游戏事件 上报结果： " + rspString);
        if (!TextUtils.isEmpty(rspString)) {
            try {
                JSONObject json = new JSONObject(rspString);
                int errorCode = json.optInt("error_code");
                if (errorCode == 0) {
                    Logger.debug("游戏事件 上报成功 ");
                    clearCachedEvents();
                    lastUploadTime = System.currentTimeMillis();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("游戏事件 上报失败  返回数据为空 ");
        }


    }

    /**
     * Wraps the parameters in an event stamped with the current session id, device id and time,
     * then caches it without uploading. Entries with null values are skipped, and data itself must
     * not be null.
     */
    public void trackEvent(String eventId, HashMap<String, Object> data) {
        JSONObject event = new JSONObject();
        JSONObject parameter = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : data.entrySet()) {

                if (entry.getValue() != null) {
                    parameter.put(entry.getKey(), entry.getValue());
                }
            }

            event.put("sessionid", sessionId);
            event.put("timestamp", System.currentTimeMillis());
            event.put("device_id", deviceId);
            event.put("eventid", eventId);
            event.put("event_data", parameter);
            dataJson.put("event", event);

            cacheEvent(dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug("eventdata  dataJson : " + dataJson.toString());

    }

    /**
     * Counts the time since the last tick before stopping the timers, so the saved terminal time
     * is the moment of pause that the next onResume measures its 30 s gap from.
     */
    public void onPause(Activity activity) {
        refreshDuration();
        stopTimers();
    }

    /**
     * Held statically so that stopTimers can cancel whatever the start methods created.
     */
    private static TimerTask uploadTask;
    private static Timer uploadTimer;
    private static TimerTask durationTask;
    private static Timer durationTimer;

    public void startUploadTimer() {
        // The task runs on the Timer's own thread and only posts MSG_UPLOAD to the handler.
        uploadTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = MSG_UPLOAD;
                handler.sendMessage(message);
            }
        };
        uploadTimer = new Timer();
        uploadTimer.schedule(uploadTask, 0, uploadInterval);
    }

    public void startDurationTimer() {
        // Same pattern as the upload timer, posting MSG_DURATION every five seconds.
        durationTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = MSG_DURATION;
                handler.sendMessage(message);
            }
        };
        durationTimer = new Timer();
        durationTimer.schedule(durationTask, 0, tickInterval);
    }

    /**
     * Cancels each Timer and its task and clears the references, so a repeated call does nothing.
     */
    public void stopTimers() {
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
        if (durationTask != null) {
            durationTask.cancel();
            durationTask = null;
        }
    }
}
