// Stand-in for the Supersonic ads configuration, for SupersonicAdapter; it only records the settings made.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static SupersonicConfig configObj;

    private boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        if (configObj == null) {
            configObj = new SupersonicConfig();
        }
        return configObj;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        this.clientSideCallbacks = clientSideCallbacks;
    }
}
