/*
 * Forwards each call to the Hydra GslManager, converting between local and Hydra types: signals
 * through the MachineSignal copy constructor, buses through CanBus.toHydraCanBus, and frame
 * handles by wrapping them in a local GflHandler that shares this manager. A null manager makes
 * reads return empty values and writes return false.
 */
package se.zalredex.communication;

import androidx.annotation.NonNull;

import se.zalredex.hydraservices.gslservicelibrary.GslManager;

class MachineDataHydraAdapter implements MachineData {

    private static final String TAG = "HydraGslManager";

    /**
     * Returned by readSignal only when the manager is null; it has value 0.0 and SQI_INIT.
     */
    private static final MachineSignal EMPTY_SIGNAL = new MachineSignal(0.0, MachineSignal.Sqi.SQI_INIT);

    private final GslManager gslManager;

    public MachineDataHydraAdapter(final GslManager gslManager) {
        this.gslManager = gslManager;
    }

    @NonNull
    @Override
    public MachineSignal readSignal(int id) {
        if (gslManager != null) {
            return new MachineSignal(gslManager.readSignal(id));
        }

        return EMPTY_SIGNAL;
    }

    @Override
    public boolean writeSignal(int id, double signal) {
        if (gslManager != null) {
            return gslManager.writeSignal(id, signal);
        }
        return false;
    }

    @NonNull
    @Override
    public byte[] readRawSignal(int id) {
        if (gslManager != null) {
            return gslManager.readRawSignal(id);
        }

        return new byte[0];
    }

    @Override
    public boolean writeRawSignal(int id, byte[] signal) {
        if (gslManager != null) {
            return gslManager.writeRawSignal(id, signal);
        }
        return false;
    }

    @Override
    public GflHandler registerFrame(CanBus bus, final int id, final boolean isExtended, final byte maxQueueSize) {
        if (gslManager != null) {
            final se.zalredex.hydraservices.gslservicelibrary.GflHandler hydraFrameHandler =
                gslManager.registerFrame(CanBus.toHydraCanBus(bus), id, isExtended, maxQueueSize);

            // No Hydra handle means registration failed, so null is returned instead of a wrapper.
            if (hydraFrameHandler != null) {
                // The manager is passed on so the returned handler can later read and unregister
                // the frame.
                return new GflHandler(hydraFrameHandler, gslManager);
            }
        }

        return null;
    }

    @Override
    public boolean writeFrame(CanBus bus, int id, boolean isExtended, byte[] data) {
        if (gslManager != null) {
            return gslManager.writeFrame(CanBus.toHydraCanBus(bus), id, isExtended, data);
        }

        return false;
    }
}
