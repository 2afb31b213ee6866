package com.drateno.advert.callback;

/**
 * The game's banner event.
 */
public interface BannerCallback {
    void onBannerShowFailed(int errorCode);
}
