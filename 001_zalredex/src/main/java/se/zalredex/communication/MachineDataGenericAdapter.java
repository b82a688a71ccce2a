/*
 * Every read returns a fixed default, and every write or frame registration reports failure.
 */
package se.zalredex.communication;

import androidx.annotation.NonNull;

/**
 * Fallback implementation when no other machine data is available
 */
class MachineDataGenericAdapter implements MachineData {

    /**
     * One shared instance with value 0.0 and SQI_INIT, returned for every id.
     */
    private static final MachineSignal DEFAULT_MACHINE_SIGNAL = new MachineSignal(0.0, MachineSignal.Sqi.SQI_INIT);

    @NonNull
    @Override
    public MachineSignal readSignal(int id) {
        return DEFAULT_MACHINE_SIGNAL;
    }

    @Override
    public boolean writeSignal(int id, double signal) {
        return false;
    }

    @NonNull
    @Override
    public byte[] readRawSignal(int id) {
        // A new empty array is returned on each call.
        return new byte[0];
    }

    @Override
    public boolean writeRawSignal(int id, byte[] signal) {
        return false;
    }

    @Override
    public GflHandler registerFrame(CanBus bus, int id, boolean isExtended, byte maxQueueSize) {
        // Null tells the caller that frame registration is not possible here.
        return null;
    }

    @Override
    public boolean writeFrame(CanBus bus, int id, boolean isExtended, byte[] data) {
        return false;
    }
}
