package se.zalredex.diagnostics;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import se.zalredex.machine.internal.ZbMachineConnection;

/**
 * Address parameters from a map in a given byte order, counting the reads of each name: for the
 * tests of the rules that the configuration and the cache build on the adapters. All else is as
 * the generic adapter has it.
 */
public class MapDiagnostics extends DiagAdapterGeneric {
    public final Map<String, byte[]> parameters = new HashMap<>();
    public final Map<String, Integer> reads = new HashMap<>();
    public boolean writeSucceeds = true;
    private final ByteOrder order;

    public MapDiagnostics(ByteOrder order) {
        super(null);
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
}
