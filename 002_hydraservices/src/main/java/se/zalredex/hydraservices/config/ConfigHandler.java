/*
 * Wraps a configuration content provider in typed calls. The two setters pack their arguments into
 * a Bundle under enum-named keys and pass it through ContentResolver.call with a method name. Each
 * getter goes through getParameter, which queries PARAMS_URI and parses the first row's value
 * column as a JSON object. The typed getters then check that object's "type" field before reading
 * its "value" field, and fall back to a default when the type differs or the data is missing.
 */
package se.zalredex.hydraservices.config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An interface to the Hydra Configuration Provider.
 */

public class ConfigHandler {

    private static final String TAG = "ConfigHandler";

    /**
     * Zero-length array returned by getParameterAsDstByteArray whenever the parameter is missing,
     * has another type, or holds a malformed array.
     */
    private static final byte[] EMPTY_VALUE = new byte[]{};

    private final ContentResolver contentResolver;

    // Only for prepacking empty value in case of failure.
    private final JSONObject emptyObject = new JSONObject();

    /**
     * Only the context's ContentResolver is kept, and every call in this class goes through it.
     */
    public ConfigHandler(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * Sends the early camera configuration to the configuration service.
     *
     * @param cameraFov        Camera field of view.
     * @param zoomFactor       Image zoom factor.
     * @param horizontalMirror Whether the video stream is mirrored horizontally.
     */

    public void setEarlyCameraConfig(int cameraFov, float zoomFactor, boolean horizontalMirror) {
        Log.d(TAG, "setEarlyCameraConfig: cameraFov = " + cameraFov
                + ", zoomFactor = " + zoomFactor
                + ", mirror = " + horizontalMirror);

        // Keys are the enum constant names, so the provider must read them under the same names.
        Bundle args = new Bundle();
        args.putInt(RequestArg.CameraFovKey.name(), cameraFov);
        args.putFloat(RequestArg.ZoomFactorKey.name(), zoomFactor);
        args.putBoolean(RequestArg.HorizontalMirrorKey.name(), horizontalMirror);

        contentResolver.call(
                ProviderInterFaceKt.AUTHORITY,
                ProviderMethod.SetEarlyCameraConfig.name(),
                null,
                args);

    }

    /**
     * Overrides the camera orientation through the configuration service.
     *
     * @param cameraFov Camera field of view.
     * @param roll      Roll of the camera orientation.
     * @param pitch     Pitch of the camera orientation.
     * @param yaw       Yaw of the camera orientation.
     */

    public void overrideCameraOrientation(
            int cameraFov, float roll, float pitch, float yaw) {
        Log.d(TAG, "overrideCameraOrientation: cameraFov = " + cameraFov
                + ", roll = " + roll
                + ", pitch = " + pitch
                + ", yaw = " + yaw);

        Bundle args = new Bundle();
        args.putInt(RequestArg.CameraFovKey.name(), cameraFov);
        args.putFloat(RequestArg.OrientationRollKey.name(), roll);
        args.putFloat(RequestArg.OrientationPitchKey.name(), pitch);
        args.putFloat(RequestArg.OrientationYawKey.name(), yaw);

        contentResolver.call(
                ProviderInterFaceKt.AUTHORITY,
                ProviderMethod.OverrideCameraOrientation.name(),
                null,
                args);
    }

    public JSONObject getParameter(final String key) {
        // The parameter key is passed as the selection string, and only the first row is used.
        // try-with-resources skips close when query returns null.
        try (Cursor cursor = contentResolver.query(Contract.PARAMS_URI, null, key, null, "")) {
            if (cursor != null && cursor.moveToNext()) {
                return fromParamCursor(cursor);
            }
        }
        // Reached when the cursor is null or has no rows, so callers get an empty object rather
        // than null.
        return emptyObject;
    }

    public double getParameterAsDouble(final String paramName) {
        return getParameterAsDouble(paramName, 0);
    }

    public double getParameterAsDouble(final String paramName, final double defaultValue) {
        double res = defaultValue;
        JSONObject jsonObject = getParameter(paramName);
        // A parameter stored as {"type":"double","value":"2.5"} yields 2.5; any other type returns
        // defaultValue.
        if (jsonObject.optString(Contract.KEY_TYPE, "")
                .equals(Contract.KEY_TYPE_DOUBLE)) {
            // optString also stringifies a numeric value, so 2.5 stored as a number still parses;
            // an empty or missing value keeps the default.
            String strVal = jsonObject.optString(Contract.KEY_VALUE);
            if (!strVal.isEmpty()) {
                try {
                    res = Double.parseDouble(strVal);
                } catch (NumberFormatException e) {
                    // return default value
                }
            }
        }
        return res;
    }

    public String getParameterAsString(final String paramName) {
        return getParameterAsString(paramName, null);
    }

    public String getParameterAsString(final String paramName, final String defaultValue) {
        String res = defaultValue;
        JSONObject jsonObject = getParameter(paramName);
        // When the type matches but "value" is absent, optString gives "" rather than
        // defaultValue.
        if (jsonObject.optString(Contract.KEY_TYPE, "")
                .equals(Contract.KEY_TYPE_STRING)) {
            res = jsonObject.optString(Contract.KEY_VALUE);
        }
        return res;
    }

    public boolean getParameterAsBoolean(final String paramName) {
        return getParameterAsBoolean(paramName, false);
    }

    public boolean getParameterAsBoolean(final String paramName, boolean defaultValue) {
        boolean res = defaultValue;
        JSONObject jsonObject = getParameter(paramName);
        if (jsonObject.optString(Contract.KEY_TYPE, "")
                .equals(Contract.KEY_TYPE_BOOLEAN)) {
            // optBoolean yields false when "value" is absent or not a boolean, and also accepts
            // the strings "true" and "false".
            res = jsonObject.optBoolean(Contract.KEY_VALUE);
        }
        return res;
    }

    public byte[] getParameterAsDstByteArray(final String paramName) {
        JSONObject jsonObject = getParameter(paramName);
        if (jsonObject.optString(Contract.KEY_TYPE, "")
                .equals(Contract.KEY_TYPE_DST)) {
            try {
                // A missing array or any element that is not an integer throws JSONException,
                // which drops the whole result to EMPTY_VALUE.
                JSONArray array = jsonObject.getJSONArray(Contract.KEY_VALUE);
                byte[] res = new byte[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // The cast keeps only the low eight bits, so 255 becomes -1 and 300 becomes
                    // 44.
                    res[i] = (byte) array.getInt(i);
                }
                return res;
            } catch (JSONException e) {
                // return empty array
            }
        }
        return EMPTY_VALUE;
    }

    private JSONObject fromParamCursor(final Cursor cursor) {
        // The value column holds the whole JSON text, with its "type" and "value" fields, as a
        // string.
        int colIdx = cursor.getColumnIndex(Contract.KEY_VALUE);
        try {
            // A negative index means the column is absent, which gives the same empty result as a
            // parse failure.
            if (colIdx >= 0) {
                return new JSONObject(cursor.getString(colIdx));
            }
            return emptyObject;
        } catch (JSONException e) {
            return emptyObject;
        }
    }

}
