package com.weldalia.zb.machine;

import android.content.Context;
import android.os.Handler;

import com.weldalia.zb.signals.gsl.GslManager;
import com.weldalia.zb.uds.UdsManager;

/**
 * Stand-in of the ZB machine API's entry point, which the ZB displays provide: it hands out the
 * signal and UDS managers, which answer once connectSync has connected them.
 */
public class GlobalMachineApiManager {
    private final GslManager gslManager = new GslManager();
    private final UdsManager udsManager = new UdsManager();

    public GlobalMachineApiManager(Context context, Handler handler, int machineId, String servicePackage) {
    }

    public boolean connectSync(int timeoutSeconds, boolean autoReconnect) {
        gslManager.connected = true;
        udsManager.connected = true;
        return true;
    }

    public GslManager getGslManager() {
        return gslManager;
    }

    public UdsManager getUdsManager() {
        return udsManager;
    }
}
