package com.drateno.advert.video;

/**
 * 视频广告添加平台回调
 */
public interface VideoCallback2 {

    /**
     *
     * @param status  视频广告的状态
     * @param advertCode 广告平台标识
     */
    public abstract void onAdvertStatus(int status, String advertCode);

    /**
     *
     * @param status  视频广告的状态
     * @param message 广告回调信息
     * @param advertCode 广告平台标识
     */
    public abstract void onAdvertStatusWithMessage(int status, String message, String advertCode);
}
