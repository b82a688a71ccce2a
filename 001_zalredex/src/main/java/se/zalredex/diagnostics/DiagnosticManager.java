package se.zalredex.diagnostics;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import java.nio.ByteOrder;

/**
 * Wraps the chosen adapter and caches parameter values and ECU ids. All other calls pass straight
 * through.
 */
class DiagnosticManager implements Diagnostics {

    private final Diagnostics diagImpl;
    private final ArrayMap<String, byte[]> dstCache = new ArrayMap<>();
    /** Successful writes so far, so that a read that a write overtook does not cache its value. */
    private int writeCount;
    private EcuIdData ecuIdData;


    public DiagnosticManager(Diagnostics diagImpl) {
        this.diagImpl = diagImpl;
    }

    @NonNull
    @Override
    public ByteOrder getByteOrder() {
        return diagImpl.getByteOrder();
    }

    @NonNull
    @Override
    public byte[] readAddressParameter(@NonNull String doid) {
        // Cache keys are upper-cased, so names that differ only in case share one entry. The
        // adapter still receives the name as given.
        String name = doid.toUpperCase();

        // serve cached values so repeated reads don't hit the implementation every time
        int writesBeforeRead;
        synchronized(dstCache) {
            byte[] value = dstCache.get(name);
            if (value != null) {
                return value;
            }
            writesBeforeRead = writeCount;
        }

        // read outside the lock; concurrent callers may read the same parameter more than once
        byte[] value = diagImpl.readAddressParameter(doid);

        synchronized(dstCache) {
            // Empty results from a failed read are not cached, so the next read tries again. Nor
            // is a value read while a write succeeded, as it may be the one the write replaced.
            if (value.length > 0 && writesBeforeRead == writeCount) {
                dstCache.put(name, value);
            }
        }

        return value;
    }

    @Override
    public boolean writeAddressParameter(@NonNull String doid, @NonNull byte[] value) {
        if (diagImpl.writeAddressParameter(doid, value)) {
            synchronized(dstCache) {
                // Only a successful write drops the cached entry, so the next read fetches the new
                // value.
                dstCache.remove(doid.toUpperCase());
                writeCount++;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveDataToFlash() {
        return diagImpl.saveDataToFlash();
    }

    @Override
    public boolean requestReset() {
        return diagImpl.requestReset();
    }

    @Override
    public byte[] readDid(@NonNull String did) {
        return diagImpl.readDid(did);
    }

    @Override
    public boolean writeDid(@NonNull String doid, @NonNull byte[] value) {
        return diagImpl.writeDid(doid, value);
    }

    @Override
    public boolean setDtc(@NonNull String identifier) {
        return diagImpl.setDtc(identifier);
    }

    @Override
    public boolean resetDtc(@NonNull String identifier) {
        return diagImpl.resetDtc(identifier);
    }

    @NonNull
    @Override
    public EcuIdData getEcuIdData() {
        // The ids are read once and kept, so later changes on the device are not picked up.
        if (ecuIdData == null) {
            ecuIdData = diagImpl.getEcuIdData();
        }
        return ecuIdData;
    }
}
