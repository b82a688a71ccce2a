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
     * Each element size is its count times its row size: polynomials 5 × 32 = 160 bytes, pressure
     * sensors 6 × 4 = 24.
     */
    private static final int L_PRESSURE_SENSOR = 24;
    /**
     * Cylinders 3 × 24 = 72 bytes.
     */
    private static final int L_CYLINDER = 72;
    /**
     * Angle sensors 10 × 12 = 120 bytes.
     */
    private static final int L_ANGLE_SENSOR = 120;
    /**
     * Linkages 20 × 48 = 960 bytes. Changing a count or a row size means recomputing this total by
     * hand.
     */
    private static final int L_LINKAGE = 960;

    private static final int L_DST_VERSION = 1;
    /**
     * Working envelopes 6 × 6 = 36 bytes.
     */
    private static final int L_WORKING_ENVELOPE = 36;
    private static final int L_WORKING_LOAD = 4;
    private static final int L_FEATURE_ENABLE = 4;
    private static final int L_DISP_BACKLIGHT_DGR = 2;
    private static final int L_DEBUG_MODE = 2;
    private static final int L_SCREEN_ORIENTATION = 1;
    private static final int L_BACKBONE_FILTER_EN = 1;
    private static final int L_CHASSIS_NUMBER = 16;
    private static final int L_VIN_NO = 17;
    private static final int L_FACTORY_MODE = 1;

    // Polynomial measurements
    private static final int L_PolynomInt = 160;
    // Linkage configuration
    private static final int L_LinkageGeometry1 = 48;
    /**
     * Each geometry item has the size of one ONE_LINKAGE row, 48 bytes.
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
    private static final int L_CylinderGeometry2 = 24;
    private static final int L_CylinderGeometry3 = 24;
    private static final int L_CylinderGeometry4 = 24;
    private static final int L_CylinderGeometry5 = 24;

    // Pressure sensor configuration
    private static final int L_PressureSensorConf1 = 4;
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
    private static final int L_TPMSConfiguration = 50;
    private static final int L_CommercialBrand = 1;
    private static final int L_VehicleType = 1;
    private static final int L_VehicleModel = 1;
    private static final int L_VehicleGeneration = 1;
    private static final int L_UiLimitsEnable = 3;
    private static final int L_UiLimitsMachineSpeedTHold = 3;
    private static final int L_CameraImageOrientation = 1;
    private static final int L_SmartViewConf = 1;

    // DOID -> size in bytes map
    private static final ArrayMap<String, Integer> DST2_MAP = new ArrayMap<>();
    /**
     * The map is filled only here and only read afterwards. Its sizes are literals, so editing an
     * L_ constant above does not change what getSize returns.
     */
    static
    {
        // Config elements
        DST2_MAP.put("P1M1N", 160);
        // These sizes follow L_POLYNOMIAL through L_FACTORY_MODE in declaration order.
        DST2_MAP.put("P1M1O", 24);
        DST2_MAP.put("P1M1P", 72);
        DST2_MAP.put("P1M1Q", 120);
        DST2_MAP.put("P1M1R", 960);
        DST2_MAP.put("P1M13", 1);
        DST2_MAP.put("P1M17", 36);
        DST2_MAP.put("P1M18", 4);
        DST2_MAP.put("P1M5I", 4);
        DST2_MAP.put("P1M5J", 2);
        DST2_MAP.put("P1M5K", 2);
        DST2_MAP.put("P1QGY", 1);
        DST2_MAP.put("P1QLD", 1);
        DST2_MAP.put("CHANO", 16);
        DST2_MAP.put("VINNO", 17);
        DST2_MAP.put("P1C54", 1);

        // Poly
        DST2_MAP.put("P1QB8", 160);

        // Linkage
        DST2_MAP.put("P1QDT", 48);
        // Twenty-five linkage entries of 48 bytes each, one for each L_LinkageGeometry constant.
        DST2_MAP.put("P1QDU", 48);
        DST2_MAP.put("P1QDV", 48);
        DST2_MAP.put("P1QDW", 48);
        DST2_MAP.put("P1QDX", 48);
        DST2_MAP.put("P1QDY", 48);
        DST2_MAP.put("P1QDZ", 48);
        DST2_MAP.put("P1QD0", 48);
        DST2_MAP.put("P1QD1", 48);
        DST2_MAP.put("P1QD2", 48);
        DST2_MAP.put("P1QD3", 48);
        DST2_MAP.put("P1QD4", 48);
        DST2_MAP.put("P1QD5", 48);
        DST2_MAP.put("P1QD6", 48);
        DST2_MAP.put("P1QD7", 48);
        DST2_MAP.put("P1QD8", 48);
        DST2_MAP.put("P1QD9", 48);
        DST2_MAP.put("P1QEA", 48);
        DST2_MAP.put("P1QEB", 48);
        DST2_MAP.put("P1QEC", 48);
        DST2_MAP.put("P1QED", 48);
        DST2_MAP.put("P1QEE", 48);
        DST2_MAP.put("P1QEF", 48);
        DST2_MAP.put("P1QEG", 48);
        DST2_MAP.put("P1QEH", 48);

        // Sensor angles
        DST2_MAP.put("P1QIL", 12);
        // Fifteen angle sensor entries of 12 bytes each, matching L_AngleSensorConf1 to
        // L_AngleSensorConf15.
        DST2_MAP.put("P1QIM", 12);
        DST2_MAP.put("P1QIN", 12);
        DST2_MAP.put("P1QIO", 12);
        DST2_MAP.put("P1QIP", 12);
        DST2_MAP.put("P1QIQ", 12);
        DST2_MAP.put("P1QIR", 12);
        DST2_MAP.put("P1QIS", 12);
        DST2_MAP.put("P1QIT", 12);
        DST2_MAP.put("P1QIU", 12);
        DST2_MAP.put("P1QIV", 12);
        DST2_MAP.put("P1QIW", 12);
        DST2_MAP.put("P1QIX", 12);
        DST2_MAP.put("P1QIY", 12);
        DST2_MAP.put("P1QIZ", 12);

        // Cylinders
        DST2_MAP.put("P1QI0", 24);
        // Five cylinder entries of 24 bytes each.
        DST2_MAP.put("P1QI1", 24);
        DST2_MAP.put("P1QI2", 24);
        DST2_MAP.put("P1QI3", 24);
        DST2_MAP.put("P1QI4", 24);

        // Pressure sensors
        DST2_MAP.put("P1QI7", 4);
        // Ten pressure sensor entries of 4 bytes each.
        DST2_MAP.put("P1QI8", 4);
        DST2_MAP.put("P1QI9", 4);
        DST2_MAP.put("P1QJA", 4);
        DST2_MAP.put("P1QJB", 4);
        DST2_MAP.put("P1QJC", 4);
        DST2_MAP.put("P1QJD", 4);
        DST2_MAP.put("P1QJE", 4);
        DST2_MAP.put("P1QJF", 4);
        DST2_MAP.put("P1QJG", 4);

        // put replaces an existing key, so a repeated DOID silently keeps only the later size.
        // Keys must stay unique.
        DST2_MAP.put("P1Q4X", 1); // CAN4DiagnosticsEnable
        DST2_MAP.put("P1R6N", 1); // RearViewCameraInstalled
        DST2_MAP.put("P1SHX", 1); // DatasetUpdated
        DST2_MAP.put("P1TT4", 1);
        DST2_MAP.put("P1R7C", 1); // CAN3DiagnosticsEnable
        // At 50 bytes, this is the only display entry larger than 3 bytes.
        DST2_MAP.put("P1V2Q", 50); // TPMSConfiguration
        DST2_MAP.put("P1V9C", 1); // CommercialBrand
        DST2_MAP.put("P1V9D", 1); // VehicleType
        DST2_MAP.put("P1V9E", 1); // VehicleModel
        DST2_MAP.put("P1V9F", 1); // VehicleGeneration
        // Two separate DOIDs share the UiLimits label. Each is 3 bytes, matching L_UiLimitsEnable
        // and L_UiLimitsMachineSpeedTHold.
        DST2_MAP.put("P1Y47", 3); // UiLimits
        DST2_MAP.put("P1Y5A", 3); // UiLimits
        DST2_MAP.put("P1YN4", 1); // CameraImageOrientation
        DST2_MAP.put("P14NA", 1); // SmartViewConf
    }

    /**
     * Get expected required size in bytes for the input DoId
     * @param doid, String representation of parameter/DoId
     * @return int, number of bytes in the parameter/DoId, 0 if unknown
     */
    static int getSize(@NonNull String doid)
    {
        // Every listed size is positive, so 0 only ever means the DOID is not in the map.
        int sz = 0;
        // Check if we have this parameter/doid stored
        if(DST2_MAP.containsKey(doid))
        {
            // Lookup is an exact, case-sensitive string match. The containsKey check keeps the
            // unboxing from meeting a missing entry.
            sz = DST2_MAP.get(doid);
        }
        return sz;
    }
}
