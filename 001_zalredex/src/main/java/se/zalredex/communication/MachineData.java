package se.zalredex.communication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Defines a interface for read and write signals and frames
 */
public interface MachineData {

    /**
     * Reads the specified signal of the given id
     */
    @NonNull
    MachineSignal readSignal(int id);

    /**
     * Writes the specified value to the signal of the given id
     * @return True if successful else false
     */
    boolean writeSignal(int id, double signal);

    /**
     * Reads the specified raw signal of the given id
     */
    @NonNull
    byte[] readRawSignal(int id);

    /**
     * Writes the specified value to the raw signal of the given id
     * @return True if successful else false
     */
    boolean writeRawSignal(int id, byte[] signal);

    /**
     * Register to a specific frame
     *
     * @param bus          The bus that the can frame is read from
     * @param id           The can id for the frame
     * @param isExtended   If the frame id is extended
     * @param maxQueueSize The maximum queue size for this GflHandler
     * @return Handler to register frame
     */
    @Nullable
    GflHandler registerFrame(final CanBus bus, final int id, final boolean isExtended, final byte maxQueueSize);

    /**
     * Write a can frame
     *
     * @param bus        The bus to write the can frame
     * @param id         The can id for the frame
     * @param isExtended If the frame id is extended
     * @param data       The data to send in the can frame
     * @return Boolean if send was successful
     */
    boolean writeFrame(final CanBus bus, final int id, final boolean isExtended, final byte[] data);
}
