/*
 * Builds three maps from advert code to adapter instance, one each for interstitial, video and
 * banner adverts. init merges the advert names from all three online weight lists, appends each
 * name to three class-name prefixes, and uses reflection to instantiate whichever of those classes
 * exist and extend the required base type. getAdapters hands out the filled maps, which stay empty
 * until init runs.
 */
package com.drateno.advert.adapter2;

import android.content.Context;
import android.util.Log;

import com.drateno.advert.Advert;
import com.drateno.advert.adapter.AdvertAdapter;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.logger.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdapterFactory {
	public enum AdType {
		Interstitial,
		Video,
		Banner
	}

	private boolean initialized;
	private Map<String, Advert> interstitialAdapters = new HashMap<String, Advert>();
	private Map<String, Advert> videoAdapters = new HashMap<String, Advert>();
	private Map<String, Advert> bannerAdapters = new HashMap<String, Advert>();

	private static AdapterFactory instance = null;

	private AdapterFactory() {
		this.initialized = false;
	}

	public static AdapterFactory getInstance() {
		if (instance == null)
			instance = new AdapterFactory();

		return instance;
	}

	// Adapter class name is the channel prefix followed by the advert code
	private void loadAdapters(Context context, AdapterInfo adapterInfo) {
		// Every prefix is tried with the same merged names, so a name yields an adapter only where
		// its class exists under that prefix.
		String[] adapterNames = getAdapterNames();

		for (int i = 0; i < adapterNames.length; i++) {
			try {
				String className = adapterInfo.className + adapterNames[i];
				Class adapterClass = Class.forName(className);

				if (adapterClass != null) {
					// asSubclass throws if the class lacks the expected supertype, and newInstance
					// needs a no-argument constructor; such failures, like an unknown name, are
					// caught and skip only this name.
					Class subclass = adapterClass.asSubclass(adapterInfo.adapterClass);
					Advert adapter = (Advert)subclass.newInstance();
					// Keyed by the adapter's own code, so if two classes report one code, only the
					// later one is kept.
					adapterInfo.adapters.put(adapter.getAdvertCode(), adapter);

					Logger.debug("AdvertAdapterFactory --- 实例化广告" + className + ", 地址 = " + adapter);
				}
			} catch (Exception e) {

			}
		}
	}

	private String[] getAdapterNames() {
		// Each call also stores the platform's codes in AdvertConfig, which percentage lookups
		// rely on.
		String interstitialNames = AdvertConfig.getWeightConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd);
		String videoNames = AdvertConfig.getWeightConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd);
		String bannerNames = AdvertConfig.getWeightConfigParam(AdvertConfig.AdPlatform.Platform_BannerAd);
		String advertNames = interstitialNames + "," + videoNames + "," + bannerNames;

		// For example "A,B", "B" and "C" give "A,B,B,C"; the set keeps A, B and C once each, in no
		// fixed order.
		String[] names = advertNames.split(",");
		Set<String> actives = new HashSet<String>();

		for (int i = 0; i < names.length; i++) {
			actives.add(names[i]);
		}

		String[] result = actives.toArray(new String[actives.size()]);
		return result;
	}
	
	/**
	 * Returns the factory's own map, not a copy; a null type gives null.
	 */
	public Map<String, Advert> getAdapters(AdType type) {
		Map<String, Advert> result = null;
		if (type == AdType.Interstitial) {
			result = interstitialAdapters;
		} else if (type == AdType.Video) {
			result = videoAdapters;
		} else if (type == AdType.Banner) {
			result = bannerAdapters;
		}

		return result;
	}

	public void init(Context context) {
		if (initialized) {
			Log.i("drateno-games-sdk", "已经初始化广告列表");
			return;
		}

		initialized = true;

		AdapterInfo[] adapterInfos = new AdapterInfo[] {
				new AdapterInfo(AdType.Interstitial, "com.drateno.advert.interstitial.channel.AdvertAdapter", InterstitialAdvert.class, interstitialAdapters),
				new AdapterInfo(AdType.Video, "com.drateno.advert.video.channel.AdvertAdapter", VideoAdvert.class, videoAdapters),
				new AdapterInfo(AdType.Banner, "com.drateno.advert.banner.channel.AdvertAdapter", AdvertAdapter.class, bannerAdapters)
		};

		for (int i = 0; i < adapterInfos.length; i++) {
			loadAdapters(context, adapterInfos[i]);
		}
	}

	private class AdapterInfo {
		public AdType type;
		public String className;
		public Class<?> adapterClass;
		public Map<String, Advert> adapters;

		public AdapterInfo(AdType type, String className, Class<?> adapterClass, Map<String, Advert> adapters) {
			this.type = type;
			this.className = className;
			this.adapterClass = adapterClass;
			this.adapters = adapters;
		}
	}
}
