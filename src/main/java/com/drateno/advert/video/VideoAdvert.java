package com.drateno.advert.video;

import android.app.Activity;

import com.drateno.advert.Advert;

/**
 * 视频广告抽象父类
 */
public abstract class VideoAdvert extends Advert {

    /**
     * 视频广告是否加载
     *
     * @param activity 当前上下文
     * @return true 表示已经加载，false 表示未加载
     */
    public abstract boolean videoAdvertIsLoaded(Activity activity);

    /**
     * 预加载视频广告
     *
     * @param activity       当前上下文
     * @param reloadCallback 预加载视频广告回调函数
     */
    public abstract void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback);

    /**
     * 显示视频广告
     *
     * @param activity       当前上下文
     * @param videoCallback  视频广告结果回调函数
     */
    public abstract void showVideoAdvert(Activity activity, VideoCallback2 videoCallback);

}
