/*
 * Implements Diagnostics by delegating to a UdsManager. Address parameters and DIDs go through its
 * param-data read and write calls, DTCs through setDtcStatus, and persistence through its
 * saveDataToFlash. Parameters are little-endian, unlike in the other adapters, and reset and DID
 * reads are not offered.
 */
package se.zalredex.diagnostics;

import androidx.annotation.NonNull;

import com.weldalia.zb.uds.DtcStatus;
import com.weldalia.zb.uds.ParamData;
import com.weldalia.zb.uds.UdsManager;

import java.nio.ByteOrder;

class DiagAdapterZb implements Diagnostics {

    private static final String TAG = "DiagAdapterZb";
    /**
     * One status object each for enable and disable, reused by every setDtc and resetDtc call.
     */
    private static final DtcStatus DTC_STATUS_ENABLE = new DtcStatus(true);
    private static final DtcStatus DTC_STATUS_DISABLE = new DtcStatus(false);
    private static final byte[] EMPTY_VALUE = new byte[]{};

    private final UdsManager udsManager;

    DiagAdapterZb(UdsManager uds) {
        this.udsManager = uds;
    }

    @NonNull
    @Override
    public ByteOrder getByteOrder() {
        return ByteOrder.LITTLE_ENDIAN;
    }

    @NonNull
    @Override
    public byte[] readAddressParameter(@NonNull String doid) {
        byte[] res = EMPTY_VALUE;
        // The buffer is pre-sized from ParameterSize for this doid, and that length is passed to
        // the read. If the read fails, the shared empty array is returned instead of the buffer
        // contents.
        ParamData p = new ParamData(new byte[ParameterSize.getSize(doid)]);
        if (udsManager.readParamData(doid, false, p, p.getDataLength())) {
            res = p.getData();
        }
        return res;
    }

    @Override
    public boolean writeAddressParameter(@NonNull String doid, @NonNull byte[] value) {
        ParamData p = new ParamData(value);
        return udsManager.writeParamData(doid, false, p);
    }

    @Override
    public boolean saveDataToFlash() {
        return udsManager.saveDataToFlash();
    }

    @Override
    public boolean requestReset() {
        // TODO: ECU Reset not implemented for zb
        return false;
    }

    @NonNull
    @Override
    public byte[] readDid(@NonNull String doid) {
        // TODO: What is expected on Zb when reading DID
        return new byte[]{};
    }

    @Override
    public boolean writeDid(@NonNull String doid, @NonNull byte[] value) {
        // Uses the same writeParamData call as writeAddressParameter; the only difference is the
        // second argument, true here and false there.
        return udsManager.writeParamData(doid, true, new ParamData(value));
    }

    @Override
    public boolean setDtc(@NonNull String identifier) {
        return udsManager.setDtcStatus(identifier, DTC_STATUS_ENABLE);
    }

    @Override
    public boolean resetDtc(@NonNull String identifier) {
        return udsManager.setDtcStatus(identifier, DTC_STATUS_DISABLE);
    }

    @NonNull
    @Override
    public EcuIdData getEcuIdData() {
        String hwPn = "";
        String hwRev = "";
        String complHwPn = udsManager.getHwPartNo();
        // The hardware part number string carries the revision after it: for "ABCDEFGH123" the
        // part number is "ABCDEFGH" and the revision "123". Characters after the eleventh are
        // dropped, and a shorter string leaves both fields empty.
        if (complHwPn.length() >= 11) {
            hwPn = complHwPn.substring(0, 8);
            hwRev = complHwPn.substring(8, 11);
        }

        return new EcuIdData(
                hwPn,
                hwRev,
                udsManager.getHwSerialNo(),
                udsManager.getMswPartNo(),
                udsManager.getDstPartNo(),
                new String[]{udsManager.getCsw1PartNo(), udsManager.getCsw2PartNo()},
                ""
        );
    }
}
