/*
 * Checks that, with the device set up as ZB, diagnostics go through the UdsManager handed out by
 * the ZB machine API, and machine config decodes the little-endian parameters it reads there.
 * Other tests cover how ZbMachineConnection shares a single connection between concurrent callers,
 * demo mode, ECU id splitting and how GslManager signal statuses map to signal qualities. State is
 * shared through static fields of UdsManager and GslManager. install clears only the parameter map
 * before a fresh MachineSide for "zb" is built.
 */
package se.zalredex.diagnostics;

import android.content.Context;

import com.weldalia.zb.machine.GlobalMachineApiManager;
import com.weldalia.zb.signals.gsl.GslManager;
import com.weldalia.zb.signals.gsl.GslValue;
import com.weldalia.zb.uds.UdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import se.zalredex.communication.CanBus;
import se.zalredex.communication.Factory;
import se.zalredex.communication.MachineData;
import se.zalredex.communication.MachineSignal;
import se.zalredex.config.DeviceConfig;
import se.zalredex.config.MachineConfig;
import se.zalredex.machine.internal.ZbMachineConnection;
import se.zalredex.stubs.MachineSide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The jobs on a ZB device, through the ZB machine API. */
@RunWith(RobolectricTestRunner.class)
public class ZbPlatformTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MachineSide machine;

    /** A machine that connects only when the test lets it. */
    @Implements(value = GlobalMachineApiManager.class, isInAndroidSdk = false)
    public static class SlowConnection {
        /**
         * Completed once connectSync has been entered, so the test knows the first caller holds
         * the connection attempt. Both futures are static and stay complete once completed, so
         * only their first use blocks.
         */
        static final CompletableFuture<Void> CONNECTING = new CompletableFuture<>();
        static final CompletableFuture<Void> CONNECT = new CompletableFuture<>();
        @RealObject
        private GlobalMachineApiManager manager;

        @Implementation
        protected boolean connectSync(int timeoutSeconds, boolean autoReconnect) {
            CONNECTING.complete(null);
            // Blocks the connecting thread until the test releases it, and only then marks the
            // signal manager connected.
            CONNECT.join();
            manager.getGslManager().connected = true;
            return true;
        }
    }

    @Before
    public void install() throws ReflectiveOperationException {
        MapDiagnostics.resetFactory();
        // Only the parameter map is cleared; FLASH, DIDS and DTC_STATUSES keep values from earlier
        // tests.
        UdsManager.PARAMETERS.clear();
        machine = new MachineSide("zb");
    }

    @Test
    public void diagnosticsGoThroughTheUdsManager() {
        // A 16-byte value, from which getMachineType takes the model "L180H".
        machine.setParameter("CHANO", "L180H0001234ABCD".getBytes());
        // Two little-endian shorts in four bytes: 300 is read as the minimum detectable load and
        // 4000 as the working load.
        machine.setParameter("P1M18", ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 300).putShort((short) 4000).array());
        Diagnostics diag = DiagnosticsFactory.create(context);

        assertTrue(DeviceConfig.IS_ZB);
        MachineConfig config = new MachineConfig(diag);
        assertEquals("L180H", config.getMachineType().model);
        assertEquals(300, config.getMachineMinDetectableLoad());
        assertEquals(4000, config.getMachineWorkingLoad());
        assertTrue(diag.writeAddressParameter("P1C54", new byte[]{1}));
        assertTrue(new DeviceConfig(diag).factoryModeActive());
        // Saving to flash copies the P1C54 value written just before into UdsManager.FLASH.
        assertTrue(diag.saveDataToFlash());
        assertArrayEquals(new byte[]{1}, UdsManager.FLASH.get("P1C54"));
        assertTrue(diag.writeDid("F1A0", new byte[]{7}));
        assertArrayEquals(new byte[]{7}, UdsManager.DIDS.get("F1A0"));
        assertTrue(diag.setDtc("D1"));
        assertTrue(UdsManager.DTC_STATUSES.get("D1").enabled);
        // A reset clears the enabled flag that setDtc set on the same DTC status.
        assertTrue(diag.resetDtc("D1"));
        assertFalse(UdsManager.DTC_STATUSES.get("D1").enabled);
    }

    @Test
    @Config(shadows = SlowConnection.class, instrumentedPackages = "com.weldalia.zb.machine")
    public void aSecondCallerWaitsForTheFirstOnesConnection() throws Exception {
        CompletableFuture<GslManager> first = CompletableFuture.supplyAsync(() -> ZbMachineConnection.getGslManager(context));
        // The second caller starts only after the first is inside connectSync.
        SlowConnection.CONNECTING.join();
        CompletableFuture<Boolean> second =
                CompletableFuture.supplyAsync(() -> ZbMachineConnection.getGslManager(context).isConnected());
        try {
            // The second call must still be blocked after 300 ms. If it returns, fail throws an
            // AssertionError, which the TimeoutException catch does not swallow.
            fail("second caller got a manager while the first was connecting, connected: " + second.get(300, TimeUnit.MILLISECONDS));
        } catch (TimeoutException expected) {
            // Releasing the first connection must unblock both callers, and each then sees a
            // connected manager.
            SlowConnection.CONNECT.complete(null);
        }
        assertTrue(second.get());
        assertTrue(first.get().isConnected());
    }

    @Test
    public void aParameterOfAnotherSizeThanTheKnownOneReadsEmpty() {
        // Five bytes instead of the 16 used for CHANO in diagnosticsGoThroughTheUdsManager, and
        // the read gives an empty array instead.
        machine.setParameter("CHANO", "L180H".getBytes());
        assertArrayEquals(new byte[0], DiagnosticsFactory.create(context).readAddressParameter("CHANO"));
    }

    @Test
    public void demoModeSwitchesToTheDemoProvider() {
        // A little-endian int with bit 19 set puts the device in demo mode, so CHANO then comes
        // from the demo provider's dst2 entry.
        machine.setParameter("P1M5I", ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(1 << 19).array());
        machine.demoProvider.put("dst2", "CHANO", "A40G0001234ABCDE".getBytes());
        assertEquals("A40G0001234ABCDE", new String(DiagnosticsFactory.create(context).readAddressParameter("CHANO")));
    }

    @Test
    public void hardwarePartNumberSplitsIntoNumberAndRevision() {
        // An 11-character value splits into an 8-character number and a 3-character revision.
        UdsManager.hwPartNo = "23456789P02";
        UdsManager.csw2PartNo = "60000004 AD";
        EcuIdData ids = DiagnosticsFactory.create(context).getEcuIdData();
        assertEquals("23456789", ids.hwPartNumber);
        assertEquals("P02", ids.hwRevision);
        assertEquals("60000004 AD", ids.cswPartNumbers[1]);

        // hwPartNo is static, so the UdsManager passed to DiagAdapterZb directly sees it too; a
        // 10-character value leaves both fields empty.
        UdsManager.hwPartNo = "2345678P02";
        ids = new DiagAdapterZb(new UdsManager()).getEcuIdData();
        assertEquals("", ids.hwPartNumber);
        assertEquals("", ids.hwRevision);
    }

    @Test
    public void machineDataReadsTheSignalTableWithItsStatus() {
        // Pairs each status with a signal quality by declaration order, so it depends on Status
        // having exactly these five constants in this order. Each value is its index plus 0.5.
        GslValue.Status[] statuses = GslValue.Status.values();
        int[] sqis = {MachineSignal.Sqi.SQI_INIT, MachineSignal.Sqi.SQI_OK, MachineSignal.Sqi.SQI_TIMEOUT_ERR,
                MachineSignal.Sqi.SQI_OUT_OF_RANGE_ERR, MachineSignal.Sqi.SQI_GEN_ERR};
        for (int i = 0; i < statuses.length; i++) {
            GslManager.SIGNAL_TABLE.put(i, new GslValue(i + 0.5, statuses[i]));
        }
        MachineData data = Factory.createMachineData(context);
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(statuses[i].name(), sqis[i], data.readSignal(i).sqi);
            assertEquals(i + 0.5, data.readSignal(i).value, 0);
        }
        // On ZB signal writes return false and frame registration returns null.
        assertFalse(data.writeSignal(1, 2.0));
        assertNull(data.registerFrame(CanBus.CAN4, 1, false, (byte) 1));
    }
}
