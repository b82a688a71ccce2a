/*
 * Exercises a device whose MachineSide stub is set to generic: diagnostics read from the demo
 * provider and refuse writes, and machine data and the GSL client give empty results. It also
 * checks that the DiagnosticManager cache matches names without regard to case, keeps values only
 * from successful reads, and drops a value only after a successful write. The last test follows
 * button events from the buttons service to a listener on the main looper. Before each test, the
 * shared factory state is cleared so that no earlier test's Diagnostics or ZB connection is
 * reused.
 */
package se.zalredex.diagnostics;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import se.zalredex.communication.CanBus;
import se.zalredex.communication.Factory;
import se.zalredex.communication.MachineData;
import se.zalredex.communication.MachineSignal;
import se.zalredex.config.DeviceConfig;
import se.zalredex.config.MachineConfig;
import se.zalredex.externalinput.MachineButtonsContract;
import se.zalredex.externalinput.MachineButtonsManager;
import se.zalredex.hydraservices.gslservicelibrary.GslManager;
import se.zalredex.stubs.MachineSide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs on a device that is none of SID, ZB and Hydra: the demo provider and no machine data. */
@RunWith(RobolectricTestRunner.class)
public class GenericPlatformTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clears DiagnosticsFactory.diagImpl and ZbMachineConnection.machineApiManager through
     * reflection, so the next create builds them for this test's platform.
     */
    @Before
    public void resetFactory() throws ReflectiveOperationException {
        MapDiagnostics.resetFactory();
    }

    @Test
    public void gslManagerWithoutTheServiceGivesEmptyResults() {
        // With no service bound, every call returns a neutral result: not connected, SQI_INIT,
        // false, an empty array or null.
        GslManager gsl = new GslManager(context);
        assertFalse(gsl.isConnected());
        assertEquals(se.zalredex.hydraservices.gslservicelibrary.MachineSignal.Sqi.SQI_INIT, gsl.readSignal(1).sqi);
        assertFalse(gsl.writeSignal(1, 2.0));
        assertArrayEquals(new byte[0], gsl.readRawSignal(1));
        assertNull(gsl.registerFrame(se.zalredex.hydraservices.gslservicelibrary.CanBus.CAN4, 1, false, (byte) 1));
        assertFalse(gsl.writeFrame(se.zalredex.hydraservices.gslservicelibrary.CanBus.CAN4, 1, false, new byte[]{1}));
    }

    @Test
    public void diagnosticsAndConfigurationComeFromTheDemoProvider() {
        MachineSide machine = new MachineSide("generic");
        machine.setParameter("CHANO", "L150H0001234ABCD".getBytes());
        // The parameter placed on the stub comes back through the factory's Diagnostics, and
        // DeviceConfig and MachineConfig read it as they would on a real machine.
        Diagnostics diag = DiagnosticsFactory.create(context);

        assertEquals("L150H0001234ABCD", new String(diag.readAddressParameter("CHANO")));
        // Writes, DIDs and DTCs are all refused, and the ECU IDs are the shared EMPTY_IDS
        // instance.
        assertFalse(diag.writeAddressParameter("CHANO", new byte[]{1}));
        assertFalse(diag.writeDid("F1A0", new byte[]{1}));
        assertFalse(diag.setDtc("D1"));
        assertSame(EcuIdData.EMPTY_IDS, diag.getEcuIdData());

        DeviceConfig device = new DeviceConfig(diag);
        assertTrue(DeviceConfig.isGenericDevice());
        // The generic device keeps both checks on and demo mode off.
        assertTrue(device.featureCheckEnabled());
        assertTrue(device.sensorCheckEnabled());
        assertFalse(device.demoModeEnabled());

        MachineConfig config = new MachineConfig(diag);
        assertEquals("L150H", config.getMachineType().model);
        assertEquals("L150H000123", config.getChassisId());
    }

    @Test
    public void cacheSharesNamesThatDifferInCaseAndOnlyASuccessfulWriteDropsIt() {
        MapDiagnostics adapter = new MapDiagnostics(java.nio.ByteOrder.BIG_ENDIAN);
        adapter.parameters.put("P1C54", new byte[]{1});
        DiagnosticManager manager = new DiagnosticManager(adapter);
        // The lower-case read is answered from the cache, so the adapter counts only one read of
        // P1C54.
        manager.readAddressParameter("P1C54");
        assertArrayEquals(new byte[]{1}, manager.readAddressParameter("p1c54"));
        assertEquals(Integer.valueOf(1), adapter.reads.get("P1C54"));

        adapter.writeSucceeds = false;
        // A refused write leaves the cached value 1 in place.
        assertFalse(manager.writeAddressParameter("P1C54", new byte[]{2}));
        assertArrayEquals(new byte[]{1}, manager.readAddressParameter("P1C54"));
        adapter.writeSucceeds = true;
        // A successful write under the lower-case name replaces the cached value, so the next read
        // gives 3.
        assertTrue(manager.writeAddressParameter("p1c54", new byte[]{3}));
        assertArrayEquals(new byte[]{3}, manager.readAddressParameter("p1c54"));
    }

    @Test
    public void cacheKeepsNeitherAFailedReadNorAReadThatAWriteOvertook() throws Exception {
        CompletableFuture<Void> reading = new CompletableFuture<>();
        CompletableFuture<Void> written = new CompletableFuture<>();
        // The override reads the old value first, then signals reading and blocks on written. This
        // holds a read of P1M5K open while the main thread writes.
        MapDiagnostics adapter = new MapDiagnostics(java.nio.ByteOrder.BIG_ENDIAN) {
            @NonNull
            @Override
            public byte[] readAddressParameter(@NonNull String doid) {
                byte[] value = super.readAddressParameter(doid);
                if (doid.equals("P1M5K")) {
                    reading.complete(null);
                    written.join();
                }
                return value;
            }
        };
        DiagnosticManager manager = new DiagnosticManager(adapter);
        // An empty result is not cached, so once the adapter has the value, the next read returns
        // it.
        assertArrayEquals(new byte[0], manager.readAddressParameter("P1C54"));
        adapter.parameters.put("P1C54", new byte[]{1});
        assertArrayEquals(new byte[]{1}, manager.readAddressParameter("P1C54"));

        adapter.parameters.put("P1M5K", new byte[]{1});
        // Trace: the reader fetches 1 and waits, the write stores 2, and the reader is then
        // released with 1. The final read must give 2, so the late 1 was not cached. Joining
        // reader first ensures that it has finished.
        Thread reader = new Thread(() -> manager.readAddressParameter("P1M5K"));
        reader.start();
        reading.join();
        assertTrue(manager.writeAddressParameter("P1M5K", new byte[]{2}));
        written.complete(null);
        reader.join();
        assertArrayEquals(new byte[]{2}, manager.readAddressParameter("P1M5K"));
    }

    @Test
    public void machineDataIsTheGenericAdapter() {
        // On a generic device, the factory's MachineData refuses writes, reports SQI_INIT and
        // registers no frames.
        new MachineSide("generic");
        MachineData data = Factory.createMachineData(context);
        assertFalse(data.writeSignal(1, 2.0));
        assertEquals(MachineSignal.Sqi.SQI_INIT, data.readSignal(1).sqi);
        assertNull(data.registerFrame(CanBus.CAN4, 1, false, (byte) 1));
    }

    @Test
    public void buttonEventsArriveOnTheListenersLooper() throws Exception {
        MachineSide machine = new MachineSide("generic");
        MachineButtonsManager buttons = new MachineButtonsManager(context);
        buttons.connect();
        // connect starts a service in the buttons app's package, and idling the main looper lets
        // the binding complete.
        assertEquals("se.zalredex.machinebuttons",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getPackageName());
        ShadowLooper.idleMainLooper();
        buttons.setConfig(new int[]{MachineButtonsContract.FUNCTION_CAMERA});
        List<String> events = new ArrayList<>();
        buttons.setOnEventListener((button, type, function) ->
                events.add(button + "/" + type + "/" + function + " " + (Looper.myLooper() == Looper.getMainLooper())));
        // Passing null leaves the earlier listener in place, as the later events show.
        buttons.setOnEventListener(null);

        machine.buttonsService.press(MachineButtonsContract.BUTTON_1, MachineButtonsContract.EVENT_PRESSED);
        // Events are posted to the main looper, so nothing arrives until it runs, and the true
        // shows that the listener ran there.
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("1/4/1 true"), events);

        buttons.disconnect();
        // A second disconnect is tolerated. After reconnecting, the listener still fires, and
        // BUTTON_2 gets function 0 because the config array has only one entry.
        buttons.disconnect();
        buttons.connect();
        ShadowLooper.idleMainLooper();
        machine.buttonsService.press(MachineButtonsContract.BUTTON_2, MachineButtonsContract.EVENT_PRESSED);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("1/4/1 true", "2/4/0 true"), events);
        buttons.disconnect();
    }
}
