/*
 * Picks the MachineData implementation for the current device from the static DeviceConfig flags,
 * checked in the order SID, ZB, Hydra, so the first true flag wins. ZB falls back to the generic
 * adapter when its GslManager is not connected, and a device matching no flag also gets the
 * generic adapter.
 */
package se.zalredex.communication;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.weldalia.zb.signals.gsl.GslManager;

import se.zalredex.config.DeviceConfig;
import se.zalredex.machine.internal.ZbMachineConnection;

public class Factory {

    private static final String TAG = "CommunicationFactory";

    /**
     * Private constructor, so the class is used only through its static method.
     */
    private Factory() {}

    public static MachineData createMachineData(@NonNull final Context appContext) {
        if (DeviceConfig.IS_SID) {
            return new MachineDataSidAdapter();
        }

        if (DeviceConfig.IS_ZB) {
            final GslManager gslManager = ZbMachineConnection.getGslManager(appContext);

            if (gslManager.isConnected()) {
                return new MachineDataZbAdapter(gslManager);
            } else {
                Log.e(TAG, "ZB failed to connect to Gsl manager fallback to generic adapter");
                return new MachineDataGenericAdapter();
            }
        }

        if (DeviceConfig.IS_HYDRA) {
            return new MachineDataHydraAdapter(new se.zalredex.hydraservices.gslservicelibrary.GslManager(appContext));
        }

        return new MachineDataGenericAdapter();
    }
}
