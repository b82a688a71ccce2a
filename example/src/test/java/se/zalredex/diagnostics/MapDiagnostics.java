package se.zalredex.diagnostics;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import se.zalredex.machine.internal.ZbMachineConnection;

/**
 * Address parameters from a map in a given byte order, counting the reads of each name: for the
 * tests of the rules that the configuration and the cache build on the adapters.
 */
public class MapDiagnostics implements Diagnostics {
    public final Map<String, byte[]> parameters = new HashMap<>();
    public final Map<String, Integer> reads = new HashMap<>();
    public boolean writeSucceeds = true;
    private final ByteOrder order;

    public MapDiagnostics(ByteOrder order) {
        this.order = order;
    }

    /** Forgets the shared Diagnostics and ZB connection, so that the next create starts anew. */
    public static void resetFactory() throws ReflectiveOperationException {
        for (Field field : new Field[]{DiagnosticsFactory.class.getDeclaredField("diagImpl"),
                ZbMachineConnection.class.getDeclaredField("machineApiManager")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @NonNull
    @Override
    public ByteOrder getByteOrder() {
        return order;
    }

    @NonNull
    @Override
    public byte[] readAddressParameter(@NonNull String doid) {
        reads.merge(doid, 1, Integer::sum);
        return parameters.getOrDefault(doid, new byte[0]);
    }

    @Override
    public boolean writeAddressParameter(@NonNull String doid, @NonNull byte[] value) {
        if (writeSucceeds) {
            parameters.put(doid, value);
        }
        return writeSucceeds;
    }

    @Override
    public boolean requestReset() {
        return false;
    }

    @NonNull
    @Override
    public byte[] readDid(@NonNull String did) {
        return new byte[0];
    }

    @Override
    public boolean writeDid(@NonNull String did, @NonNull byte[] value) {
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
