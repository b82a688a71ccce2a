package se.zalredex.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the SID native library xcpmasterclient, the SID display's link to the machine: the
 * machine's signals, DST2 parameters, DIDs, DTC events and STIM data in memory, and the ESW PN
 * blob and GSL version that it holds. Its two shadows take the place of the native methods of both
 * NativeWrapperSid classes; use them with
 * {@code @Config(shadows = {SidNativeLibrary.Communication.class, SidNativeLibrary.Diagnostics.class},
 * instrumentedPackages = {"se.zalredex.communication", "se.zalredex.diagnostics"})}.
 */
public class SidNativeLibrary {
    private static final int RES_OK = 1;
    private static final int SQI_INIT = 0;
    private static final int SQI_OK = 1;

    /** Signal id to value; the signal quality of a written value is SQI_OK. */
    public static final Map<Integer, Double> SIGNALS = new ConcurrentHashMap<>();
    public static final Map<String, byte[]> DST2 = new ConcurrentHashMap<>();
    public static final Map<String, byte[]> DIDS = new ConcurrentHashMap<>();
    /** DTC number to the flag of its last event. */
    public static final Map<String, Boolean> DTC_EVENTS = new ConcurrentHashMap<>();
    public static final Map<Integer, byte[]> STIM_DATA = new ConcurrentHashMap<>();
    public static byte[] eswPnBlob = new byte[0];
    public static int gslVersion;
    public static int resetRequests;

    @Implements(className = "se.zalredex.communication.NativeWrapperSid", isInAndroidSdk = false)
    public static class Communication {
        /** 12 bytes, little-endian: the value as a double, then its quality as an int. */
        @Implementation
        protected static byte[] nativeReadBbSignal(int id, int requestedQuality) {
            Double value = SIGNALS.get(id);
            return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                    .putDouble(value == null ? 0 : value)
                    .putInt(value == null ? SQI_INIT : SQI_OK)
                    .array();
        }

        @Implementation
        protected static int nativeWriteBbSignal(int id, double signal) {
            SIGNALS.put(id, signal);
            return RES_OK;
        }
    }

    @Implements(className = "se.zalredex.diagnostics.NativeWrapperSid", isInAndroidSdk = false)
    public static class Diagnostics {
        /** An unknown parameter reads empty. */
        @Implementation
        protected static byte[] nativeReadDst2Parameter(String doid) {
            return DST2.getOrDefault(doid, new byte[0]);
        }

        @Implementation
        protected static int nativeWriteDst2Parameter(String doid, byte[] data) {
            DST2.put(doid, data.clone());
            return RES_OK;
        }

        @Implementation
        protected static int nativeNecuResetRequest() {
            resetRequests++;
            return RES_OK;
        }

        @Implementation
        protected static int getGslVersion() {
            return gslVersion;
        }

        @Implementation
        protected static int nativeDtcEvent(String dtcNumber, boolean inhibit) {
            DTC_EVENTS.put(dtcNumber, inhibit);
            return RES_OK;
        }

        @Implementation
        protected static int nativeWriteDid(String doid, byte[] data) {
            DIDS.put(doid, data.clone());
            return RES_OK;
        }

        @Implementation
        protected static byte[] nativeReadEswPnBlob() {
            return eswPnBlob;
        }

        @Implementation
        protected static int nativeWriteStimData(int dataType, byte[] data) {
            STIM_DATA.put(dataType, data.clone());
            return RES_OK;
        }
    }
}
