/*
 * A lazily created singleton that looks up string properties. It returns null with a debug log
 * when no Properties object is loaded.
 */
package com.drateno.logger;

import android.text.TextUtils;

import java.util.Properties;

public class PropertiesStore {

	private static PropertiesStore instance;
	private Properties properties;

	private PropertiesStore() {

	}

	public static PropertiesStore getInstance() {
		if (instance == null) {
			instance = new PropertiesStore();
		}
		return instance;
	}

	public String getProperty(String key) {
		if (properties == null) {
			Logger.debug("get error, yodo1properties is not init ...");
			return null;
		}
		String value = properties.getProperty(key);
		// A null or empty value is logged but still returned as it is.
		if (TextUtils.isEmpty(value)) {
			Logger.debug("yodo1properties, property not found : " + key);
		}
		return value;
	}

}
