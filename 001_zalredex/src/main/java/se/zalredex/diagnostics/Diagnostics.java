package se.zalredex.diagnostics;

import androidx.annotation.NonNull;

import java.nio.ByteOrder;

/**
 * Common contract for all device adapters. Reads return an empty array rather than null when data
 * can't be read. Some adapters throw SecurityException when permission is missing.
 */
public interface Diagnostics {

    /**
     * Returns the ByteOrder in which DST2 parameters are stored
     *
     * @return ByteOrder
     */
    @NonNull
    ByteOrder getByteOrder();

    /**
     * Low level implementation specific API to read the given address parameter.
     * Returned data is in DST2 ByteOrder
     * If parameter can't be accessed empty byte[] is returned
     *
     * @param doid Identifier of parameter, e.g. P1M4K
     * @return DST2 data in byte[]
     */
    @NonNull
    byte[] readAddressParameter(@NonNull String doid);

    /**
     * Write an address parameter
     *
     * @param doid  Identifier of parameter, e.g. P1M4K
     * @param value data in DST2 byte order
     * @return true if successfully written, otherwise false
     */
    boolean writeAddressParameter(@NonNull String doid, @NonNull byte[] value);

    /**
     * Saves data into persistent (that is preserved during power off) memory. Implementers should override if data is not saved immediately.
     * @return true if successful, false otherwise
     */
    default boolean saveDataToFlash() {
        // This default suits adapters that persist each write immediately: it reports success
        // without doing anything. The Hydra and ZB adapters override it.
        return true;
    }

    /**
     * Request NECU to reset.
     * @return true if successfully requested reset, otherwise false
     */
    boolean requestReset();

    // TODO:Define what we want to convey here.
    // Do we base on diagnostics identifier strings?
    /**
     * Read Diagnostics Identifier.
     *
     * @param did Identifier of parameter
     * @return The value of parameter in native format
     */
    @NonNull
    byte[] readDid(@NonNull String did);

    // TODO:Define what we want to convey here.
    // Do we base on diagnostics identifier strings?
    /**
     * Write a Diagnostics Identifier
     *
     * @param did Identifier of parameter
     * @param value The value of parameter in native format
     * @return true if successfully written, otherwise false
     */
    boolean writeDid(@NonNull String did, @NonNull byte[] value);

    /**
     * Set/enable Diagnostics Trouble Code (DTC) event
     * @param identifier The DTC number
     * @return true if successfully set, otherwise false
     */
    boolean setDtc(@NonNull String identifier);

    /**
     * Reset/disable Diagnostics Trouble Code (DTC) event
     * @param identifier The DTC number
     * @return true if successfully reset, otherwise false
     */
    boolean resetDtc(@NonNull String identifier);

    /**
     * Return ECU Id data.
     * @return ECU Id data
     */
    @NonNull
    EcuIdData getEcuIdData();
}
