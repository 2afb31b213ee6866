/*
 * Chooses which ad network shows each interstitial, rewarded video or banner, and falls back to
 * the next network when one fails. A single shared instance keeps, per ad type, a list of
 * configured networks with target shares taken from the online config, plus an ordered list of
 * codes. Show calls always begin with the first code in that order. init must run first: it stores
 * the activity, then either sets up the adapters at once when a cached config exists or waits for
 * the config broadcast. Each counted show re-sorts the list so networks still below their target
 * share move to the front, and the activity and application lifecycle callbacks are passed on to
 * every adapter.
 */
package com.drateno.advert.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.advert.Advert;
import com.drateno.advert.AdvertLifecycle;
import com.drateno.advert.adapter.AdvertAdapter;
import com.drateno.advert.adapter.AdvertListener;
import com.drateno.advert.adapter2.AdapterFactory;
import com.drateno.advert.adapter2.AdapterFactory.AdType;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.interstitial.InterstitialCallback2;
import com.drateno.advert.interstitial.LoadCallback;
import com.drateno.advert.utils.OnlineConfigUtils;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.analytics.lifecycle.LifecycleBridge;
import com.drateno.logger.Logger;
import com.drateno.onlineconfig.OnlineConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds all playlist and counter state in a single instance from getInstance; the host forwards
 * activity and application callbacks to it through AdvertLifecycle.
 */
public class AdvertManager implements AdvertLifecycle {

    /**
     * One configured network in a playlist. percentage is its target share (0 to 1) worked out
     * from the online weights, order is its 1-based position in the config, and playedCount counts
     * the shows that onAdvertShown recorded for it.
     */
    public class AdvertItem{
        public String advertCode;
        public float percentage;
        public int order;
        public int playedCount = 0;
    }

    /**
     * Created lazily by getInstance and never replaced after that.
     */
    private static AdvertManager instance;
    /**
     * Set by init and read by initAdverts and the config receiver, so both depend on init having
     * run first.
     */
    private Activity activity;
    /**
     * Index 0 is the first network a show tries. The list is built once by initAdvertList and then
     * rebuilt in place by sortAdvertList after each counted show.
     */
    private ArrayList<String> interstitialCodes = new ArrayList<>();//插屏广告播放列表
    private ArrayList<AdvertItem> interstitialItems = new ArrayList<>();//插屏广告配置
    private int interstitialShowCount = 0;                                 // 当前插屏广告的展现总数
    /**
     * Epoch milliseconds of the last interstitial display (event 4). Starting at 0 means the first
     * show passes the interval check.
     */
    private long lastInterstitialShowTime = 0L;
    private ArrayList<String> videoCodes = new ArrayList<>();//视频广告播放列表
    private ArrayList<AdvertItem> videoItems = new ArrayList<>();//视频广告配置
    private ArrayList<String> bannerCodes = new ArrayList<>(); // banner 广告播放列表
    private ArrayList<AdvertItem> bannerItems = new ArrayList<>(); // banner 广告配置
    /**
     * The three per-type totals are the denominators in sortAdvertList and are set back to 0 by
     * initAdverts.
     */
    private int videoShowCount = 0;                                 // 当前视频广告的展现总数

    private int bannerShowCount = 0; // 当前banner广告的展现总数
    /**
     * initAdvertList appends to the lists without clearing them, so this flag is what stops a
     * second load from duplicating every entry.
     */
    private boolean playListLoaded = false; // 广告播放列表是否已经初始化

    /**
     * True only from registration in init until the first unregister. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so both unregister sites
     * check this flag.
     */
    private boolean receiverRegistered = false;

    /**
     * Receives the online-config broadcast when init found no cached config. It sets up the
     * adapters and preloads ads, then resumes all adapters on a Handler tied to the thread that
     * runs onReceive.
     */
    private BroadcastReceiver onlineConfigReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("Yodo1OnlineConfig  接收到广播，初始化广告");
            Logger.info("Yodo1AdvertHelper  在线参数已经获取，初始化广告");
            // Adverts start once, as with a cached config; a later refresh does not start them again.
            if (receiverRegistered) {
                // The flag is cleared before unregistering so that onDestroy does not try to
                // unregister the same receiver again.
                receiverRegistered = false;
                activity.unregisterReceiver(this);
            }
            initAdverts();
            // new Handler() uses the looper of the current thread, so resumeAdverts is queued on
            // the thread that delivered the broadcast, 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumeAdverts(activity);
                }
            }, 500);
        }
    };

    private AdvertManager() {

    }

    /**
     * synchronized ensures that two threads calling at the same time cannot each create an
     * instance.
     */
    public static synchronized AdvertManager getInstance() {
        if (instance == null) {
            instance = new AdvertManager();
        }
        return instance;
    }

    /**
     * 显示 Banner 广告
     *
     * @param activity   活动上下文
     * @param advertCode 广告代码
     * @param intervalMs banner 循环时间
     * @param listener   广告事件监听器
     */
    private void showBannerByChannel(final Activity activity, final String advertCode, final long intervalMs, final AdvertListener listener) {
        Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel call ..." + advertCode);

        // 检查 advertCode 是否为空
        if (TextUtils.isEmpty(advertCode)) {
            Logger.error("Yodo1AdvertHelper, show error, 传入的advertCode为空");
            listener.onAdEvent(0, "advertCode为空", "");
            return;
        }

        // 获取广告适配器
        final AdvertAdapter adapter = (AdvertAdapter) AdapterFactory.getInstance().getAdapters(AdType.Banner).get(advertCode);
        if (adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.loadAd(activity, new AdvertListener() {
                        @Override
                        public void onAdEvent(int errorCode, String message, String advertCode) {
                            Logger.warn("Yodo1AdvertHelper, " + advertCode + "的Banner广告展示失败, 错误原因可能为: " + message + ", errorCode = " + errorCode);
                            // The adapter's own errorCode goes only to the log. The caller always
                            // receives 0.
                            listener.onAdEvent(0, message, advertCode);
                        }
                    });
                }
            });
        } else {
            Logger.error("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            listener.onAdEvent(0, "广告没有引入", advertCode);
        }
    }

    /**
     * 显示插屏广告
     *
     * @param activity   活动上下文
     * @param advertCode 广告代码
     * @param callback   插屏广告回调
     */
    private void showInterstitialByChannel(final Activity activity, final String advertCode, final InterstitialCallback2 callback) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel call ...");

        // 获取适配器
        final InterstitialAdvert advert = (InterstitialAdvert) AdapterFactory.getInstance().getAdapters(AdType.Interstitial).get(advertCode);
        if (advert != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    advert.showInterstitialAdvert(activity, new InterstitialCallback2() {
                        @Override
                        public void onAdvertEvent(int event, String advertCode) {
                            Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel callback, event = " + event + ", advertCode = " + advertCode);
                            // The caller's callback runs before onAdvertShown re-sorts
                            // interstitialCodes, so the caller still sees the order that existed
                            // when the show started.
                            callback.onAdvertEvent(event, advertCode); // 触发正常回调
                            if (event == 0) {
                                Logger.debug("播放完成，预加载下一次");
                                // A show is counted on close (event 0), not on display (event 4).
                                // An interstitial that displays but never reports close does not
                                // change the rotation.
                                onAdvertShown(AdType.Interstitial, advertCode);
                                reloadInterstitial(advert, activity, advertCode);
                            }
                        }

                        @Override
                        public void onAdvertEventDetailed(int event, String message, String advertCode) {
                            Logger.warn("Yodo1AdvertHelper, " + advertCode + "的插屏广告展示失败, 错误原因可能为: " + message + ", errorCode = " + event);
                            callback.onAdvertEventDetailed(event, message, advertCode); // 触发异常回调
                            reloadInterstitial(advert, activity, advertCode); // 重新加载广告
                        }
                    });
                }
            });
        } else {
            Logger.error("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            callback.onAdvertEventDetailed(11, "advertPlugin is null", advertCode); // 广告插件未引入
        }
    }

    /**
     * 显示视频广告
     *
     * @param activity   活动上下文
     * @param advertCode 广告代码
     * @param callback   视频广告回调
     */
    private void showVideoByChannel(final Activity activity, final String advertCode, final VideoCallback2 callback) {
        Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel call ...");

        // 获取视频适配器
        final VideoAdvert advert = (VideoAdvert) AdapterFactory.getInstance().getAdapters(AdType.Video).get(advertCode);
        if (advert != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel showVideoAdvert ： " + advertCode);
                    advert.showVideoAdvert(activity, new VideoCallback2() {
                        @Override
                        public void onAdvertStatus(int status, String advertCode) {
                            Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel callback, event = " + status + ", advertCode = " + advertCode);
                            callback.onAdvertStatus(status, advertCode); // 触发正常回调
                            if (status == 5) {
                                onAdvertShown(AdType.Video, advertCode);
                            } else if (status == 0) {
                                reloadVideo(advert, activity, advertCode);
                            }
                        }

                        @Override
                        public void onAdvertStatusWithMessage(int status, String message, String advertCode) {
                            Logger.warn("Yodo1AdvertHelper, " + advertCode + "的视频广告展示失败, 错误原因可能为: " + message + ", errorCode = " + status);
                            callback.onAdvertStatusWithMessage(status, message, advertCode); // 触发异常回调
                            reloadVideo(advert, activity, advertCode); // 重新加载广告
                        }
                    });
                }
            });
        } else {
            Logger.error("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            callback.onAdvertStatusWithMessage(11, "advertPlugin is null", advertCode); // 广告插件未引入
        }
    }

    /**
     * 通过广播发送广告事件
     *
     * @param context
     * @param event     "DisPlay"、"Click"、"Close"、"ShowFailed"、"Finish"
     * @param advertCode
     */
    private void sendAdvertBroadcast(Context context, String event, String advertCode) {
        Intent intent = new Intent();
        intent.setAction("com.drateno.advert.broadcast");
        intent.putExtra("event",event);
        intent.putExtra("advertCode", advertCode);
        context.sendBroadcast(intent);
    }

    /**
     * Builds the playlist for one ad type from the online config. Each code at index i gets
     * weight[i] divided by the sum of all weights as its target share. Example: weights 2, 1, 1
     * give a total of 4 and shares 0.5, 0.25, 0.25. The initial order is the config order.
     */
    private void initAdvertList(AdType advertType) {
        Logger.debug("Yodo1AdvertHelper, initAdvertList call ...");

        String[] advertCode = OnlineConfigUtils.getAdIds(advertType);  // 加载advert_code列表
        float[] weight = OnlineConfigUtils.getAdRatios(advertType);  // 加载weight列表

        ArrayList<AdvertItem> items;
        ArrayList<String> codes;

        // 根据广告类型确定使用哪个列表
        switch (advertType){
            case Interstitial:
                items = interstitialItems;
                codes = interstitialCodes;
                break;
            case Video:
                items = videoItems;
                codes = videoCodes;
                break;
            case Banner:
                items = bannerItems;
                codes = bannerCodes;
                break;
            default:
                Logger.error("Yodo1AdvertHelper, 初始化播放列表异常， 传入的AdvertType不正确, advertType=" + advertType);
                return;
        }

        // 计算总权重
        float totalWeight = 0;
        for (int i = 0; i < weight.length; i++) {
            totalWeight += weight[i];
        }

        // 遍历并生成广告配置
        for(int i = 0; i < advertCode.length; i++) {
            AdvertItem item = new AdvertItem();
            item.advertCode = advertCode[i];
            item.order = i + 1;

            // 处理权重与advertCode数量不一致的情况
            if(i > weight.length - 1){
                Logger.error("Yodo1AdvertHelper,  发现异常, 权重和播放百分比数组长度不一致！可能后台填写错误或在线参数不同步所致！会导致该家不播放广告，出错的advertCode="+advertCode[i]);
                item.percentage = 0; // 设置播放百分比为 0
            }else{
                item.percentage = weight[i] / totalWeight; // 计算播放百分比
            }

            // The item is appended to the shared field list, which is why loadAdvertPlayList
            // allows this method to run only once.
            items.add(item);
        }

        // 填充播放列表并输出日志
        for(int i = 0; i < items.size(); i++){
            codes.add(items.get(i).advertCode);
            Logger.debug("Yodo1AdvertHelper, 初始化" + advertType + "的播放列表, 序列" + (i + 1) + ":" + codes.get(i));
        }

        Logger.error("Yodo1AdvertHelper, 初始化"+advertType+"播放列表：" + codes.toString());
    }

    /**
     * Records one completed show. The per-type total rises by one, every item whose code matches
     * gets playedCount + 1 (duplicate codes all rise), and the playlist is re-sorted against the
     * new total. Because the total is incremented before sortAdvertList runs, that method never
     * divides by 0.
     */
    private void onAdvertShown(AdType adType, String advertCode) {
        Logger.debug("Yodo1AdvertHelper, showEnd call ...");

        // 检查广告代码是否有效
        if (TextUtils.isEmpty(advertCode)) {
            return; // 直接返回，避免后续操作
        }

        if (adType == AdType.Interstitial) {
            interstitialShowCount++;
            Logger.verbose("Yodo1AdvertHelper, Interstitial总共播放了" + interstitialShowCount + "次");

            for (int i = 0; i < interstitialItems.size(); i++) {
                if (TextUtils.isEmpty(interstitialItems.get(i).advertCode)) {
                    continue; // 跳过无效的广告代码
                }
                if (interstitialItems.get(i).advertCode.equals(advertCode)) {
                    interstitialItems.get(i).playedCount++;
                    Logger.verbose("Yodo1AdvertHelper, 当前" + advertCode + "播放了" + interstitialItems.get(i).playedCount + "次");
                }
            }
            // The items list keeps its config order. Only interstitialCodes is rebuilt.
            sortAdvertList(interstitialItems, interstitialCodes, interstitialShowCount);
        } else if (adType == AdType.Video) {
            videoShowCount++;
            Logger.verbose("Yodo1AdvertHelper, Video总共播放了" + videoShowCount + "次");

            for (int i = 0; i < videoItems.size(); i++) {
                if (TextUtils.isEmpty(videoItems.get(i).advertCode)) {
                    continue;
                }
                if (videoItems.get(i).advertCode.equals(advertCode)) {
                    videoItems.get(i).playedCount++;
                    Logger.verbose("Yodo1AdvertHelper, 当前" + advertCode + "播放了" + videoItems.get(i).playedCount + "次");
                }
            }
            sortAdvertList(videoItems, videoCodes, videoShowCount);
        } else if (adType == AdType.Banner) {
            bannerShowCount++;
            Logger.verbose("Yodo1AdvertHelper, Banner总共播放了" + bannerShowCount + "次");

            for (int i = 0; i < bannerItems.size(); i++) {
                if (bannerItems.get(i).advertCode.equals(advertCode)) {
                    bannerItems.get(i).playedCount++;
                    Logger.verbose("Yodo1AdvertHelper, 当前" + advertCode + "播放了" + bannerItems.get(i).playedCount + "次");
                }
            }
            sortAdvertList(bannerItems, bannerCodes, bannerShowCount);
        }
    }

    /**
     * Rebuilds codes as a stable two-group ordering. Items whose played share (playedCount /
     * showCount) is below their target come first, then all others, each group in config order.
     * Example with A 0.5, B 0.25, C 0.25: after A's first show (total 1) A is at 1.0 and B and C
     * are at 0, giving [B, C, A]. After B then shows (total 2), A at 0.5 and B at 0.5 have both
     * reached their targets, giving [C, A, B].
     */
    private void sortAdvertList(ArrayList<AdvertItem> items, ArrayList<String> codes, int showCount) {
        Logger.debug("Yodo1AdvertHelper, sortAdvert call ...");

        if (codes != null) {
            // The list is cleared in place because the caller passes the field itself, and the
            // show methods and load checks read that same list object.
            codes.clear(); // 清空播放列表
        } else {
            codes = new ArrayList<String>(); // 初始化列表
        }

        List<String> reachedCodes = new ArrayList<String>(); // 存放已达到播放占比的广告

        for (int i = 0; i < items.size(); i++) {
            AdvertItem item = items.get(i);
            // The float cast avoids integer division. Without it, 1/2 would give 0 and every item
            // would look unplayed.
            float percentagePlayed = item.playedCount / (float) showCount; // 计算已播占比

            // 将未达到理论播放占比的广告加入播放列表
            Logger.debug("Yodo1AdvertHelper, " + item.advertCode + " percentage_played : " + percentagePlayed);
            Logger.debug("Yodo1AdvertHelper, " + item.advertCode + " bean.percentage : " + item.percentage);

            if (percentagePlayed < item.percentage) {
                codes.add(item.advertCode);
            } else {
                // 已达到占比的广告暂存
                reachedCodes.add(item.advertCode);
            }
        }

        // 将已达到占比的广告添加到播放列表末尾
        if (reachedCodes.size() > 0) {
            // Networks that have already met their share stay at the end as fallbacks, so a show
            // can still reach them when every network ahead of them fails.
            codes.addAll(reachedCodes);
        }

        // 记录排序后的播放列表
        Logger.verbose("Yodo1AdvertHelper,  排序后 playList : " + codes.toString());
    }

    /**
     * 初始化广告
     */
    private void initAdverts(){
        AdapterFactory.getInstance().init(activity);

        // 数据埋点
        LifecycleBridge.onEvent("InterstitialAdInit", "", "");
        LifecycleBridge.onEvent("VideoAdInit", "", "");
        LifecycleBridge.onEvent("BannerAdInit", "", "");

        // Only the totals are reset. Items and their playedCount survive because the playlists are
        // built once.
        interstitialShowCount = 0;
        videoShowCount = 0;
        bannerShowCount = 0;

        // 加载广告播放列表
        loadAdvertPlayList(activity);

        // 遍历每种广告类型并初始化相应的适配器
        for (AdType advertType : AdType.values()) {
            // The map key, not getAdvertCode(), is the code passed to the preload methods and to
            // analytics. getAdvertCode() is used only in the version log.
            for (Map.Entry<String, Advert> entry : AdapterFactory.getInstance().getAdapters(advertType).entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onCreate(activity);
                    String advertCode = entry.getValue().getAdvertCode();
                    String sdkVersion = entry.getValue().getSDKVersion();

                    // 记录广告SDK的版本号
                    if (TextUtils.isEmpty(sdkVersion)) {
                        Logger.debug(advertCode + "    广告SDK暂未设置版本号");
                    } else {
                        Logger.info(advertCode + "    广告SDK版本号为： " + sdkVersion);
                    }

                    // 初始化并预加载不同类型的广告
                    if (entry.getValue() instanceof InterstitialAdvert) {
                        LifecycleBridge.onEvent("InterstitialAdInitChannel", entry.getKey(), "");
                        reloadInterstitial((InterstitialAdvert)entry.getValue(), activity, entry.getKey());
                    } else if (entry.getValue() instanceof VideoAdvert) {
                        LifecycleBridge.onEvent("VideoAdInitChannel", entry.getKey(), "");
                        reloadVideo((VideoAdvert)entry.getValue(), activity, entry.getKey());
                    } else if(entry.getValue() instanceof AdvertAdapter){
                        LifecycleBridge.onEvent("BannerAdInitChannel", entry.getKey(), "");
                    }
                }
            }
        }
    }

    /**
     * Posts onResume for every adapter of every type to the UI thread, so it can be called from
     * any thread.
     */
    public void resumeAdverts(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 遍历广告类型并恢复广告
                for (AdType advertType : AdType.values()) {
                    for (Map.Entry<String, Advert> entry : AdapterFactory.getInstance().getAdapters(advertType).entrySet()) {
                        if (entry.getValue() != null) {
                            entry.getValue().onResume(activity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies the alignment to each banner code in the playlist that has an adapter, each call
     * posted to the UI thread. Codes with no adapter are only logged. The check at the start
     * returns early when the banner adapter map is null or empty.
     */
    public void setBannerAlign(final Activity activity, final int align) {
        // 检查广告适配器列表是否有效
        if (AdapterFactory.getInstance().getAdapters(AdType.Banner) == null || AdapterFactory.getInstance().getAdapters(AdType.Banner).size() == 0) {
            Logger.error("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
            return;
        }

        Logger.debug("Yodo1AdvertHelper, SetBannerAlign call ...");

        // 遍历所有的banner广告代码
        for (int i = 0; i < bannerCodes.size(); i++) {
            String advertCode = bannerCodes.get(i);
            final AdvertAdapter adapter = (AdvertAdapter) AdapterFactory.getInstance().getAdapters(AdType.Banner).get(advertCode);
            if (adapter != null) {
                // 在 UI 线程设置 banner 的对齐方式
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setBannerAlign(activity, align);
                    }
                });
            } else {
                Logger.debug("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            }
        }
    }

    /**
     * Sets bannerStopped back to false, which dismissBanner and concealBanner set to true. If
     * there are no banner adapters, the banner switch is off, or the playlist is empty, it reports
     * onBannerShowFailed(0) synchronously. Otherwise it loads from bannerCodes[0] and moves down
     * the list on each reported event.
     */
    public void showBannerAd(final Activity activity, final BannerCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showBannerAd call ...");
        LifecycleBridge.onEvent("BannerAdShow", "", "");

        bannerStopped = false;

        // 检查广告适配器列表是否有效
        if (AdapterFactory.getInstance().getAdapters(AdType.Banner) == null || AdapterFactory.getInstance().getAdapters(AdType.Banner).size() == 0) {
            Logger.error("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
            callback.onBannerShowFailed(0);
            return;
        }

        // 检查 banner 广告是否启用
        if (!OnlineConfigUtils.isBannerEnabled()) {
            Logger.warn("Yodo1AdvertHelper, 播放中断， 检查到在线参数开关关闭或者没有获取到在线参数");
            callback.onBannerShowFailed(0);
            return;
        }

        final long intervalMs = OnlineConfigUtils.getBannerIntervalMs();
        Logger.debug("Yodo1AdvertHelper, banner 循环时间 ： " + intervalMs);

        if (bannerCodes == null || bannerCodes.size() <= 0) {
            callback.onBannerShowFailed(0);
            return;
        }
        Logger.info("Yodo1AdvertHelper, playlist_banner = " + bannerCodes.toString());

        // 显示第一个广告
        String advertCode = bannerCodes.get(0);

        // One listener object is created per call and passed back in as this on each fallback, so
        // its fields carry the position in the list across attempts.
        showBannerByChannel(activity, advertCode, intervalMs, new AdvertListener() {

            int channelIndex = 0;
            long lastTime = 0l;
            boolean restarted = false;

            @Override
            public void onAdEvent(int errorCode, String message, String advertCode) {
                // 记录 banner 展示失败的日志
                sendAdvertBroadcast(activity, "ShowFailed", advertCode);
                LifecycleBridge.onEvent("BannerAdShowChannel", advertCode, "failed");

                // 尝试播放下一个 banner 广告
                if (channelIndex < bannerCodes.size() - 1) {
                    channelIndex = channelIndex + 1;
                    String nextCode = bannerCodes.get(channelIndex);
                    Logger.verbose("Yodo1AdvertHelper, 播放异常  nextCode == " + nextCode);
                    showBannerByChannel(activity, nextCode, intervalMs, this);
                } else {
                    // 所有广告播放失败的处理
                    Logger.warn("Yodo1AdvertHelper, 播放异常  banner展示失败 ...");
                    if (restarted) {
                        restarted = false;
                        channelIndex = 0;
                        String firstCode = bannerCodes.get(channelIndex);
                        hideBannerAd(activity);
                        Logger.verbose("Yodo1AdvertHelper, 播放异常  重头开始播 ");
                        showBannerByChannel(activity, firstCode, intervalMs, this);
                    } else {
                        // Every event that reaches this listener comes from showBannerByChannel,
                        // which always passes 0, so this reports 0.
                        callback.onBannerShowFailed(errorCode);
                    }
                }
            }
        });
    }



    /**
     * 使用 appKey 初始化广告管理器
     *
     * @param activity
     * @param appKey
     */
    public void init(final Activity activity, final String appKey) {
        this.activity = activity;

        // 初始化 Lifecycle
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The analytics SDK is initialized on the UI thread, asynchronously with respect
                // to the online-config setup below.
                LifecycleBridge.initSDK(activity, appKey);
            }
        });

        // 获取并初始化在线参数
        OnlineConfig.getInstance().init(activity, appKey);
        if(!OnlineConfig.getInstance().hasConfig()){
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("cn.drateno.broadcastreceiverregister.OnlineConfig");
            // Maximum priority makes this receiver run first if the broadcast is sent as an
            // ordered broadcast.
            intentFilter.setPriority(Integer.MAX_VALUE);
            activity.registerReceiver(onlineConfigReceiver,intentFilter);
            receiverRegistered = true;
        }else{
            // 本地已有在线参数，直接初始化广告
            Logger.debug("Yodo1OnlineConfig 本地有相关数据，初始化广告");
            initAdverts();
        }
    }

    /**
     * 加载广告播放列表
     *
     * @param context 上下文对象
     */
    public void loadAdvertPlayList(Context context) {
        Logger.debug("Yodo1AdvertHelper, loadAdvertPlayList call ...");

        // 检查广告列表是否已经加载
        if (playListLoaded) {
            Logger.debug("Yodo1AdvertHelper, loadAdvertPlayList 确保广告列表只初始化一次");
            return;
        }

        playListLoaded = true; // 标记广告列表已加载

        // 初始化插屏广告列表
        initAdvertList(AdType.Interstitial);

        // 初始化视频广告列表
        initAdvertList(AdType.Video);

        // 初始化Banner广告列表
        initAdvertList(AdType.Banner);
    }


    /**
     * 预加载插屏广告
     *
     * @param adAdvertPlugin 插屏广告插件实例
     * @param activity       活动上下文
     * @param advertCode     广告代码
     */

    public void reloadInterstitial(final InterstitialAdvert adAdvertPlugin, final Activity activity, final String advertCode) {
        LifecycleBridge.onEvent("InterstitialAdReloadChannel", advertCode, "");
        Logger.debug("Yodo1AdvertHelper, reloadInterstitialAdvert ： " + advertCode);

        // 检查网络是否可用
        if (!isNetworkAvailable(activity)) {
            Logger.warn("Yodo1AdvertHelper, 当前网络不可用");
            return; // 网络不可用时直接返回
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adAdvertPlugin.reloadInterstitialAdvert(activity, new LoadCallback() {
                    @Override
                    public void onLoadResult(int result, String code) {
                        switch (result) {
                            case 0:
                                // 预加载失败
                                LifecycleBridge.onEvent("InterstitialAdReloadResultChannel", code, "failed");
                                Logger.info("Yodo1AdvertHelper, reloadInterstitialAdvert 预加载失败, callback, resultCo " + result + ", advertCode = " + code);
                                break;
                            case 1:
                                // 预加载完成
                                LifecycleBridge.onEvent("InterstitialAdReloadResultChannel", code, "finish");
                                Logger.debug("Yodo1AdvertHelper, reloadInterstitialAdvert 预加载完毕, callback, resultCode = " + result + ", advertCode = " + code);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 预加载视频广告
     *
     * @param adVideoPlugin 视频广告插件实例
     * @param activity      活动上下文
     * @param advertCode    广告代码
     */
    public void reloadVideo(final VideoAdvert adVideoPlugin, final Activity activity, final String advertCode) {
        LifecycleBridge.onEvent("VideoAdReloadChannel", advertCode, "");
        Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert ： " + advertCode);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adVideoPlugin.reloadVideoAdvert(activity, new ReloadCallback() {
                    @Override
                    public void onReloadStart(int status, String code) {
                        Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert 开始预加载, callback, eventCode = " + status + ", advertCode = " + code);
                    }

                    @Override
                    public void onReloadResult(int status, String code) {
                        switch (status) {
                            case 1:
                                LifecycleBridge.onEvent("VideoAdReloadResultChannel", code, "finish");
                                Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert 预加载完毕, callback, resultCode = " + status + ", advertCode = " + code);
                                break;
                            case 2:
                                LifecycleBridge.onEvent("VideoAdReloadResultChannel", code, "failed");
                                Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert 预加载失败, callback, resultCode = " + status + ", advertCode = " + code);
                                break;
                        }
                    }
                });
            }
        });
    }

    //=============================================================播放方法实现================================

    /**
     * 显示插屏广告
     *
     * @param activity 活动上下文
     * @param callback 插屏广告回调
     * @return 是否开始展示广告
     */
    public boolean showInterstitialAd(final Activity activity, final InterstitialCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAd call ...");
        LifecycleBridge.onEvent("InterstitialAdShow", "", "");

        // 检查网络是否可用
        if (!isNetworkAvailable(activity)) {
            Logger.warn("Yodo1AdvertHelper, 当前网络不可用");
            LifecycleBridge.onEvent("InterstitialAdShow", "", "failed");
            return false;
        }

        // 检查广告适配器列表是否有效
        if (AdapterFactory.getInstance().getAdapters(AdType.Interstitial) == null || AdapterFactory.getInstance().getAdapters(AdType.Interstitial).size() == 0) {
            Logger.error("Yodo1AdvertHelper, 播放异常, 插屏广告插件引入列表为空, 请检查项目引用");
            LifecycleBridge.onEvent("InterstitialAdShow", "", "failed");
            return false;
        }

        // 检查广告是否被禁用
        if (!OnlineConfigUtils.isInterstitialEnabled()) {
            Logger.warn("Yodo1AdvertHelper, 播放中断， 检查到在线参数开关关闭或者没有获取到在线参数");
            LifecycleBridge.onEvent("InterstitialAdShow", "", "failed");
            return false;
        }

        // 获取广告间隔时间
        final long intervalMs = OnlineConfigUtils.getInterstitialIntervalMs();

        // 检查时间间隔是否已达到
        if (System.currentTimeMillis() - lastInterstitialShowTime < intervalMs) {
            Logger.info("Yodo1AdvertHelper, 播放中断, 检查到两次播放的时间间隔未达到后台所设置的量");
            LifecycleBridge.onEvent("InterstitialAdShow", "", "failed");
            return false;
        }

        // 检查广告播放列表是否为空
        if (interstitialCodes == null || interstitialCodes.size() <= 0) {
            Logger.warn("Yodo1AdvertHelper, 播放失败, 播放列表为空");
            callback.onInterstitialShowFailed(12);
            return false;
        }

        // 获取播放列表中的第一个广告
        String advertCode = interstitialCodes.get(0);
        LifecycleBridge.onEvent("InterstitialAdShowChannel", advertCode, "");
        Logger.warn("Yodo1AdvertHelper, playlist_intersital  " + interstitialCodes.toString() + "   " + advertCode);

        // 显示第一个广告
        showInterstitialByChannel(activity, advertCode, new InterstitialCallback2() {
            boolean ended = false;
            int channelIndex = 0;

            @Override
            public void onAdvertEvent(final int event, final String code) {
                Logger.debug("Yodo1AdvertHelper, showInterstitialAd callback, event = " + event + ", advertCode = " + code);

                switch (event) {
                    case 2:
                        // 广告点击事件
                        sendAdvertBroadcast(activity, "Click", code);
                        callback.onInterstitialClicked();
                        LifecycleBridge.onEvent("InterstitialAdShowResultChannel", code, "click");
                        break;

                    case 4:
                        // 广告展示成功事件
                        lastInterstitialShowTime = System.currentTimeMillis(); // 更新上次展示时间
                        callback.onInterstitialShowSucceeded();
                        sendAdvertBroadcast(activity, "DisPlay", code);
                        break;

                    case 0:
                        // 广告关闭事件
                        sendAdvertBroadcast(activity, "Close", code);
                        callback.onInterstitialClosed();
                        LifecycleBridge.onEvent("InterstitialAdShowResultChannel", code, "close");
                        break;
                }
            }

            @Override
            public void onAdvertEventDetailed(final int event, final String message, final String advertCode) {
                sendAdvertBroadcast(activity, "ShowFailed", advertCode);
                LifecycleBridge.onEvent("InterstitialAdShowResultChannel", advertCode, "failed");

                // 检查是否还有更多广告
                if (channelIndex < interstitialCodes.size() - 1) {
                    channelIndex = channelIndex + 1;
                    String nextCode = interstitialCodes.get(channelIndex);
                    Logger.verbose("Yodo1AdvertHelper, nextCode == " + nextCode);
                    LifecycleBridge.onEvent("InterstitialAdShowChannel", nextCode, "");
                    showInterstitialByChannel(activity, nextCode, this);
                } else {
                    Logger.warn("Yodo1AdvertHelper, 插屏广告展示失败 ...");
                    if (callback != null) {
                        // The failure status from the last network tried is passed to the caller
                        // as the error code.
                        callback.onInterstitialShowFailed(event);
                    }
                }
            }
        });
        return true; // 已开始展示广告
    }

    /**
     * 显示视频广告
     *
     * @param activity 活动上下文
     * @param callback 视频广告回调
     * @return 是否开始展示广告
     */
    public boolean showVideoAd(final Activity activity, final VideoCallback callback) {
        LifecycleBridge.onEvent("VideoAdShow", "", "");
        Logger.debug("Yodo1AdvertHelper, showVideoAd call ...");

        // 检查广告适配器列表是否有效
        if (AdapterFactory.getInstance().getAdapters(AdType.Video) == null || AdapterFactory.getInstance().getAdapters(AdType.Video).size() == 0) {
            Logger.error("Yodo1AdvertHelper, 播放异常, 视频广告插件引入列表为空, 请检查项目引用");
            LifecycleBridge.onEvent("VideoAdShow", "", "failed");
            return false; // 广告适配器列表为空，返回
        }

        // 检查广告是否被禁用
        if (!OnlineConfigUtils.isVideoEnabled()) {
            Logger.warn("Yodo1AdvertHelper, 播放中断， 检查到在线参数开关关闭或者没有获取到在线参数");
            LifecycleBridge.onEvent("VideoAdShow", "", "failed");
            return false; // 广告被禁用，返回
        }

        // 检查广告播放列表是否为空
        if (videoCodes == null || videoCodes.size() <= 0) {
            Logger.warn("Yodo1AdvertHelper, 播放失败, 播放列表为空");
            callback.onVideoShowFailed(12);
            return false; // 播放列表为空，返回
        }

        // 获取播放列表中的第一个广告代码
        final String advertCode = videoCodes.get(0);
        LifecycleBridge.onEvent("VideoAdShowChannel", advertCode, "");
        Logger.info("Yodo1AdvertHelper, playlist_video  " + videoCodes.toString() + "   " + advertCode);

        // 显示视频广告
        showVideoByChannel(activity, advertCode, new VideoCallback2() {
            // This listener is new for each showVideoAd call, so a finish from an earlier video
            // never carries over to this one.
            boolean finished = false; // 标记视频是否已完成
            int channelIndex = 0; // 当前播放的广告索引

            @Override
            public void onAdvertStatus(final int status, final String advertCode) {
                Logger.debug("Yodo1AdvertHelper, showVideoAd callback, event = " + status + ", advertCode = " + advertCode);

                switch (status) {
                    case 2:
                        // 视频广告点击事件
                        sendAdvertBroadcast(activity, "Click", advertCode);
                        LifecycleBridge.onEvent("VideoAdShowResultChannel", advertCode, "click");
                        callback.onVideoClicked();
                        break;

                    case 4:
                        // 视频广告展示事件
                        sendAdvertBroadcast(activity, "DisPlay", advertCode);
                        callback.onVideoShow();
                        break;

                    case 0:
                        // 视频广告关闭事件
                        Logger.info("Video  ad  close ");
                        // Reading finished 500 ms later means a status 5 delivered up to that long
                        // after the close still gives onVideoClosed(true) with a "Finish"
                        // broadcast instead of "Close".
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (finished) {
                                    callback.onVideoClosed(true);
                                    sendAdvertBroadcast(activity, "Finish", advertCode);
                                } else {
                                    callback.onVideoClosed(false);
                                    sendAdvertBroadcast(activity, "Close", advertCode);
                                }
                            }
                        }, 500);
                        // The analytics close event is sent at once, before the delayed callback
                        // decides between finish and close.
                        LifecycleBridge.onEvent("VideoAdShowResultChannel", advertCode, "close");
                        break;

                    case 5:
                        // 视频广告完成事件
                        Logger.info("Video  ad  finish ");
                        finished = true; // 标记为完成状态
                        break;
                }
            }

            @Override
            public void onAdvertStatusWithMessage(int status, String message, String advertCode) {
                sendAdvertBroadcast(activity, "ShowFailed", advertCode);
                LifecycleBridge.onEvent("VideoAdShowResultChannel", advertCode, "failed");

                // 检查是否还有更多广告可以播放
                if (channelIndex < videoCodes.size() - 1) {
                    channelIndex = channelIndex + 1;
                    String nextCode = videoCodes.get(channelIndex);
                    Logger.debug("Yodo1AdvertHelper, nextCode : " + nextCode);
                    showVideoByChannel(activity, nextCode, this); // 尝试播放下一个广告
                } else {
                    Logger.warn("Yodo1AdvertHelper, 视频广告展示失败 ...");
                    if (callback != null) {
                        callback.onVideoShowFailed(status);
                    }
                }
            }
        });
        return true; // 已开始展示广告
    }



    /**
     * 检查插屏广告是否已加载
     *
     * @param activity 活动上下文
     * @return 是否已加载插屏广告
     */
    public boolean isInterstitialLoaded(Activity activity) {
        // 检查是否启用插屏广告
        if (!OnlineConfigUtils.isInterstitialEnabled()) {
            return false; // 插屏广告未启用，返回 false
        }

        // 检查广告播放列表是否有效
        if (interstitialCodes == null || interstitialCodes.size() <= 0) {
            Logger.error("Yodo1AdvertHelper,插屏广告列表为空");
            return false; // 广告列表为空，返回 false
        }

        boolean isLoaded = false;
        // 遍历播放列表，检查每个广告的加载状态
        for (int i = 0; i < interstitialCodes.size(); i++) {
            String advertCode = interstitialCodes.get(i);
            Logger.debug("Yodo1AdvertHelper, adverts_interstitial advertCode" + advertCode);

            // 获取当前广告的插件实例
            InterstitialAdvert advert = (InterstitialAdvert) AdapterFactory.getInstance().getAdapters(AdType.Interstitial).get(advertCode);

            if (advert != null) {
                // 检查广告是否加载成功
                if (advert.interstitialAdvertIsLoaded(activity)) {
                    Logger.debug("Yodo1AdvertHelper,interstitial 预加载完成 " + advertCode);
                    isLoaded = true;
                } else {
                    Logger.debug("Yodo1AdvertHelper,interstitial 预加载失败 " + advertCode);
                    // 广告加载失败，重新加载
                    reloadInterstitial(advert, activity, advertCode);
                }
            }
        }
        return isLoaded; // 是否有广告加载完成
    }

    /**
     * 检查网络是否可用
     *
     * @param context 上下文对象
     * @return 网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // 获取网络连接管理器
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取当前活动的网络信息
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable(); // 返回网络可用状态
            }
        }
        return false; // 网络不可用，返回 false
    }

    /**
     * 检查视频广告是否已加载
     *
     * @param activity 活动上下文
     * @return 是否已加载视频广告
     */
    public boolean isVideoLoaded(Activity activity) {
        Logger.debug("Yodo1AdvertHelper, videoAdIsLoaded call ...");

        // 检查是否启用视频广告
        if (!OnlineConfigUtils.isVideoEnabled()) {
            return false; // 视频广告未启用，返回 false
        }

        // 检查广告播放列表是否有效
        if (videoCodes == null || videoCodes.size() <= 0) {
            Logger.error("Yodo1AdvertHelper,广告列表为空");
            return false; // 广告列表为空，返回 false
        }

        boolean isLoaded = false;
        // 遍历播放列表，检查每个广告的加载状态
        for (int i = 0; i < videoCodes.size(); i++) {
            String advertCode = videoCodes.get(i);
            Logger.debug("Yodo1AdvertHelper, adverts_video advertCode :  " + advertCode);

            // 获取当前广告的插件实例
            VideoAdvert advert = (VideoAdvert) AdapterFactory.getInstance().getAdapters(AdType.Video).get(advertCode);

            if (advert != null) {
                // 检查广告是否加载成功
                if (advert.videoAdvertIsLoaded(activity)) {
                    Logger.debug("Yodo1AdvertHelper, Video 预加载完成 " + advertCode);
                    isLoaded = true;
                } else {
                    Logger.debug("Yodo1AdvertHelper, Video 预加载失败 " + advertCode);
                    // 广告加载失败，重新加载
                    reloadVideo(advert, activity, advertCode);
                }
            }
        }
        return isLoaded;
    }

    //==============================================================banner广告方法封装================================
    public void dismissBanner(final Activity activity) {
        bannerStopped = true;
        removeBannerAd(activity);
    }

    /**
     * Sets bannerStopped like dismissBanner, but asks the adapters to hide the banner rather than
     * remove it.
     */
    public void concealBanner(final Activity activity) {
        bannerStopped = true;
        hideBannerAd(activity);
    }

    /**
     * Set to false by showBannerAd and to true by dismissBanner and concealBanner.
     */
    private boolean bannerStopped;

    /**
     * Calls removeBanner on each banner adapter in the playlist directly on the calling thread.
     * Unlike setBannerAlign, nothing is posted to the UI thread here, so callers that touch views
     * should call from that thread.
     */
    public void removeBannerAd(final Activity activity) {
        Logger.debug("Yodo1AdvertHelper, removeBannerAd call ...");

        // 检查广告插件列表是否有效
        if (AdapterFactory.getInstance().getAdapters(AdType.Banner) == null || AdapterFactory.getInstance().getAdapters(AdType.Banner).size() == 0) {
            Logger.error("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
            return;
        }

        // 遍历所有 banner 广告代码进行移除操作
        for (int i = 0; i < bannerCodes.size(); i++) {
            String advertCode = bannerCodes.get(i);
            final AdvertAdapter adapter = (AdvertAdapter) AdapterFactory.getInstance().getAdapters(AdType.Banner).get(advertCode);
            if (adapter != null) {
                // 移除广告
                adapter.removeBanner(activity);
            }
        }
    }

    /**
     * Calls hideBanner on each banner adapter in the playlist on the calling thread, with the same
     * early return when no banner adapters exist.
     */
    public void hideBannerAd(final Activity activity) {
        Logger.debug("Yodo1AdvertHelper, HideBanner call ...");

        // 检查广告插件列表是否有效
        if (AdapterFactory.getInstance().getAdapters(AdType.Banner) == null || AdapterFactory.getInstance().getAdapters(AdType.Banner).size() == 0) {
            Logger.error("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
            return;
        }

        // 遍历所有 banner 广告代码进行隐藏操作
        for (int i = 0; i < bannerCodes.size(); i++) {
            String advertCode = bannerCodes.get(i);
            final AdvertAdapter adapter = (AdvertAdapter) AdapterFactory.getInstance().getAdapters(AdType.Banner).get(advertCode);
            if (adapter != null) {
                // 隐藏广告
                adapter.hideBanner(activity);
            }
        }
    }

    //====================================================================== Advert Lifecycle接口实现===================================
    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * Runs at application creation, before any activity. It initializes analytics and the online
     * config with the Application. The adapter factory is initialized only if a config is already
     * cached, and then every adapter the factory returns gets onCreateApplication.
     */
    @Override
    public void onCreateApplication(Application app) {
        LifecycleBridge.createApp(app);

        final String appKey = "";
        OnlineConfig.getInstance().init(app, appKey);

        if(OnlineConfig.getInstance().hasConfig()){
            AdapterFactory.getInstance().init(app);
        }

        for (AdType advertType : AdType.values()) {
            for(Map.Entry<String, Advert> entry : AdapterFactory.getInstance().getAdapters(advertType).entrySet()){
                if(entry.getValue() != null){
                    entry.getValue().onCreateApplication(app);
                }
            }
        }
    }

    /**
     * Passes onDestroy to every adapter, then unregisters the config receiver if it is still
     * waiting. The activity passed in must be the one that registered it in init.
     */
    @Override
    public void onDestroy(Activity activity) {

        // 遍历所有类型的广告插件，并调用它们的 onDestroy 方法
        for (AdType advertType : AdType.values()) {
            for(Map.Entry<String, Advert> entry : AdapterFactory.getInstance().getAdapters(advertType).entrySet()){
                if(entry.getValue() != null){
                    entry.getValue().onDestroy(activity);
                }
            }
        }

        // 注销广播接收器
        if(receiverRegistered){
            receiverRegistered = false;
            activity.unregisterReceiver(onlineConfigReceiver);
        }
    }

    /**
     * Adapters are paused before the analytics pause is recorded.
     */
    @Override
    public void onPause(Activity activity) {
        // 遍历所有类型的广告插件，并调用它们的 onPause 方法
        for (AdType advertType : AdType.values()) {
            for(Map.Entry<String, Advert> entry : AdapterFactory.getInstance().getAdapters(advertType).entrySet()){
                if(entry.getValue() != null){
                    entry.getValue().onPause(activity);
                }
            }
        }
        LifecycleBridge.onPause(activity);
    }

    /**
     * Without a cached config the adapters have not been set up yet, and the config receiver
     * resumes them after it runs initAdverts. Each resume also asks the online config to refresh.
     */
    @Override
    public void onResume(Activity activity) {
        if(OnlineConfig.getInstance().hasConfig()){
            resumeAdverts(activity);
        }
        LifecycleBridge.onResume(activity);
        OnlineConfig.getInstance().refresh(activity);
    }

    /**
     * Passes onStart to every adapter of every type, skipping null entries.
     */
    @Override
    public void onStart(Activity activity) {
        // 遍历所有类型的广告插件，并调用它们的 onStart 方法
        for (AdType advertType : AdType.values()) {
            for(Map.Entry<String, Advert> entry : AdapterFactory.getInstance().getAdapters(advertType).entrySet()){
                if(entry.getValue() != null){
                    entry.getValue().onStart(activity);
                }
            }
        }
    }

    /**
     * Passes onStop to every adapter of every type, skipping null entries.
     */
    @Override
    public void onStop(Activity activity) {
        // 遍历所有类型的广告插件，并调用它们的 onStop 方法
        for (AdType advertType : AdType.values()) {
            for(Map.Entry<String, Advert> entry : AdapterFactory.getInstance().getAdapters(advertType).entrySet()){
                if(entry.getValue() != null){
                    entry.getValue().onStop(activity);
                }
            }
        }
    }

}
