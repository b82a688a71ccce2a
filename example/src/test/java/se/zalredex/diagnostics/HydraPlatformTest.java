/*
 * Exercises a device whose MachineSide stub is set to hydra, where diagnostics, machine signals,
 * CAN frames, configuration parameters and machine buttons all pass through stubbed services of
 * the services app. Each test clears the shared factory state and installs a new stub, then checks
 * that calls on the client side reach the services and round-trip. These include parameter reads
 * and writes, flash sync, DIDs and DTCs, ECU IDs, the switch to the demo provider, signal and
 * frame traffic, typed JSON configuration with its defaults, and camera settings.
 */
package se.zalredex.diagnostics;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import se.zalredex.communication.CanBus;
import se.zalredex.communication.Factory;
import se.zalredex.communication.GflHandler;
import se.zalredex.communication.MachineData;
import se.zalredex.communication.MachineSignal;
import se.zalredex.config.CameraConfig;
import se.zalredex.config.DeviceConfig;
import se.zalredex.config.MachineConfig;
import se.zalredex.externalinput.MachineButtonsContract;
import se.zalredex.externalinput.MachineButtonsManager;
import se.zalredex.hydraservices.config.ConfigHandler;
import se.zalredex.hydraservices.config.ProviderMethod;
import se.zalredex.hydraservices.config.RequestArg;
import se.zalredex.hydraservices.gslservicelibrary.GslManager;
import se.zalredex.stubs.MachineSide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs on a Hydra device, through its services app. */
@RunWith(RobolectricTestRunner.class)
public class HydraPlatformTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MachineSide machine;

    /**
     * Clearing the factory before building the stub makes DiagnosticsFactory.create return a Hydra
     * adapter instead of one kept from an earlier test.
     */
    @Before
    public void install() throws ReflectiveOperationException {
        MapDiagnostics.resetFactory();
        machine = new MachineSide("hydra");
    }

    @Test
    public void diagnosticsGoThroughTheDiagnosticService() {
        // P1M18 holds two big-endian shorts, 300 and then 4000, and the second one is the working
        // load.
        machine.setParameter("P1M18", ByteBuffer.allocate(4).putShort((short) 300).putShort((short) 4000).array());
        machine.setParameter("P1C54", new byte[]{0});
        Diagnostics diag = DiagnosticsFactory.create(context);

        assertEquals(4000, new MachineConfig(diag).getMachineWorkingLoad());
        DeviceConfig device = new DeviceConfig(diag);
        assertTrue(DeviceConfig.IS_HYDRA);
        assertFalse(device.factoryModeActive());
        assertTrue(diag.writeAddressParameter("P1C54", new byte[]{1}));
        // The same DeviceConfig sees the new value after the write, with no rebuild.
        assertTrue(device.factoryModeActive());
        assertTrue(diag.saveDataToFlash());
        // Saving to flash shows up on the service as an empty SyncParams entry under dst2.
        assertArrayEquals(new byte[0], machine.diagnosticService.get("dst2", "SyncParams"));
        assertTrue(diag.writeDid("F1A0", new byte[]{7}));
        assertArrayEquals(new byte[]{7}, diag.readDid("F1A0"));
        // Setting a DTC stores 1 and resetting one stores 0 under its name.
        assertTrue(diag.setDtc("D1"));
        assertTrue(diag.resetDtc("D2"));
        assertArrayEquals(new byte[]{1}, machine.diagnosticService.get("dtc", "D1"));
        assertArrayEquals(new byte[]{0}, machine.diagnosticService.get("dtc", "D2"));
        assertFalse(diag.requestReset());
    }

    @Test
    public void ecuIdsNameAsManyCswsAsTheOneByteCountSays() {
        // The hardware part number loses its trailing space, and each CSW name loses its leading
        // space.
        machine.diagnosticService.put("iddata", "HwPartNum", "23456789 ".getBytes());
        machine.diagnosticService.put("iddata", "NumCsws", new byte[]{2});
        machine.diagnosticService.put("iddata", "CswPartNum#0", "60000003 AC".getBytes());
        machine.diagnosticService.put("iddata", "CswPartNum#1", " 60000004 AD".getBytes());
        EcuIdData ids = new DiagAdapterHydra(context).getEcuIdData();
        assertEquals("23456789", ids.hwPartNumber);
        // A count of 2 in one byte gives two CSW names, read from indexes #0 and #1.
        assertArrayEquals(new String[]{"60000003 AC", "60000004 AD"}, ids.cswPartNumbers);

        machine.diagnosticService.put("iddata", "NumCsws", new byte[]{0, 2});
        // A two-byte count is not accepted, so no CSW names are read.
        assertEquals(0, new DiagAdapterHydra(context).getEcuIdData().cswPartNumbers.length);
    }

    @Test
    public void demoModeSwitchesToTheDemoProvider() {
        // Bit 19 of P1M5I makes the factory read from the demo provider, so CHANO comes back as
        // the demo value, not the machine's L180H value.
        machine.setParameter("P1M5I", ByteBuffer.allocate(4).putInt(1 << 19).array());
        machine.setParameter("CHANO", "L180H0001234ABCD".getBytes());
        machine.demoProvider.put("dst2", "CHANO", "A40G0001234ABCDE".getBytes());
        assertEquals("A40G0001234ABCDE", new String(DiagnosticsFactory.create(context).readAddressParameter("CHANO")));
    }

    @Test
    public void machineDataGoesThroughTheGslService() {
        MachineData data = Factory.createMachineData(context);
        // A written signal reads back with its value and SQI_OK, and raw bytes round-trip
        // unchanged.
        assertTrue(data.writeSignal(5, 12.5));
        MachineSignal signal = data.readSignal(5);
        assertEquals(12.5, signal.value, 0);
        assertEquals(MachineSignal.Sqi.SQI_OK, signal.sqi);
        assertTrue(data.writeRawSignal(6, new byte[]{1, 2}));
        assertArrayEquals(new byte[]{1, 2}, data.readRawSignal(6));

        // The handler receives frames for CAN6 with ID 0x100 only. The frame with the same ID sent
        // on CAN5 never reaches it.
        GflHandler handler = data.registerFrame(CanBus.CAN6, 0x100, false, (byte) 4);
        assertNotNull(handler);
        assertTrue(data.writeFrame(CanBus.CAN5, 0x100, false, new byte[]{9}));
        assertTrue(data.writeFrame(CanBus.CAN6, 0x100, false, new byte[]{1}));
        assertTrue(data.writeFrame(CanBus.CAN6, 0x100, false, new byte[]{2}));
        // Frames come out in the order they were written, and an empty array means that none are
        // left.
        assertArrayEquals(new byte[]{1}, handler.readFrame());
        assertArrayEquals(new byte[]{2}, handler.readFrame());
        assertArrayEquals(new byte[0], handler.readFrame());
        // Unregistering succeeds once and fails the second time.
        assertTrue(handler.unregisterFrame());
        assertFalse(handler.unregisterFrame());
    }

    @Test
    public void gslClientReadsWhatWasWritten() {
        GslManager gsl = new GslManager(context);
        assertTrue(gsl.writeSignal(7, -4.0));
        assertEquals(-4.0, gsl.readSignal(7).value, 0);
        assertEquals(se.zalredex.hydraservices.gslservicelibrary.MachineSignal.Sqi.SQI_OK, gsl.readSignal(7).sqi);

        // disconnect releases exactly one bound service connection, after which reads fall back to
        // SQI_INIT.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        gsl.disconnect();
        assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        assertFalse(gsl.isConnected());
        assertEquals(se.zalredex.hydraservices.gslservicelibrary.MachineSignal.Sqi.SQI_INIT, gsl.readSignal(7).sqi);
    }

    @Test
    public void configurationParametersAreReadByType() {
        // Each value is stored as JSON with a type field, and the getter must match that type.
        machine.configService.put("Zoom", "{\"type\":\"double\",\"value\":\"2.5\"}");
        machine.configService.put("Name", "{\"type\":\"string\",\"value\":\"Loader\"}");
        machine.configService.put("Mirror", "{\"type\":\"boolean\",\"value\":true}");
        machine.configService.put("Dst", "{\"type\":\"dst\",\"value\":[1,255,256]}");
        ConfigHandler config = new ConfigHandler(context);
        assertEquals(2.5, config.getParameterAsDouble("Zoom"), 0);
        assertEquals("Loader", config.getParameterAsString("Name"));
        assertTrue(config.getParameterAsBoolean("Mirror"));
        // Each dst element is narrowed to a byte: 255 becomes -1 and 256 becomes 0.
        assertArrayEquals(new byte[]{1, -1, 0}, config.getParameterAsDstByteArray("Dst"));
    }

    @Test
    public void configurationValuesOfAnotherTypeOrUnreadableGiveTheDefault() {
        machine.configService.put("Name", "{\"type\":\"string\",\"value\":\"Loader\"}");
        machine.configService.put("Bad", "{\"type\":\"double\",\"value\":\"abc\"}");
        machine.configService.put("NoValue", "{\"type\":\"boolean\"}");
        machine.configService.put("BadDst", "{\"type\":\"dst\",\"value\":[1,\"x\"]}");
        machine.configService.put("Broken", "{not json");
        ConfigHandler config = new ConfigHandler(context);
        // Asking for a string parameter as a double gives the default, as does a double stored as
        // the text abc.
        assertEquals(-1, config.getParameterAsDouble("Name", -1), 0);
        assertEquals(-1, config.getParameterAsDouble("Bad", -1), 0);
        assertEquals("def", config.getParameterAsString("Bad", "def"));
        // A missing value gives the default even when the type matches.
        assertFalse(config.getParameterAsBoolean("NoValue", true));
        // A single bad element empties the whole dst array, and a parameter that is not a dst also
        // gives an empty array.
        assertArrayEquals(new byte[0], config.getParameterAsDstByteArray("BadDst"));
        assertArrayEquals(new byte[0], config.getParameterAsDstByteArray("Name"));
        // Unparseable JSON and unknown names both give the caller's default.
        assertEquals("def", config.getParameterAsString("Broken", "def"));
        assertEquals("def", config.getParameterAsString("Unknown", "def"));
    }

    @Test
    public void cameraConfigurationReachesTheConfigurationService() {
        CameraConfig camera = new CameraConfig(context);
        // Each call is recorded on the stub under its method name. Its bundle holds the field of
        // view 120 and the mirror flag, and the third orientation argument, -2, arrives as the
        // pitch.
        camera.setEarlyCameraConfig(120, 1.5f, true);
        camera.overrideCameraOrientation(90, 1f, -2f, 3f);
        assertEquals(120, machine.configService.calls.get(ProviderMethod.SetEarlyCameraConfig.name())
                .getInt(RequestArg.CameraFovKey.name()));
        assertTrue(machine.configService.calls.get(ProviderMethod.SetEarlyCameraConfig.name())
                .getBoolean(RequestArg.HorizontalMirrorKey.name()));
        assertEquals(-2f, machine.configService.calls.get(ProviderMethod.OverrideCameraOrientation.name())
                .getFloat(RequestArg.OrientationPitchKey.name()), 0);
    }

    @Test
    public void machineButtonsBindTheServicesApp() throws Exception {
        MachineButtonsManager buttons = new MachineButtonsManager(context);
        buttons.connect();
        ShadowLooper.idleMainLooper();
        // Each config entry maps to a button by position, so the second entry gives BUTTON_2 its
        // function, and the event reaches the listener after the main looper runs.
        buttons.setConfig(new int[]{0, MachineButtonsContract.FUNCTION_SWITCH_RECENT_APP});
        List<Integer> functions = new ArrayList<>();
        buttons.setOnEventListener((button, type, function) -> functions.add(function));
        machine.buttonsService.press(MachineButtonsContract.BUTTON_2, MachineButtonsContract.EVENT_PRESS_SHORT);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(MachineButtonsContract.FUNCTION_SWITCH_RECENT_APP), functions);
        buttons.disconnect();
    }
}
