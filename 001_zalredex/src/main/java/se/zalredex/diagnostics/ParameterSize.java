/*
 * Maps DOID parameter names to the number of bytes the ECU is expected to return for them, so a
 * read of a known parameter can be sized before it is made. The static initializer fills the map
 * once when the class loads, and only getSize reads it afterwards. The per-element counts and row
 * sizes above describe the array-shaped config elements: each whole-element byte length equals its
 * count times its row size. A DOID missing from the map is reported as size 0.
 */
package se.zalredex.diagnostics;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

/**
 * Class holding known sizes as ECU parameter data
 * This class contains size of parameters/elements that need a read
 */
class ParameterSize
{
    // Config element count (contain parameter array in DST2/ECU)
    // Poly
    private static final int NR_POLYNOMIALS = 5;
    // Sensor
    private static final int NR_PRESSURE_SENSORS = 6;
    // Cylinder
    private static final int NR_CYLINDERS = 3;
    // Strain
    private static final int NR_ANGLE_SENSORS = 10;
    // Linkage
    private static final int NR_LINKAGES = 20;
    // Working Envelope
    private static final int NR_WORKING_ENVELOPES = 6;

    // Config element size (cols in one row in DST2/ECU)
    // Poly
    private static final int  ONE_POLYNOMIAL = 32;
    // Sensor
    private static final int  ONE_PRESSURE_SENSOR = 4;
    // Cylinder
    private static final int  ONE_CYLINDER = 24;
    // Strain
    private static final int  ONE_ANGLE_SENSOR = 12;
    // Linkage
    private static final int  ONE_LINKAGE = 48;
    // Working Envelopes
    private static final int  ONE_WORKING_ENVELOPE = 6;

    // Element size (in bytes)
    // Config elements
    //Poly Measurements
    private static final int L_POLYNOMIAL = 160;
    /**
     * 24 bytes is NR_PRESSURE_SENSORS (6) times ONE_PRESSURE_SENSOR (4), the whole pressure sensor
     * array in one block.
     */
    private static final int L_PRESSURE_SENSOR = 24;
    /**
     * 72 bytes is NR_CYLINDERS (3) times ONE_CYLINDER (24).
     */
    private static final int L_CYLINDER = 72;
    /**
     * 120 bytes is NR_ANGLE_SENSORS (10) times ONE_ANGLE_SENSOR (12).
     */
    private static final int L_ANGLE_SENSOR = 120;
    /**
     * 960 bytes is NR_LINKAGES (20) times ONE_LINKAGE (48), the largest entry in the map.
     */
    private static final int L_LINKAGE = 960;

    /**
     * The remaining config elements are scalar or fixed-width values rather than arrays, so their
     * sizes are given directly.
     */
    private static final int L_DST_VERSION = 1;
    /**
     * 36 bytes is NR_WORKING_ENVELOPES (6) times ONE_WORKING_ENVELOPE (6), following the same
     * count-times-row rule as the arrays above.
     */
    private static final int L_WORKING_ENVELOPE = 36;
    private static final int L_WORKING_LOAD = 4;
    private static final int L_FEATURE_ENABLE = 4;
    private static final int L_DISP_BACKLIGHT_DGR = 2;
    private static final int L_DEBUG_MODE = 2;
    private static final int L_SCREEN_ORIENTATION = 1;
    private static final int L_BACKBONE_FILTER_EN = 1;
    /**
     * Chassis number and VIN are fixed-width fields of 16 and 17 bytes respectively.
     */
    private static final int L_CHASSIS_NUMBER = 16;
    private static final int L_VIN_NO = 17;
    private static final int L_FACTORY_MODE = 1;

    // Polynomial measurements
    private static final int L_PolynomInt = 160;
    // Linkage configuration
    private static final int L_LinkageGeometry1 = 48;
    /**
     * Each individual linkage geometry entry is 48 bytes, the same as one ONE_LINKAGE row of the
     * whole linkage array.
     */
    private static final int L_LinkageGeometry2 = 48;
    private static final int L_LinkageGeometry3 = 48;
    private static final int L_LinkageGeometry4 = 48;
    private static final int L_LinkageGeometry5 = 48;
    private static final int L_LinkageGeometry6 = 48;
    private static final int L_LinkageGeometry7 = 48;
    private static final int L_LinkageGeometry8 = 48;
    private static final int L_LinkageGeometry9 = 48;
    private static final int L_LinkageGeometry10 = 48;
    private static final int L_LinkageGeometry11 = 48;
    private static final int L_LinkageGeometry12 = 48;
    private static final int L_LinkageGeometry13 = 48;
    private static final int L_LinkageGeometry14 = 48;
    private static final int L_LinkageGeometry15 = 48;
    private static final int L_LinkageGeometry16 = 48;
    private static final int L_LinkageGeometry17 = 48;
    private static final int L_LinkageGeometry18 = 48;
    private static final int L_LinkageGeometry19 = 48;
    private static final int L_LinkageGeometry20 = 48;
    private static final int L_LinkageGeometry21 = 48;
    private static final int L_LinkageGeometry22 = 48;
    private static final int L_LinkageGeometry23 = 48;
    private static final int L_LinkageGeometry24 = 48;
    private static final int L_LinkageGeometry25 = 48;

    // Angle sensor configuration
    private static final int L_AngleSensorConf1 = 12;
    /**
     * Each individual angle sensor entry is 12 bytes, matching one ONE_ANGLE_SENSOR row.
     */
    private static final int L_AngleSensorConf2 = 12;
    private static final int L_AngleSensorConf3 = 12;
    private static final int L_AngleSensorConf4 = 12;
    private static final int L_AngleSensorConf5 = 12;
    private static final int L_AngleSensorConf6 = 12;
    private static final int L_AngleSensorConf7 = 12;
    private static final int L_AngleSensorConf8 = 12;
    private static final int L_AngleSensorConf9 = 12;
    private static final int L_AngleSensorConf10 = 12;
    private static final int L_AngleSensorConf11 = 12;
    private static final int L_AngleSensorConf12 = 12;
    private static final int L_AngleSensorConf13 = 12;
    private static final int L_AngleSensorConf14 = 12;
    private static final int L_AngleSensorConf15 = 12;

    // Cylinder geometry
    private static final int L_CylinderGeometry1 = 24;
    /**
     * Each individual cylinder geometry entry is 24 bytes, matching one ONE_CYLINDER row.
     */
    private static final int L_CylinderGeometry2 = 24;
    private static final int L_CylinderGeometry3 = 24;
    private static final int L_CylinderGeometry4 = 24;
    private static final int L_CylinderGeometry5 = 24;

    // Pressure sensor configuration
    private static final int L_PressureSensorConf1 = 4;
    /**
     * Each individual pressure sensor entry is 4 bytes, matching one ONE_PRESSURE_SENSOR row.
     */
    private static final int L_PressureSensorConf2 = 4;
    private static final int L_PressureSensorConf3 = 4;
    private static final int L_PressureSensorConf4 = 4;
    private static final int L_PressureSensorConf5 = 4;
    private static final int L_PressureSensorConf6 = 4;
    private static final int L_PressureSensorConf7 = 4;
    private static final int L_PressureSensorConf8 = 4;
    private static final int L_PressureSensorConf9 = 4;
    private static final int L_PressureSensorConf10 = 4;
    private static final int L_CellularRadioModemDisable = 1;

    // Display parameters
    private static final int L_CAN4DiagnosticsEnable = 1;
    private static final int L_RearViewCameraInstalled = 1;
    private static final int L_DatasetUpdated = 1;
    private static final int L_CAN3DiagnosticsEnable = 1;
    /**
     * TPMS configuration is the only multi-byte block among the display parameters, at 50 bytes.
     */
    private static final int L_TPMSConfiguration = 50;
    private static final int L_CommercialBrand = 1;
    private static final int L_VehicleType = 1;
    private static final int L_VehicleModel = 1;
    private static final int L_VehicleGeneration = 1;
    /**
     * Both UI limit parameters are 3 bytes wide, unlike the single-byte flags around them.
     */
    private static final int L_UiLimitsEnable = 3;
    private static final int L_UiLimitsMachineSpeedTHold = 3;
    private static final int L_CameraImageOrientation = 1;
    private static final int L_SmartViewConf = 1;

    // DOID -> size in bytes map
    private static final ArrayMap<String, Integer> DST2_MAP = new ArrayMap<>();
    /**
     * The map is filled only here and only read afterwards.
     */
    static
    {
        // Config elements
        DST2_MAP.put("P1M1N", L_POLYNOMIAL);
        // The config element DOIDs map to whole-array sizes, so getSize("P1M1R") returns 960 and
        // getSize("P1M1O") returns 24.
        DST2_MAP.put("P1M1O", L_PRESSURE_SENSOR);
        DST2_MAP.put("P1M1P", L_CYLINDER);
        DST2_MAP.put("P1M1Q", L_ANGLE_SENSOR);
        DST2_MAP.put("P1M1R", L_LINKAGE);
        DST2_MAP.put("P1M13", L_DST_VERSION);
        DST2_MAP.put("P1M17", L_WORKING_ENVELOPE);
        DST2_MAP.put("P1M18", L_WORKING_LOAD);
        DST2_MAP.put("P1M5I", L_FEATURE_ENABLE);
        DST2_MAP.put("P1M5J", L_DISP_BACKLIGHT_DGR);
        DST2_MAP.put("P1M5K", L_DEBUG_MODE);
        DST2_MAP.put("P1QGY", L_SCREEN_ORIENTATION);
        DST2_MAP.put("P1QLD", L_BACKBONE_FILTER_EN);
        DST2_MAP.put("CHANO", L_CHASSIS_NUMBER);
        DST2_MAP.put("VINNO", L_VIN_NO);
        DST2_MAP.put("P1C54", L_FACTORY_MODE);

        // Poly
        DST2_MAP.put("P1QB8", L_PolynomInt);

        // Linkage
        DST2_MAP.put("P1QDT", L_LinkageGeometry1);
        // The individual linkage DOIDs use consecutive codes, and each one maps to 48 bytes.
        DST2_MAP.put("P1QDU", L_LinkageGeometry2);
        DST2_MAP.put("P1QDV", L_LinkageGeometry3);
        DST2_MAP.put("P1QDW", L_LinkageGeometry4);
        DST2_MAP.put("P1QDX", L_LinkageGeometry5);
        DST2_MAP.put("P1QDY", L_LinkageGeometry6);
        DST2_MAP.put("P1QDZ", L_LinkageGeometry7);
        DST2_MAP.put("P1QD0", L_LinkageGeometry8);
        DST2_MAP.put("P1QD1", L_LinkageGeometry9);
        DST2_MAP.put("P1QD2", L_LinkageGeometry10);
        DST2_MAP.put("P1QD3", L_LinkageGeometry11);
        DST2_MAP.put("P1QD4", L_LinkageGeometry12);
        DST2_MAP.put("P1QD5", L_LinkageGeometry13);
        DST2_MAP.put("P1QD6", L_LinkageGeometry14);
        DST2_MAP.put("P1QD7", L_LinkageGeometry15);
        DST2_MAP.put("P1QD8", L_LinkageGeometry16);
        DST2_MAP.put("P1QD9", L_LinkageGeometry17);
        DST2_MAP.put("P1QEA", L_LinkageGeometry18);
        DST2_MAP.put("P1QEB", L_LinkageGeometry19);
        DST2_MAP.put("P1QEC", L_LinkageGeometry20);
        DST2_MAP.put("P1QED", L_LinkageGeometry21);
        DST2_MAP.put("P1QEE", L_LinkageGeometry22);
        DST2_MAP.put("P1QEF", L_LinkageGeometry23);
        DST2_MAP.put("P1QEG", L_LinkageGeometry24);
        DST2_MAP.put("P1QEH", L_LinkageGeometry25);

        // Sensor angles
        DST2_MAP.put("P1QIL", L_AngleSensorConf1);
        // Each of the fifteen angle sensor DOIDs maps to 12 bytes.
        DST2_MAP.put("P1QIM", L_AngleSensorConf2);
        DST2_MAP.put("P1QIN", L_AngleSensorConf3);
        DST2_MAP.put("P1QIO", L_AngleSensorConf4);
        DST2_MAP.put("P1QIP", L_AngleSensorConf5);
        DST2_MAP.put("P1QIQ", L_AngleSensorConf6);
        DST2_MAP.put("P1QIR", L_AngleSensorConf7);
        DST2_MAP.put("P1QIS", L_AngleSensorConf8);
        DST2_MAP.put("P1QIT", L_AngleSensorConf9);
        DST2_MAP.put("P1QIU", L_AngleSensorConf10);
        DST2_MAP.put("P1QIV", L_AngleSensorConf11);
        DST2_MAP.put("P1QIW", L_AngleSensorConf12);
        DST2_MAP.put("P1QIX", L_AngleSensorConf13);
        DST2_MAP.put("P1QIY", L_AngleSensorConf14);
        DST2_MAP.put("P1QIZ", L_AngleSensorConf15);

        // Cylinders
        DST2_MAP.put("P1QI0", L_CylinderGeometry1);
        // Each of the five cylinder DOIDs maps to 24 bytes.
        DST2_MAP.put("P1QI1", L_CylinderGeometry2);
        DST2_MAP.put("P1QI2", L_CylinderGeometry3);
        DST2_MAP.put("P1QI3", L_CylinderGeometry4);
        DST2_MAP.put("P1QI4", L_CylinderGeometry5);

        // Pressure sensors
        DST2_MAP.put("P1QI7", L_PressureSensorConf1);
        // Each of the ten pressure sensor DOIDs maps to 4 bytes, so getSize("P1QJG") returns 4.
        DST2_MAP.put("P1QI8", L_PressureSensorConf2);
        DST2_MAP.put("P1QI9", L_PressureSensorConf3);
        DST2_MAP.put("P1QJA", L_PressureSensorConf4);
        DST2_MAP.put("P1QJB", L_PressureSensorConf5);
        DST2_MAP.put("P1QJC", L_PressureSensorConf6);
        DST2_MAP.put("P1QJD", L_PressureSensorConf7);
        DST2_MAP.put("P1QJE", L_PressureSensorConf8);
        DST2_MAP.put("P1QJF", L_PressureSensorConf9);
        DST2_MAP.put("P1QJG", L_PressureSensorConf10);

        // Display parameter DOIDs, each mapped to its named size constant.
        DST2_MAP.put("P1Q4X", L_CAN4DiagnosticsEnable); // CAN4DiagnosticsEnable
        DST2_MAP.put("P1R6N", L_RearViewCameraInstalled); // RearViewCameraInstalled
        DST2_MAP.put("P1SHX", L_DatasetUpdated); // DatasetUpdated
        // This key is stored with the literal 1 rather than a named constant, so getSize("P1TT4")
        // returns 1.
        DST2_MAP.put("P1TT4", 1);
        DST2_MAP.put("P1R7C", L_CAN3DiagnosticsEnable); // CAN3DiagnosticsEnable
        // getSize("P1V2Q") returns 50, the TPMS configuration size.
        DST2_MAP.put("P1V2Q", L_TPMSConfiguration); // TPMSConfiguration
        DST2_MAP.put("P1V9C", L_CommercialBrand); // CommercialBrand
        DST2_MAP.put("P1V9D", L_VehicleType); // VehicleType
        DST2_MAP.put("P1V9E", L_VehicleModel); // VehicleModel
        DST2_MAP.put("P1V9F", L_VehicleGeneration); // VehicleGeneration
        DST2_MAP.put("P1Y47", L_UiLimitsEnable); // UiLimits
        DST2_MAP.put("P1Y5A", L_UiLimitsMachineSpeedTHold); // UiLimits
        DST2_MAP.put("P1YN4", L_CameraImageOrientation); // CameraImageOrientation
        DST2_MAP.put("P14NA", L_SmartViewConf); // SmartViewConf
    }

    /**
     * Get expected required size in bytes for the input DoId
     * @param doid, String representation of parameter/DoId
     * @return int, number of bytes in the parameter/DoId, 0 if unknown
     */
    static int getSize(@NonNull String doid)
    {
        // 0 is the result for an unknown DOID; every value put into the map is at least 1, so a
        // return of 0 always means the DOID is not listed.
        int sz = 0;
        // Check if we have this parameter/doid stored
        if(DST2_MAP.containsKey(doid))
        {
            // The containsKey check must come first: get returns null for an absent key, and
            // auto-unboxing that null into an int would throw NullPointerException. A null doid is
            // excluded by the @NonNull contract.
            sz = DST2_MAP.get(doid);
        }
        // Example: getSize("P1M5J") finds the key and returns 2, while getSize("XXXXX") skips the
        // branch and returns 0.
        return sz;
    }
}
