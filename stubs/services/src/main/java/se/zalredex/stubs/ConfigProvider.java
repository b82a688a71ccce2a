package se.zalredex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import se.zalredex.hydraservices.config.Contract;

/**
 * Stand-in of the Hydra configuration provider and configuration service: each parameter is a JSON
 * object with its "type" and "value", queried by name as the selection; each method called keeps
 * its last arguments.
 */
public class ConfigProvider extends ContentProvider {
    private final Map<String, String> parameters = new ConcurrentHashMap<>();
    public final Map<String, Bundle> calls = new ConcurrentHashMap<>();

    /** Stores a parameter as the configuration holds it, e.g. put("Zoom", "{\"type\":\"double\",\"value\":\"2.5\"}"). */
    public void put(String name, String json) {
        parameters.put(name, json);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Contract.KEY_VALUE});
        String json = selection == null ? null : parameters.get(selection);
        if (Contract.APPENDED_PATH_PARAMS.equals(uri.getLastPathSegment()) && json != null) {
            cursor.addRow(new Object[]{json});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        calls.put(method, extras);
        return null;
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
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
