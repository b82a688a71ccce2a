/*
 * Reads address-parameter blobs from a demo content provider, one parameter per URI formed by
 * appending the name to the dst2/raw path. readAddressParameter queries that URI and returns the
 * "value" column of the first row. It returns a shared empty array when the resolver gives no
 * cursor or the cursor has no rows.
 */
package se.zalredex.diagnostics;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

class DemoDst2 {
    private static final String DEMO_AUTHORITY = "se.zalredex.demoprovider.authority";
    private static final String URL_DST2_RAW = "content://" + DEMO_AUTHORITY + "/dst2/raw/";
    private static final byte[] EMPTY_VALUE = new byte[]{};

    private final Context appContext;

    DemoDst2(Context appContext) {
        this.appContext = appContext;
    }

    @NonNull
    public byte[] readAddressParameter(@NonNull String doid) {
        byte[] parameterValue = EMPTY_VALUE;
        Cursor cursor = queryRawParameter(doid);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                parameterValue = cursor.getBlob(cursor.getColumnIndexOrThrow("value"));
            }
            cursor.close();
        }
        return parameterValue;
    }

    private Cursor queryRawParameter(String name) {
        return appContext.getContentResolver().query(
                Uri.parse(URL_DST2_RAW + name), null, null, null, null, null);
    }
}
