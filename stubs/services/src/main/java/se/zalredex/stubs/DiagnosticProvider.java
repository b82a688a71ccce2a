package se.zalredex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the Hydra diagnostic service's provider and of the demo provider: DST2 parameters,
 * DIDs, ECU id data and DTC events under dst2/raw/, did/raw/, iddata/raw/ and dtc/raw/, each kept
 * by the URI's last segment, with its fragment where it has one (CswPartNum#0). A write of dst2/raw/SyncParams stands for persisting the parameters.
 */
public class DiagnosticProvider extends ContentProvider {
    private final Map<String, byte[]> values = new ConcurrentHashMap<>();

    /** Stores a value as the machine holds it, e.g. put("dst2", "CHANO", bytes). */
    public void put(String kind, String name, byte[] value) {
        values.put(kind + "/" + name, value);
    }

    public byte[] get(String kind, String name) {
        return values.get(kind + "/" + name);
    }

    private static String key(Uri uri) {
        String fragment = uri.getFragment();
        return uri.getPathSegments().get(0) + "/" + uri.getLastPathSegment() + (fragment == null ? "" : "#" + fragment);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** One row with the value in its "value" column, or no row for an unknown name. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        byte[] value = values.get(key(uri));
        if (value != null) {
            cursor.addRow(new Object[]{value});
        }
        return cursor;
    }

    /** A DTC's value is a boolean, stored as one byte: 1 set, 0 reset. */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Object value = contentValues.get("value");
        if (value instanceof Boolean) {
            value = new byte[]{(byte) ((Boolean) value ? 1 : 0)};
        }
        values.put(key(uri), (byte[]) value);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
