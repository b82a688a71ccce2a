/*
 * Checks that, with the device set up as SID, diagnostics, machine config, machine data and STIM
 * data calls are answered by the shadowed native methods of both NativeWrapperSid classes, whose
 * state lives in the static maps and fields of SidNativeLibrary. Each test starts from install,
 * which resets the MapDiagnostics factory and builds a fresh MachineSide for "sid". Tests fill
 * those static fields, call the app-side classes, and then read back what reached the native
 * layer. Separate shadows make the native calls refuse so that false returns and exceptions can be
 * checked.
 */
package se.zalredex.diagnostics;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

import se.zalredex.communication.Factory;
import se.zalredex.communication.MachineData;
import se.zalredex.communication.MachineSignal;
import se.zalredex.config.DeviceConfig;
import se.zalredex.config.MachineConfig;
import se.zalredex.stubs.MachineSide;
import se.zalredex.stubs.SidNativeLibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The jobs on a SID device, through its native library. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SidNativeLibrary.Communication.class, SidNativeLibrary.Diagnostics.class},
        instrumentedPackages = {"se.zalredex.communication", "se.zalredex.diagnostics"})
public class SidPlatformTest {
    private final Context context = RuntimeEnvironment.getApplication();
    // Rebuilt before each test, so each test gets new providers and services; the static
    // SidNativeLibrary maps are not cleared here.
    private MachineSide machine;

    /** Native answers that the machine gives only when something is wrong. */
    @Implements(className = "se.zalredex.diagnostics.NativeWrapperSid", isInAndroidSdk = false)
    public static class Refusals {
        /**
         * Static and shared by every int-returning shadowed method, while blob serves both byte[]
         * methods; a test sets them before each call whose refusal it checks.
         */
        static int code;
        static byte[] blob;

        @Implementation
        protected static byte[] nativeReadDst2Parameter(String doid) {
            return blob;
        }

        @Implementation
        protected static int nativeWriteDst2Parameter(String doid, byte[] data) {
            return code;
        }

        @Implementation
        protected static int nativeNecuResetRequest() {
            return code;
        }

        @Implementation
        protected static byte[] nativeReadEswPnBlob() {
            return blob;
        }

        @Implementation
        protected static int nativeWriteStimData(int dataType, byte[] data) {
            return code;
        }
    }

    // Makes every signal read return null and every signal write return 0xFF;
    // nativeRefusalsAreAnswered expects a SecurityException for both.
    @Implements(className = "se.zalredex.communication.NativeWrapperSid", isInAndroidSdk = false)
    public static class SignalRefusals {
        @Implementation
        protected static byte[] nativeReadBbSignal(int id, int requestedQuality) {
            return null;
        }

        @Implementation
        protected static int nativeWriteBbSignal(int id, double signal) {
            return 0xFF;
        }
    }

    @Before
    public void install() throws ReflectiveOperationException {
        // Called before MachineSide is built, and MachineSide's own doc requires it to be
        // installed before DeviceConfig is first used.
        MapDiagnostics.resetFactory();
        machine = new MachineSide("sid");
    }

    @Test
    public void diagnosticsGoThroughTheNativeLibrary() {
        // getAnalogCameraConfig is asserted to be 1, so it reads this one-byte parameter.
        machine.setParameter("P1YN4", new byte[]{1});
        // The asserts below show the layout: an 8-character number, a 3-character revision, 8 more
        // characters, then four 11-character part numbers, of which the second is the DST2 part
        // number and the third alone makes up the CSW list.
        SidNativeLibrary.eswPnBlob = ("23456789" + "P02" + "00012345" + "60000001 AA" + "60000002 AB"
                + "60000003 AC" + "60000004 AD").getBytes();
        // The integer version comes back from getEcuIdData as the string "42".
        SidNativeLibrary.gslVersion = 42;
        Diagnostics diag = DiagnosticsFactory.create(context);

        assertTrue(DeviceConfig.IS_SID);
        assertEquals(1, new MachineConfig(diag).getAnalogCameraConfig());
        assertTrue(diag.writeAddressParameter("P1C54", new byte[]{1}));
        // Factory mode follows the P1C54 value that was just written through the native write.
        assertTrue(new DeviceConfig(diag).factoryModeActive());
        assertTrue(diag.requestReset());
        assertTrue(diag.writeDid("F1A0", new byte[]{7}));
        assertArrayEquals(new byte[]{7}, SidNativeLibrary.DIDS.get("F1A0"));
        assertTrue(diag.setDtc("D1"));
        assertTrue(SidNativeLibrary.DTC_EVENTS.get("D1"));
        EcuIdData ids = diag.getEcuIdData();
        assertEquals("P02", ids.hwRevision);
        assertEquals("60000002 AB", ids.dst2PartNumber);
        assertArrayEquals(new String[]{"60000003 AC"}, ids.cswPartNumbers);
        assertEquals("42", ids.gslVersion);
    }

    // The write goes through nativeWriteBbSignal and the read decodes the 12-byte little-endian
    // reply, giving -7.25 with SQI_OK. Id 4 gives SQI_INIT only while no test has written it,
    // because SIGNALS is static.
    @Test
    public void machineDataDecodesTheNativeSignal() {
        MachineData data = Factory.createMachineData(context);
        assertTrue(data.writeSignal(3, -7.25));
        MachineSignal signal = data.readSignal(3);
        assertEquals(-7.25, signal.value, 0);
        assertEquals(MachineSignal.Sqi.SQI_OK, signal.sqi);
        assertEquals(MachineSignal.Sqi.SQI_INIT, data.readSignal(4).sqi);
    }

    @Test
    public void stimDataReachesTheMachine() {
        assertTrue(new StimDataSid().writeStimData(StimDataSid.LOAD_DATA, new byte[]{1, 2}));
        assertArrayEquals(new byte[]{1, 2}, SidNativeLibrary.STIM_DATA.get(StimDataSid.LOAD_DATA));
    }

    @Test
    public void rearCameraFallsBackToTheSystemProperty() {
        // With no parameter present the camera is reported as absent; a new MachineConfig is then
        // built after the property is overridden, and it reports true with the property set to
        // "0".
        MachineConfig config = new MachineConfig(new MapDiagnostics(java.nio.ByteOrder.BIG_ENDIAN));
        assertFalse(config.isRearViewCameraInstalled());
        ShadowSystemProperties.override("persist.rear.camera.installed", "0");
        assertTrue(new MachineConfig(new MapDiagnostics(java.nio.ByteOrder.BIG_ENDIAN)).isRearViewCameraInstalled());
    }

    @Test
    public void anEmptyValueIsRefusedBeforeTheNativeWrite() {
        // A zero-length value must raise IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new DiagAdapterSid().writeAddressParameter("P1C54", new byte[0]));
    }

    @Test
    @Config(shadows = {Refusals.class, SignalRefusals.class})
    public void nativeRefusalsAreAnswered() {
        DiagAdapterSid diag = new DiagAdapterSid();
        // A null native blob must raise SecurityException on both the parameter read and the ECU
        // id read.
        Refusals.blob = null;
        assertThrows(SecurityException.class, () -> diag.readAddressParameter("CHANO"));
        assertThrows(SecurityException.class, diag::getEcuIdData);
        // A blob of 62 zero bytes gives the shared EMPTY_IDS instance itself, which assertSame
        // checks, not an equal copy.
        Refusals.blob = new byte[62];
        assertSame(EcuIdData.EMPTY_IDS, diag.getEcuIdData());

        // Each of the codes -1, -2, -3 and 0 must make all three writes return false rather than
        // throw.
        for (int code : new int[]{-1, -2, -3, 0}) {
            Refusals.code = code;
            assertFalse(diag.writeAddressParameter("P1C54", new byte[]{1}));
            assertFalse(diag.requestReset());
            assertFalse(new StimDataSid().writeStimData(StimDataSid.LOAD_DATA, new byte[]{1}));
        }
        // Code -4 is the only one here that turns into IllegalArgumentException, and 0xFF is the
        // only one that turns into SecurityException, for the parameter write, the reset request
        // and the STIM write alike.
        Refusals.code = -4;
        assertThrows(IllegalArgumentException.class, () -> diag.writeAddressParameter("P1C54", new byte[]{1}));
        Refusals.code = 0xFF;
        assertThrows(SecurityException.class, () -> diag.writeAddressParameter("P1C54", new byte[]{1}));
        assertThrows(SecurityException.class, diag::requestReset);
        assertThrows(SecurityException.class, () -> new StimDataSid().writeStimData(StimDataSid.LOAD_DATA, new byte[]{1}));

        // Built after the method's shadows are active, so its reads and writes reach
        // SignalRefusals.
        MachineData data = Factory.createMachineData(context);
        assertThrows(SecurityException.class, () -> data.readSignal(1));
        assertThrows(SecurityException.class, () -> data.writeSignal(1, 1.0));
    }
}
