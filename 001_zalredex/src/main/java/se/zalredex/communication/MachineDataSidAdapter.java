/*
 * Reads and writes signals through the native SID calls in NativeWrapperSid. Raw signals and CAN
 * frames are not handled here and always report empty or failure.
 */
package se.zalredex.communication;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class MachineDataSidAdapter implements MachineData {

    @NonNull
    @Override
    public MachineSignal readSignal(int id) {
        final byte[] canSignal = NativeWrapperSid.nativeReadBbSignal(id, 0);

        if (canSignal == null) {
            throw new SecurityException("Permission denied reading signal");
        }

        // The native bytes are read little-endian as an 8-byte double value followed by a 4-byte
        // int used as sqi. An array shorter than 12 bytes makes ByteBuffer throw
        // BufferUnderflowException.
        final ByteBuffer bb = ByteBuffer.wrap(canSignal).order(ByteOrder.LITTLE_ENDIAN);

        return new MachineSignal(bb.getDouble(), bb.getInt());
    }

    @Override
    public boolean writeSignal(int id, double signal) {
        final int success = NativeWrapperSid.nativeWriteBbSignal(id, signal);

        if (success == 0xFF) {
            throw new SecurityException("Permission denied writing signal");
        }

        // Only 1 counts as success; any other code except 0xFF returns false.
        return success == 1;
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
}
