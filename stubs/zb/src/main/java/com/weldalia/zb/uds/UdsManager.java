package com.weldalia.zb.uds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the ZB machine API's UDS manager: keeps the ECU's parameters and DIDs, records DTC
 * statuses and flushes to flash. The ECU identity is plain fields, filled as the machine would.
 * Nothing answers before connectSync has connected it.
 */
public class UdsManager {
    /** The ECU's address parameters and DIDs by name. */
    public static final Map<String, byte[]> PARAMETERS = new ConcurrentHashMap<>();
    public static final Map<String, byte[]> DIDS = new ConcurrentHashMap<>();
    public static final Map<String, DtcStatus> DTC_STATUSES = new ConcurrentHashMap<>();
    /** Parameters as last saved to flash. */
    public static final Map<String, byte[]> FLASH = new ConcurrentHashMap<>();

    public static String hwPartNo = "";
    public static String hwSerialNo = "";
    public static String mswPartNo = "";
    public static String dstPartNo = "";
    public static String csw1PartNo = "";
    public static String csw2PartNo = "";

    public boolean connected;

    public boolean isConnected() {
        return connected;
    }

    /**
     * Copies the stored bytes into the given buffer when their length is the expected one, and says
     * whether it did.
     */
    public boolean readParamData(String name, boolean isDid, ParamData paramData, int expectedLength) {
        byte[] stored = (isDid ? DIDS : PARAMETERS).get(name);
        if (!connected || stored == null || stored.length != expectedLength) {
            return false;
        }
        System.arraycopy(stored, 0, paramData.getData(), 0, expectedLength);
        return true;
    }

    public boolean writeParamData(String name, boolean isDid, ParamData paramData) {
        if (connected) {
            (isDid ? DIDS : PARAMETERS).put(name, paramData.getData().clone());
        }
        return connected;
    }

    public boolean saveDataToFlash() {
        if (connected) {
            FLASH.putAll(PARAMETERS);
        }
        return connected;
    }

    public boolean setDtcStatus(String identifier, DtcStatus status) {
        if (connected) {
            DTC_STATUSES.put(identifier, status);
        }
        return connected;
    }

    public String getHwPartNo() {
        return hwPartNo;
    }

    public String getHwSerialNo() {
        return hwSerialNo;
    }

    public String getMswPartNo() {
        return mswPartNo;
    }

    public String getDstPartNo() {
        return dstPartNo;
    }

    public String getCsw1PartNo() {
        return csw1PartNo;
    }

    public String getCsw2PartNo() {
        return csw2PartNo;
    }
}
