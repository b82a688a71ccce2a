/*
 * Implements Diagnostics over static native calls in NativeWrapperSid, turning their sentinel
 * results into booleans or exceptions. Reads treat a null array as missing permission and throw
 * SecurityException. Writes, resets, DID writes and DTC events return an int code, where 1 means
 * success and 0xFF means permission denied. getEcuIdData slices a fixed 63-byte part-number blob
 * into identification fields and adds the GSL version; it returns EcuIdData.EMPTY_IDS when the
 * blob has the wrong size or the native call cannot be linked.
 */
package se.zalredex.diagnostics;

import android.util.Log;

import androidx.annotation.NonNull;

import java.nio.ByteOrder;

class DiagAdapterSid implements Diagnostics {

    private static final String TAG = "DiagnosticsAdapterSid";

    /**
     * Native reads signal missing permission by returning null, and the checks compare against
     * this constant by reference.
     */
    private static final byte[] RES_NOT_ALLOWED_BYTEARRAY = null;
    private static final int RES_NOT_ALLOWED_INT = 0xFF;
    private static final int RES_OK_INT = 1;

    /**
     * Result codes of the native DST2 write, decoded in isDst2WriteOk. 0xFF matches
     * RES_NOT_ALLOWED_INT, which the reset, DID and DTC calls use.
     */
    private static final int DST2_WRITE_PERMISSION_MISSING = 0xFF;
    private static final int DST2_WRITE_PARAMETER_UNKNOWN = -1;
    private static final int DST2_WRITE_PARAMETER_NOT_IN_BASELINE = -2;
    private static final int DST2_WRITE_PARAMETER_NOT_WRITABLE = -3;
    private static final int DST2_WRITE_PARAMETER_SIZE_MISMATCH = -4;

    // Layout of the ESW part number blob
    private static final int LENGTH_HW_PN = 8;
    private static final int LENGTH_HW_REV = 3;
    private static final int LENGTH_HW_SN = 8;
    private static final int LENGTH_SW_PN = 11;
    private static final int INDEX_HW_PN = 0;
    private static final int INDEX_HW_REV = INDEX_HW_PN + LENGTH_HW_PN;
    private static final int INDEX_HW_SN = INDEX_HW_REV + LENGTH_HW_REV;
    private static final int INDEX_MSW_PN = INDEX_HW_SN + LENGTH_HW_SN;
    private static final int INDEX_DST2_PN = INDEX_MSW_PN + LENGTH_SW_PN;
    private static final int INDEX_CSW1_PN = INDEX_DST2_PN + LENGTH_SW_PN;
    private static final int INDEX_CSW2_PN = INDEX_CSW1_PN + LENGTH_SW_PN;
    /**
     * Offsets follow from the lengths: HW part number at 0, revision at 8, serial at 11, MSW at
     * 19, DST2 at 30, CSW1 at 41 and CSW2 at 52, giving 52 + 11 = 63 bytes in total.
     */
    private static final int TOTAL_LENGTH = INDEX_CSW2_PN + LENGTH_SW_PN;

    @NonNull
    @Override
    public ByteOrder getByteOrder() {
        return ByteOrder.BIG_ENDIAN;
    }

    @NonNull
    @Override
    public byte[] readAddressParameter(@NonNull String doid) {
        byte[] parameterValue = NativeWrapperSid.nativeReadDst2Parameter(doid);
        // Throws SecurityException when the native call returned null. Any non-null array,
        // including an empty one, is returned as is.
        validateDst2ParameterRead(doid, parameterValue);
        return parameterValue;
    }

    @Override
    public boolean writeAddressParameter(@NonNull String doid, @NonNull byte[] value) {
        // Input is checked before the native call, so an empty value is rejected with
        // IllegalArgumentException instead of being sent.
        validateDst2WriteInput(doid, value);
        int res = NativeWrapperSid.nativeWriteDst2Parameter(doid, value);
        return isDst2WriteOk(res, doid);
    }

    @Override
    public boolean requestReset() {
        int res = NativeWrapperSid.nativeNecuResetRequest();
        // 0xFF becomes an exception, 1 becomes true and every other code becomes false;
        // checkDidError and checkDtcError use the same rule.
        if (res == RES_NOT_ALLOWED_INT) {
            throw new SecurityException("Permission denied");
        }
        return res == RES_OK_INT;
    }

    @NonNull
    @Override
    public byte[] readDid(@NonNull String doid) {
        // TODO: Not implemented for SID, does SID support reading DIDs?
        return new byte[]{};
    }

    @Override
    public boolean writeDid(@NonNull String doid, @NonNull byte[] value) {
        return checkDidError(NativeWrapperSid.nativeWriteDid(doid, value));
    }

    @Override
    public boolean setDtc(@NonNull String identifier) {
        return checkDtcError(NativeWrapperSid.nativeDtcEvent(identifier, true));
    }

    @Override
    public boolean resetDtc(@NonNull String identifier) {
        return checkDtcError(NativeWrapperSid.nativeDtcEvent(identifier, false));
    }

    @NonNull
    @Override
    public EcuIdData getEcuIdData() {
        EcuIdData ecuIdData = EcuIdData.EMPTY_IDS;
        try {
            byte[] pnBlob = NativeWrapperSid.nativeReadEswPnBlob();

            // A null blob means permission was refused. This SecurityException is not caught below
            // and reaches the caller.
            if (pnBlob == RES_NOT_ALLOWED_BYTEARRAY) {
                throw new SecurityException("Permission denied reading Esw Part Numbers");
            }

            // Any size other than exactly 63 bytes is logged and leaves the empty default.
            if (pnBlob.length != TOTAL_LENGTH) {
                Log.e(TAG, "SID EswPnBlob size: " + pnBlob.length + " does not match expected size: " + TOTAL_LENGTH + ", returning default");
            } else {
                // Only the CSW1 slot goes into the CSW array; the CSW2 bytes count toward the
                // length check but are not decoded here. Strings use the platform charset and are
                // not trimmed, so any padding in the blob is kept.
                ecuIdData = new EcuIdData(
                        new String(pnBlob, INDEX_HW_PN, LENGTH_HW_PN), // part number, hardcoded 8 chars
                        new String(pnBlob, INDEX_HW_REV, LENGTH_HW_REV), // hw revision, hardcoded 3 chars
                        new String(pnBlob, INDEX_HW_SN, LENGTH_HW_SN), //  serial number, hardcoded 8 chars
                        new String(pnBlob, INDEX_MSW_PN, LENGTH_SW_PN), // main software part number, always 11 chars
                        new String(pnBlob, INDEX_DST2_PN, LENGTH_SW_PN), // DST2 software Part number, always 11 chars
                        new String[]{new String(pnBlob, INDEX_CSW1_PN, LENGTH_SW_PN)}, // CSWs Part numbers, 11 chars each
                        getGslVersion() // GSL version
                );
            }
        } catch (UnsatisfiedLinkError ex) {
            // If the native read cannot be linked, the error is logged and EcuIdData.EMPTY_IDS is
            // returned. A missing GSL call is handled inside getGslVersion and does not reach
            // here.
            Log.e(TAG, "UnsatisfiedLinkError trying to read SID identification data", ex);
        }
        return ecuIdData;
    }

    private void validateDst2ParameterRead(String doid, byte[] value) {
        if (value == RES_NOT_ALLOWED_BYTEARRAY) {
            throw new SecurityException("Permission missing to read DST2 parameter: " + doid);
        }
    }

    private void validateDst2WriteInput(String doid, byte[] value) {
        // Checked at runtime as well, since @NonNull is only an annotation and does not stop a
        // null argument.
        if (doid == null) {
            throw new IllegalArgumentException("parameter name is null");
        }
        if (value == null || value.length < 1) {
            throw new IllegalArgumentException("parameter value is null or size < 1");
        }
    }

    /**
     * Maps native write codes: 1 succeeds; -1, -2 and -3 are logged failures; 0xFF throws
     * SecurityException; -4 throws IllegalArgumentException.
     */
    private boolean isDst2WriteOk(int result, String doid) {
        switch (result) {
            case RES_OK_INT:
                return true;

            case DST2_WRITE_PARAMETER_UNKNOWN:
                Log.e(TAG, "Dst2 Write failed, unknown parameter: " + doid);
                return false;

            case DST2_WRITE_PARAMETER_NOT_IN_BASELINE:
                Log.e(TAG, "Dst2 Write failed, unknown parameter not in NECU baseline: " + doid);
                return false;

            case DST2_WRITE_PARAMETER_NOT_WRITABLE:
                Log.e(TAG, "Dst2 Write failed, not allowed to write: " + doid);
                return false;

            case DST2_WRITE_PERMISSION_MISSING:
                throw new SecurityException("Permission denied writing DST2 parameter");

            case DST2_WRITE_PARAMETER_SIZE_MISMATCH:
                throw new IllegalArgumentException("Dst2 Write failed, Parameter size mismatch: " + doid);

            // Unlisted codes, such as 0 or 2, count as failure without a log entry.
            default:
                // TODO: validate other cases
                return false;
        }

    }

    private boolean checkDidError(int res) {
        if (res == RES_NOT_ALLOWED_INT) {
            throw new SecurityException("Permission denied writing DID");
        }
        return res == RES_OK_INT;
    }

    private boolean checkDtcError(int res) {
        if (res == RES_NOT_ALLOWED_INT) {
            throw new SecurityException("Permission denied setting DTC event");
        }
        return res == RES_OK_INT;
    }

    private String getGslVersion() {
        // The native GSL version call may be missing; fall back to an empty string.
        String gslVersion = "";
        try {
            gslVersion = String.valueOf(NativeWrapperSid.getGslVersion());
        } catch (UnsatisfiedLinkError ex) {
            Log.w(TAG, "getGslVersion not implemented");
        }
        return gslVersion;
    }
}
