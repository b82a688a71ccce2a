package com.weldalia.zb.uds;

/**
 * Stand-in of the ZB machine API's DTC status: whether the trouble code event is enabled.
 */
public class DtcStatus {
    public final boolean enabled;

    public DtcStatus(boolean enabled) {
        this.enabled = enabled;
    }
}
