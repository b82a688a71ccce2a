/*
 * Fallback Diagnostics implementation that only answers address-parameter reads, passing them
 * straight to DemoDst2 so values come from the demo provider. Every write, reset and DTC call
 * reports false without side effects. DID reads yield an empty array and ECU identification is
 * EcuIdData.EMPTY_IDS, so callers get an adapter that can read but never change anything.
 */
package se.zalredex.diagnostics;

import androidx.annotation.NonNull;

import java.nio.ByteOrder;

// Fallback adapter: reads address parameters from the demo provider, all other operations are unsupported.
class DiagAdapterGeneric implements Diagnostics {

    private final DemoDst2 demoDst2;

    DiagAdapterGeneric(DemoDst2 demoDst2) {
        this.demoDst2 = demoDst2;
    }

    @NonNull
    @Override
    public ByteOrder getByteOrder() {
        return ByteOrder.BIG_ENDIAN;
    }

    @NonNull
    @Override
    public byte[] readAddressParameter(@NonNull String doid) {
        // An empty array from DemoDst2 on a miss passes through unchanged.
        return demoDst2.readAddressParameter(doid);
    }

    @Override
    public boolean writeAddressParameter(@NonNull String doid, @NonNull byte[] value) {
        return false;
    }

    @Override
    public boolean requestReset() {
        return false;
    }

    @NonNull
    @Override
    public byte[] readDid(@NonNull String doid) {
        // Returns a fresh empty array on each call rather than a shared constant.
        return new byte[]{};
    }

    @Override
    public boolean writeDid(@NonNull String doid, @NonNull byte[] value) {
        return false;
    }

    @Override
    public boolean setDtc(@NonNull String identifier) {
        return false;
    }

    @Override
    public boolean resetDtc(@NonNull String identifier) {
        return false;
    }

    @NonNull
    @Override
    public EcuIdData getEcuIdData() {
        return EcuIdData.EMPTY_IDS;
    }
}
