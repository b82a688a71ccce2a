/*
 * Builds a single shared Diagnostics, chosen from the DeviceConfig flags and wrapped in
 * DiagnosticManager. Later calls return the same instance whatever Context they pass. For ZB and
 * Hydra devices the real adapter is first probed for demo mode. The generic DemoDst2-backed
 * adapter is used instead when the probe reports demo mode or, on ZB, when the UDS manager is not
 * connected.
 */
package se.zalredex.diagnostics;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.weldalia.zb.uds.UdsManager;

import java.nio.ByteBuffer;

import se.zalredex.config.DeviceConfig;
import se.zalredex.machine.internal.ZbMachineConnection;

public class DiagnosticsFactory {

    private static final String TAG = "DiagFactory";

    private static Diagnostics diagImpl;

    private DiagnosticsFactory() {
    }

    /**
     * Returns the shared Diagnostics instance, creating the adapter for the current device type on first call.
     * Falls back to the generic demo adapter in demo mode or when no device adapter is available.
     *
     * @return the implementation of the Diagnostics interface.
     */
    public static synchronized Diagnostics create(@NonNull Context appContext) {
        if (diagImpl == null) {
            Diagnostics impl;
            // The SID adapter is used as is, with no connection or demo-mode check.
            if (DeviceConfig.IS_SID) {
                impl = new DiagAdapterSid();
            } else if (DeviceConfig.IS_ZB) {
                UdsManager udsManager = ZbMachineConnection.getUdsManager(appContext);
                if (udsManager.isConnected()) {
                    DiagAdapterZb diagAdapterZb = new DiagAdapterZb(udsManager);
                    // The probe reads through the candidate adapter itself, so it decodes with
                    // that adapter's byte order.
                    if (!isDemoMode(diagAdapterZb)) {
                        impl = diagAdapterZb;
                    } else {
                        impl = new DiagAdapterGeneric(new DemoDst2(appContext));
                    }
                } else {
                    Log.e(TAG,"ZB failed to connect to UDS manager fallback to generic adapter");
                    impl = new DiagAdapterGeneric(new DemoDst2(appContext));
                }
            } else if (DeviceConfig.IS_HYDRA) {
                DiagAdapterHydra diagAdapterHydra = new DiagAdapterHydra(appContext);
                if (!isDemoMode(diagAdapterHydra)) {
                    impl = diagAdapterHydra;
                } else {
                    impl = new DiagAdapterGeneric(new DemoDst2(appContext));
                }
            } else {
                impl = new DiagAdapterGeneric(new DemoDst2(appContext));
            }
            diagImpl = new DiagnosticManager(impl);
        }

        return diagImpl;
    }

    private static boolean isDemoMode(Diagnostics diag) {
        boolean isDemo = false;
        // Decoded in the adapter's byte order; getInt needs at least four bytes and uses only the
        // first four, and an empty read means not demo. For example, big-endian bytes 00 08 00 00
        // give 0x00080000, which has bit 19 set.
        byte[] featureEnable = diag.readAddressParameter("P1M5I");
        if (featureEnable.length > 0) {
            ByteBuffer bb = ByteBuffer.wrap(featureEnable).order(diag.getByteOrder());
            long fe = bb.getInt();
            // bit 19 of the feature enable parameter marks demo mode
            isDemo = (fe >> 19 & 0x01) != 0;
        }
        Log.d(TAG, "checkIfDemoMode: " + isDemo);
        return isDemo;
    }
}
