package se.zalredex.diagnostics;

import android.util.Log;

/**
 * Native wrapper for Diagnostics service manager
 */
class NativeWrapperSid
{
    private static final String TAG = "NativeWrapperSid";

    /**
     * Runs once, when this class is first used, so the library is loaded before any native method
     * below can be called.
     */
    static
    {
        // The library is named without prefix or suffix; Android resolves it to
        // libxcpmasterclient.so on the app's library path.
        try
        {
            // Load the built native library
            System.loadLibrary("xcpmasterclient");

        }
        catch (UnsatisfiedLinkError e)
        {
            // The error is only logged, so the class still loads; each native call then throws
            // UnsatisfiedLinkError instead of failing here.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * No need for instances of this class..
     */
    private NativeWrapperSid()
    {
    }

    /**
     * Reads a DST2 parameter/doid from ECU
     * @param doid, the doid/name of wanted parameter
     * @return byte[], the requested data
     */
    static native byte[] nativeReadDst2Parameter(String doid);

    /**
     * Writes a DST2 parameter/doid to ECU
     * @param doid, the doid/name of parameter to write
     * @param data, the data to write to the parameter
     * @return Int, the RID response
     */
    static native int nativeWriteDst2Parameter(String doid, byte[] data);

    /**
     * Request NECU reset
     * @return Int, the RID response
     */
    static native int nativeNecuResetRequest();

    /**
     * Get active GSL version
     * @return Int, the GSL version as Integer
     * */
    static native int getGslVersion();

    /**
     * DTC-handle request
     * @param dtcNumber hex string, comma separated DTC's
     * @param inhibit, if true dtc will be inhibit
     * @return Int, the RID response
     */
    static native int nativeDtcEvent(String dtcNumber, boolean inhibit);

    /**
     * Writes specific DID parameter to the ECU.
     * @param doid for specific data to be written
     * @param data which is to be written
     * @return int RID which represent the related result from the write
     */
    static native int nativeWriteDid(String doid, byte[] data);

    /**
     * Reads eswpn blob
     * @return byte array which represents the esw pn blob.
     */
    static native byte[] nativeReadEswPnBlob();

    /**
     * Old STIM interface written directly to the ECU.
     * @param dataType the STIM data type
     * @param data the data to write
     * @return the native result code
     */
    static native int nativeWriteStimData(int dataType, byte[] data);

}
