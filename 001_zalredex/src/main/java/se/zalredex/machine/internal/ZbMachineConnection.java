package se.zalredex.machine.internal;

import android.content.Context;

import com.weldalia.zb.machine.GlobalMachineApiManager;
import com.weldalia.zb.signals.gsl.GslManager;
import com.weldalia.zb.uds.UdsManager;

public class ZbMachineConnection {
    /**
     * volatile lets the double-checked null test publish a fully built manager without taking the
     * lock.
     */
    private volatile static GlobalMachineApiManager machineApiManager;

    private ZbMachineConnection() {}

    private static GlobalMachineApiManager getMachineApiManager(Context appContext) {
        if (machineApiManager == null) {
            synchronized (GlobalMachineApiManager.class) {
                if (machineApiManager == null) {
                    // Built and connected once per process and shared by all callers. The first
                    // caller blocks inside the lock until connectSync returns, and only then is
                    // the manager published, so no caller skips the lock to an unconnected one.
                    GlobalMachineApiManager manager = new GlobalMachineApiManager(
                            appContext.getApplicationContext(),
                            null,
                            -1,
                            "com.weldalia.zb.machine");
                    manager.connectSync(5, true);
                    machineApiManager = manager;
                }
            }
        }
        return machineApiManager;
    }

    public static GslManager getGslManager(Context appContext) {
        return getMachineApiManager(appContext).getGslManager();
    }

    public static UdsManager getUdsManager(Context appContext) {
        return getMachineApiManager(appContext).getUdsManager();
    }
}
