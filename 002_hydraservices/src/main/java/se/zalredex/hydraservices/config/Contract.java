package se.zalredex.hydraservices.config;

import android.net.Uri;

/**
 * Hosts constant definitions used with {@link ConfigHandler}.
 */

public class Contract {

    /**
     * PARAMS_URI is built from this, so changing it redirects every parameter query.
     */
    public static final String AUTHORITY = "se.zalredex.hydraservices.configprovider";

    /* Appended path to the content URI, i.e. <content-uri>/<appended-path-..>
     * Note the lack of leading and trailing slashes! */
    public static final String APPENDED_PATH_PARAMS = "parameters";

    /* Final content URI, used with query() */
    public final static Uri PARAMS_URI
            = Uri.parse("content://" + AUTHORITY + "/" + APPENDED_PATH_PARAMS);

    // Columns
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_FW_NAME = "name";
    public static final String KEY_VERSION_NAME = "version";
    public static final String KEY_VERSION_CODE = "code";

    /**
     * Used both as the cursor column name and as the key inside the parsed JSON object.
     */
    public static final String KEY_VALUE = "value";
    public static final String KEY_TYPE = "type";

    // Value types
    public static final String KEY_TYPE_DOUBLE = "double";
    public static final String KEY_TYPE_STRING = "string";
    public static final String KEY_TYPE_BOOLEAN = "boolean";
    public static final String KEY_TYPE_ARRAY = "array";
    /**
     * Parameters of this type are decoded into a byte array by getParameterAsDstByteArray.
     */
    public static final String KEY_TYPE_DST = "dst";

    // Name of the firmware archive
    public static final String FW_ARCHIVE_NAME = "DST";
    public static final String FIRMWARES_URI =
            "content://se.zalredex.systeminstaller.FirmwareFileProvider/firmwares/"
            + "fw_name" + "/" + FW_ARCHIVE_NAME;

    /**
     * The two constants below are the source values this library names for that property.
     */
    public static final String CONFIG_SOURCE_PROPERTY = "ro.system.config.source";
    public static final String CONFIG_SOURCE_FROM_DST = "DST";
    public static final String CONFIG_SOURCE_FROM_FIRMWARE = "FILE";

}
