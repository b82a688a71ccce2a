package com.weldalia.zb.uds;

/**
 * Stand-in of the ZB machine API's parameter buffer: the bytes written, or the buffer a read fills.
 */
public class ParamData {
    private final byte[] data;

    public ParamData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataLength() {
        return data.length;
    }
}
