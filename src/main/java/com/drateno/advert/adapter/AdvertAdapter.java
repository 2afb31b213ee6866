/*
 * Abstract advert type that adds banner hiding, removal and alignment plus ad loading, each tied
 * to an Activity; loadAd also takes an AdvertListener.
 */
package com.drateno.advert.adapter;

import android.app.Activity;

import com.drateno.advert.Advert;

public abstract class AdvertAdapter
extends Advert {
    public abstract void hideBanner(Activity activity);

    public abstract void removeBanner(Activity activity);

    public abstract void loadAd(Activity activity, AdvertListener listener);

    public abstract void setBannerAlign(Activity activity, int align);
}
