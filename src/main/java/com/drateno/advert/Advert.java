package com.drateno.advert;

/**
 * Base of every channel adapter: its advert code and the host's lifecycle.
 */
public abstract class Advert implements AdvertLifecycle {

    public abstract String getAdvertCode();

    /**
     * No adapter sets a version, so the manager logs that none is set.
     */
    public String getSDKVersion() {
        return "";
    }
}
