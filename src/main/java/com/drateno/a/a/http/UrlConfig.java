/*
 * Builds endpoint URLs for config data, config files and log events from a fixed base for each
 * service. getServerUrl maps a service number to a base, onServer may swap that base's scheme and
 * host for a system property, and each public getter appends its path. The payment and uc bases
 * depend on the private static environment value, which this class never changes from "product".
 */
package com.drateno.a.a.http;

import android.text.TextUtils;

public class UrlConfig {
    private static String environment = "product";
    private static UrlConfig instance = null;
    private boolean debug = false;

    private UrlConfig() {
    }

    public static UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    private String getActivationUrl() {
        return "https://activationcode.api.example";
    }

    private String getConfigFilesUrl() {
        return "https://ocd.api.example/configfiles";
    }

    private String getConfigServerUrl() {
        return "https://olc.api.example";
    }

    private String getLogServerUrl() {
        return "https://da.api.example";
    }

    /**
     * The value "test" selects a plain-http internal address; an empty or any other value selects
     * the https payment base.
     */
    private String getPaymentUrl() {
        if (!TextUtils.isEmpty(environment)) {
            return "test".equals(environment) ? "http://172.16.100.42:8111/payment" : "https://payment.api.example/payment";
        }
        return "https://payment.api.example/payment";
    }

    /**
     * Numbers 1 to 4 pick payment, activation, config server and config files. Case 5 is empty, so
     * it leaves the switch and reaches the log server return. Any other number, 0 included, gives
     * the uc base.
     */
    private String getServerUrl(int type) {
        switch (type) {
            default: {
                return this.getUcUrl();
            }
            case 1: {
                return this.getPaymentUrl();
            }
            case 2: {
                return this.getActivationUrl();
            }
            case 3: {
                return this.getConfigServerUrl();
            }
            case 4: {
                return this.getConfigFilesUrl();
            }
            case 5: 
        }
        return this.getLogServerUrl();
    }

    private String getUcUrl() {
        if (!TextUtils.isEmpty(environment)) {
            return "test".equals(environment) ? "http://172.16.100.42:8111/uc_ap" : "https://uc-ap.api.example/uc_ap";
        }
        return "https://uc-ap.api.example/uc_ap";
    }

    /**
     * With the system property drateno.server set, for example to http://127.0.0.1:8787, the
     * config server, the config files and the log server are all reached there.
     */
    private static String onServer(String url) {
        String base = System.getProperty("drateno.server");
        return TextUtils.isEmpty(base) ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    public String getConfigDataUrl() {
        // The current time in milliseconds is appended as timeTemp, so each URL differs from the
        // one before it.
        return onServer(this.getServerUrl(3)) + "/config/getData?timeTemp=" + System.currentTimeMillis();
    }

    public String getConfigFilesBaseUrl() {
        return onServer(this.getServerUrl(4)) + "/";
    }

    public String getLogEventUrl() {
        return onServer(this.getServerUrl(5)) + "/log/event";
    }
}
