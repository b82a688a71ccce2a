package com.weldalia.zb.signals.gsl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the ZB machine API's signal manager: reads values with their status from the
 * machine's signal table. A signal the table lacks reads 0 with STATUS_INIT.
 */
public class GslManager {
    /** The machine's signal table by signal id, filled as the machine would. */
    public static final Map<Integer, GslValue> SIGNAL_TABLE = new ConcurrentHashMap<>();

    public boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public GslValue readSignal(int id) {
        return SIGNAL_TABLE.getOrDefault(id, new GslValue(0, GslValue.Status.STATUS_INIT));
    }
}
