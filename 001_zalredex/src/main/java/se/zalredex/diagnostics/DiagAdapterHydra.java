/*
 * Implements Diagnostics on a diagnostic-service content provider, using one URI family per kind
 * of data: dst2 for address parameters, did for DIDs, dtc for trouble codes and iddata for
 * identification fields. Reads query the family's raw URI plus the identifier and take the first
 * row's "value" blob, falling back to an empty array. Writes go through ContentResolver.update,
 * then notify observers of that URI, and succeed only when exactly one row is reported updated.
 */
package se.zalredex.diagnostics;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.nio.ByteOrder;

public class DiagAdapterHydra implements Diagnostics {
    private static final String AUTHORITY = "se.zalredex.hydraservices.diagnosticservice.authority";
    private static final String URL_DST2_RAW = "content://" + AUTHORITY + "/dst2/raw/";
    private static final String URL_DID_RAW = "content://" + AUTHORITY + "/did/raw/";
    private static final String URL_DTC_RAW = "content://" + AUTHORITY + "/dtc/raw/";
    private static final String URL_IDDATA_RAW = "content://" + AUTHORITY + "/iddata/raw/";
    /**
     * Pseudo-parameter name that saveDataToFlash writes with an empty value; it travels through
     * the same dst2 update path as a real parameter.
     */
    private static final String SYNC_PARAMS = "SyncParams";

    private static final byte[] EMPTY_VALUE = new byte[]{};

    private final Context context;

    DiagAdapterHydra(Context ctx) {
        this.context = ctx;
    }

    @NonNull
    @Override
    public ByteOrder getByteOrder() {
        return ByteOrder.BIG_ENDIAN;
    }

    @NonNull
    @Override
    public byte[] readAddressParameter(@NonNull String doid) {
        byte[] parameterValue = EMPTY_VALUE;
        Cursor cursor = queryRawParameter(doid);
        if (cursor != null) {
            // Only the first row is used. A cursor with no rows leaves the empty result, and a
            // missing "value" column throws from getColumnIndexOrThrow.
            if (cursor.moveToFirst()) {
                parameterValue = cursor.getBlob(cursor.getColumnIndexOrThrow("value"));
            }
            cursor.close();
        }
        return parameterValue;
    }

    private Cursor queryRawParameter(String name) {
        return context.getContentResolver().query(
                Uri.parse(URL_DST2_RAW + name), null, null, null, null, null);
    }

    private Cursor queryRawDid(String name) {
        return context.getContentResolver().query(
                Uri.parse(URL_DID_RAW + name), null, null, null, null, null);
    }

    @Override
    public boolean writeAddressParameter(@NonNull String doid, @NonNull byte[] value) {
        return writeWithDoidAndByteData(URL_DST2_RAW, doid, value);
    }

    @Override
    public boolean saveDataToFlash() {
        // Persisting is requested as an ordinary dst2 write, so its result follows the same
        // exactly-one-row rule as writeAddressParameter.
        return writeWithDoidAndByteData(URL_DST2_RAW, SYNC_PARAMS, EMPTY_VALUE);
    }

    @Override
    public boolean requestReset() {
        return false;
    }

    @NonNull
    @Override
    public byte[] readDid(@NonNull String did) {
        byte[] parameterValue = EMPTY_VALUE;
        Cursor cursor = queryRawDid(did);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                parameterValue = cursor.getBlob(cursor.getColumnIndexOrThrow("value"));
            }
            cursor.close();
        }
        return parameterValue;
    }

    @Override
    public boolean writeDid(@NonNull String did, @NonNull byte[] value) {
        return writeWithDoidAndByteData(URL_DID_RAW, did, value);
    }

    @Override
    public boolean setDtc(@NonNull String identifier) {
        return updateDtc(identifier, true);
    }

    @Override
    public boolean resetDtc(@NonNull String identifier) {
        return updateDtc(identifier, false);
    }

    /**
     * Shared write path for parameters, DIDs and the flash request. The value goes in a "value"
     * column, and the identifier forms both the URI suffix and the selection string.
     */
    private boolean writeWithDoidAndByteData(@NonNull String baseUri, @NonNull String doid, @NonNull byte[] value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        ContentResolver resolver = context.getContentResolver();
        int res = resolver.update(Uri.parse(baseUri + doid), contentValues, doid, null);
        // Observers of the exact URI are notified even when the update changed nothing; zero rows,
        // or more than one, counts as failure.
        resolver.notifyChange(Uri.parse(baseUri + doid), null);
        return res == 1;
    }

    private Cursor queryRawIdDataParameter(String name) {
        return context.getContentResolver().query(
                Uri.parse(URL_IDDATA_RAW + name), null, null, null, null, null);
    }

    @NonNull
    private byte[] readIdDataParameter(@NonNull String id) {
        byte[] parameterValue = EMPTY_VALUE;
        Cursor cursor = queryRawIdDataParameter(id);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                parameterValue = cursor.getBlob(cursor.getColumnIndexOrThrow("value"));
            }
            cursor.close();
        }
        return parameterValue;
    }

    @NonNull
    @Override
    public EcuIdData getEcuIdData() {
        // The CSW count comes from a one-byte NumCsws field. A blob of any other length, including
        // the empty result of a failed read, leaves the count at zero and the CSW array empty.
        byte[] numCswsBlob = readIdDataParameter("NumCsws");
        int numCsws = 0;
        if (numCswsBlob != null && (numCswsBlob.length == 1)) {
            numCsws = numCswsBlob[0];
        }

        String[] csws = new String[numCsws];
        for (int i = 0; i < numCsws; i++) {
            // Entries are read as CswPartNum#0 up to CswPartNum#(n-1); for example, NumCsws = {2}
            // reads CswPartNum#0 and CswPartNum#1. Each blob becomes a string in the platform
            // charset, trimmed of surrounding whitespace.
            csws[i] = new String(readIdDataParameter("CswPartNum#" + i)).trim();
        }

        // Each field is its own iddata read, so a missing field becomes an empty string rather
        // than failing the whole result. The last argument is always empty for this adapter.
        return new EcuIdData(
                new String(readIdDataParameter("HwPartNum")).trim(),
                new String(readIdDataParameter("HwRev")).trim(),
                new String(readIdDataParameter("HwSerNum")).trim(),
                new String(readIdDataParameter("MswPartNum")).trim(),
                new String(readIdDataParameter("Dst2PartNum")).trim(),
                csws,
                ""
        );
    }

    /**
     * Works like writeWithDoidAndByteData but stores a boolean under the dtc URI family: true for
     * setDtc, false for resetDtc.
     */
    private boolean updateDtc(@NonNull String identifier, boolean value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        ContentResolver resolver = context.getContentResolver();
        int res = resolver.update(Uri.parse(URL_DTC_RAW + identifier), contentValues, identifier, null);
        resolver.notifyChange(Uri.parse(URL_DTC_RAW + identifier), null);
        return res == 1;
    }
}
