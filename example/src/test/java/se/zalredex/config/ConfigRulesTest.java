/*
 * Checks how MachineConfig, DeviceConfig and MachineType turn raw address parameters into machine
 * facts and device switches. Each test fills the map of a big-endian MapDiagnostics through put
 * and then builds a new config over it. The cases cover parsing the chassis number, the high-lift
 * rule, fallbacks between load parameters, camera and feature bits, and the byte widths accepted
 * as booleans.
 */
package se.zalredex.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import se.zalredex.diagnostics.MapDiagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules of the device and machine configuration over the address parameters. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty map. Big-endian
     * order means that multi-byte values read high byte first, so 0x01,0x2C is 300.
     */
    private final MapDiagnostics diag = new MapDiagnostics(ByteOrder.BIG_ENDIAN);

    private void put(String name, byte... value) {
        diag.parameters.put(name, value);
    }

    /**
     * Builds a zero-filled 24-byte big-endian buffer with firstByte at offset 0 and the area as a
     * float at offsets 16 to 19.
     */
    private static byte[] highLiftArea(int firstByte, float area) {
        return ByteBuffer.allocate(24).put(0, (byte) firstByte).putFloat(16, area).array();
    }

    @Test
    public void chanoGivesTheMachineType() {
        // A chassis number starting L200H gives a high-lift wheel loader whose model is cut to
        // L200, while L150H keeps the H in its model and gets the default subtype.
        MachineType l200 = MachineType.convertToMachineType("L200H0001234ABCD", false);
        assertEquals(MachineType.WHEEL_LOADER, l200.type);
        assertEquals(MachineType.MACHINE_SUBTYPE.WHEEL_LOADER_HIGH_LIFT, l200.subType);
        assertEquals("L200", l200.model);
        MachineType l150 = MachineType.convertToMachineType("L150H0001234ABCD", false);
        assertEquals(MachineType.MACHINE_SUBTYPE.DEFAULT, l150.subType);
        assertEquals("L150H", l150.model);
        // Leading spaces are skipped, so this still reads as a crawler excavator.
        MachineType crawler = MachineType.convertToMachineType("  C220E0001234", false);
        assertEquals(MachineType.EXCAVATOR, crawler.type);
        assertEquals(MachineType.MACHINE_SUBTYPE.EXCAVATOR_CRAWLER, crawler.subType);
        // An unrecognised prefix returns the DEFAULT_MACHINE_TYPE instance itself.
        assertSame(MachineType.DEFAULT_MACHINE_TYPE, MachineType.convertToMachineType("XC220E0001234", false));
        assertEquals("ART", MachineType.typeToString(MachineType.HAULER));
        assertEquals("UNKNOWN", MachineType.typeToString(MachineType.EXTERNAL));
    }

    @Test
    public void l180hIsAHighLiftWhenItsBaseAreaIsSmall() {
        // L180H counts as high-lift only when P1M1P has a zero first byte and a small area: 0x00
        // with 0.03 passes, while 0xFF with 0.03 or 0x00 with 0.05 gives the default subtype.
        put("CHANO", "L180H0001234ABCD".getBytes());
        put("P1M1P", highLiftArea(0, 0.03f));
        assertEquals(MachineType.MACHINE_SUBTYPE.WHEEL_LOADER_HIGH_LIFT, new MachineConfig(diag).getMachineType().subType);
        put("P1M1P", highLiftArea(0xFF, 0.03f));
        assertEquals(MachineType.MACHINE_SUBTYPE.DEFAULT, new MachineConfig(diag).getMachineType().subType);
        put("P1M1P", highLiftArea(0, 0.05f));
        assertEquals(MachineType.MACHINE_SUBTYPE.DEFAULT, new MachineConfig(diag).getMachineType().subType);
    }

    @Test
    public void chassisIdIsTheFirstElevenOfASixteenCharacterChano() {
        // Sixteen characters give their first eleven, L180H000123, but a fifteen-character value
        // gives eleven spaces.
        put("CHANO", "L180H0001234ABCD".getBytes());
        assertEquals("L180H000123", new MachineConfig(diag).getChassisId());
        put("CHANO", "L180H0001234ABC".getBytes());
        assertEquals("           ", new MachineConfig(diag).getChassisId());
    }

    @Test
    public void loadsFallBackFromP1m18ToP1747ToP15gh() {
        // P1M18 holds two big-endian shorts: 0x012C is a minimum detectable load of 300, and
        // 0xFFFF is a working load of 65535, read unsigned.
        put("P1M18", (byte) 0x01, (byte) 0x2C, (byte) 0xFF, (byte) 0xFF);
        MachineConfig config = new MachineConfig(diag);
        assertEquals(300, config.getMachineMinDetectableLoad());
        assertEquals(65535, config.getMachineWorkingLoad());

        // Without P1M18, the working load comes from P1747 (0x0FA0, 4000) ahead of P15GH, and the
        // minimum detectable load has no fallback, so it reads 0.
        diag.parameters.remove("P1M18");
        put("P1747", (byte) 0x0F, (byte) 0xA0);
        put("P15GH", (byte) 0x07, (byte) 0xD0);
        config = new MachineConfig(diag);
        assertEquals(4000, config.getMachineWorkingLoad());
        assertEquals(0, config.getMachineMinDetectableLoad());

        // Each removal moves one step down the chain: P15GH alone gives 0x07D0, 2000, and with no
        // source left the load is 0.
        diag.parameters.remove("P1747");
        assertEquals(2000, new MachineConfig(diag).getMachineWorkingLoad());
        diag.parameters.remove("P15GH");
        assertEquals(0, new MachineConfig(diag).getMachineWorkingLoad());
    }

    @Test
    public void rearCameraNeedsTheFlagAndAKnownInstalledCameraConfig() {
        // The P1SHX flag counts only together with a known analog camera config in P1YN4: a value
        // of 2 means installed, and 0 does not.
        put("P1SHX", (byte) 1);
        put("P1YN4", (byte) 2);
        assertTrue(new MachineConfig(diag).isRearViewCameraInstalled());
        put("P1YN4", (byte) 0);
        assertFalse(new MachineConfig(diag).isRearViewCameraInstalled());
        // A value of 3 reads as CAMERA_CONFIG_UNKNOWN, which also means no rear camera.
        put("P1YN4", (byte) 3);
        MachineConfig config = new MachineConfig(diag);
        assertEquals(MachineConfig.CAMERA_CONFIG_UNKNOWN, config.getAnalogCameraConfig());
        assertFalse(config.isRearViewCameraInstalled());
        // A two-byte P1YN4 also reads as unknown.
        put("P1YN4", (byte) 1, (byte) 1);
        assertEquals(MachineConfig.CAMERA_CONFIG_UNKNOWN, new MachineConfig(diag).getAnalogCameraConfig());
    }

    @Test
    public void featureEnableBitsDisableChecksAndEnableDemo() {
        // With bits 17 to 19 of the four-byte P1M5I set, both checks are off and demo mode is on.
        put("P1M5I", ByteBuffer.allocate(4).putInt(0b111 << 17).array());
        DeviceConfig config = new DeviceConfig(diag);
        assertFalse(config.featureCheckEnabled());
        assertFalse(config.sensorCheckEnabled());
        assertTrue(config.demoModeEnabled());

        // Bit 18 alone turns off only the sensor check.
        put("P1M5I", ByteBuffer.allocate(4).putInt(1 << 18).array());
        config = new DeviceConfig(diag);
        assertTrue(config.featureCheckEnabled());
        assertFalse(config.sensorCheckEnabled());
        assertFalse(config.demoModeEnabled());
    }

    @Test
    public void booleansAreOneByteOrTheLowByteOfTwo() {
        // A one-byte boolean is true for any non-zero value, such as 2, and false for 0.
        put("P1C54", (byte) 2);
        put("P1TT4", (byte) 0);
        // With two bytes, the second one (the low byte in big-endian order) decides: 1,0 reads
        // false and 0,1 reads true.
        put("P1M5K", (byte) 1, (byte) 0);
        DeviceConfig config = new DeviceConfig(diag);
        assertTrue(config.factoryModeActive());
        assertFalse(config.dataset2Updated());
        assertFalse(config.debugModeEnabled());

        put("P1M5K", (byte) 0, (byte) 1);
        // Three bytes are not read as a boolean, so even all ones give false.
        put("P1TT4", (byte) 1, (byte) 1, (byte) 1);
        config = new DeviceConfig(diag);
        assertTrue(config.debugModeEnabled());
        assertFalse(config.dataset2Updated());
    }
}
