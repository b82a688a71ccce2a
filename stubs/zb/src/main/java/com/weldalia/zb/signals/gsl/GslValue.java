package com.weldalia.zb.signals.gsl;

/**
 * Stand-in of the ZB machine API's signal value: a value with the status the machine gave it.
 */
public class GslValue {
    public enum Status {
        STATUS_INIT,
        STATUS_OK,
        STATUS_TIMEOUT,
        STATUS_OUT_OF_RANGE,
        STATUS_ERROR
    }

    private final double value;
    private final Status status;

    public GslValue(double value, Status status) {
        this.value = value;
        this.status = status;
    }

    public double getValue() {
        return value;
    }

    public Status getStatus() {
        return status;
    }
}
