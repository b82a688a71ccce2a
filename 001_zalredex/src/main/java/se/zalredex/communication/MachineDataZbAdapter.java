/*
 * Serves signal reads from the ZB GslManager: each GslValue becomes a MachineSignal, with its
 * status mapped to an Sqi constant. The other operations return empty values or false. Factory
 * builds this adapter only after the manager reports that it is connected.
 */
package se.zalredex.communication;

import androidx.annotation.NonNull;

import com.weldalia.zb.signals.gsl.GslManager;
import com.weldalia.zb.signals.gsl.GslValue;

class MachineDataZbAdapter implements MachineData {

    /**
     * Unlike in the Hydra adapter, this manager is not checked for null, so a null manager throws
     * on the first read.
     */
    private final GslManager gslManager;

    MachineDataZbAdapter(final GslManager gslManager) {
        this.gslManager = gslManager;
    }

    @NonNull
    @Override
    public MachineSignal readSignal(int id) {
        final GslValue signal = gslManager.readSignal(id);
        return new MachineSignal(signal.getValue(), convertStatus(signal.getStatus()));
    }

    @Override
    public boolean writeSignal(int id, double signal) {
        // TODO implement me
        return false;
    }

    @NonNull
    @Override
    public byte[] readRawSignal(int id) {
        return new byte[0];
    }

    @Override
    public boolean writeRawSignal(int id, byte[] signal) {
        return false;
    }

    @Override
    public GflHandler registerFrame(CanBus bus, int id, boolean isExtended, byte maxQueueSize) {
        return null;
    }

    @Override
    public boolean writeFrame(CanBus bus, int id, boolean isExtended, byte[] data) {
        return false;
    }

    @MachineSignal.Sqi
    private int convertStatus(final GslValue.Status status) {
        switch(status) {
            case STATUS_INIT: return MachineSignal.Sqi.SQI_INIT;
            case STATUS_OK: return MachineSignal.Sqi.SQI_OK;
            case STATUS_TIMEOUT: return MachineSignal.Sqi.SQI_TIMEOUT_ERR;
            case STATUS_OUT_OF_RANGE: return MachineSignal.Sqi.SQI_OUT_OF_RANGE_ERR;
        }

        // A status with no case above ends here as SQI_GEN_ERR. A null status throws
        // NullPointerException at the switch instead.
        return MachineSignal.Sqi.SQI_GEN_ERR;
    }
}
