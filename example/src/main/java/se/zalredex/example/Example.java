/*
 * Runs a fixed script against one platform's library calls and prints each call with its answer.
 * main passes the platform through a system property and lets JUnit run runJobs under Robolectric.
 * runJobs builds a MachineSide, seeds it through giveMachineItsData, then goes through jobs J1 to
 * J9, where J5 to J7 run only on hydra and J9 only on sid. The machine side's static tables and
 * service objects are shared state: the jobs write into them through the library, and
 * printMachineSide and later prints read them back. Lines labelled mistake: show the answer to
 * wrong or out-of-order input.
 */
package se.zalredex.example;

import android.content.Context;

import com.weldalia.zb.signals.gsl.GslValue;
import com.weldalia.zb.uds.UdsManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import se.zalredex.communication.CanBus;
import se.zalredex.communication.Factory;
import se.zalredex.communication.GflHandler;
import se.zalredex.communication.MachineData;
import se.zalredex.config.CameraConfig;
import se.zalredex.config.DeviceConfig;
import se.zalredex.config.MachineConfig;
import se.zalredex.config.MachineType;
import se.zalredex.diagnostics.Diagnostics;
import se.zalredex.diagnostics.DiagnosticsFactory;
import se.zalredex.diagnostics.StimDataSid;
import se.zalredex.externalinput.MachineButtonsContract;
import se.zalredex.externalinput.MachineButtonsManager;
import se.zalredex.hydraservices.config.ConfigHandler;
import se.zalredex.hydraservices.gslservicelibrary.GslManager;
import se.zalredex.stubs.MachineSide;
import se.zalredex.stubs.SidNativeLibrary;

/**
 * Runs every job of the library on one platform (generic, hydra, zb or sid), with Robolectric as
 * the Android host and the machine side's stand-ins installed, printing each call and its answer.
 * Usage: Example PLATFORM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SidNativeLibrary.Communication.class, SidNativeLibrary.Diagnostics.class},
        instrumentedPackages = {"se.zalredex.communication", "se.zalredex.diagnostics"})
public class Example {
    // JUnitCore creates the test instance and calls runJobs with no arguments, so this property is
    // the only channel from main to the test.
    private static final String PLATFORM = "example.platform";

    public static void main(String[] args) {
        // Running with no arguments selects generic; running with sid also enables the empty-array
        // write in J1 and job J9.
        System.setProperty(PLATFORM, args.length > 0 ? args[0] : "generic");
        Result result = JUnitCore.runClasses(Example.class);
        // Each failure prints its full stack trace before the exit code is set.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves threads running that would keep the host from ending.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void print(String call, Object answer) {
        System.out.println(call + " -> " + answer);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("[");
        for (byte b : bytes) {
            // The %02x format prints a Byte as two hex digits of its unsigned value, so the bytes
            // 1, 127 and -1 print as [017fff]; an empty array prints as [].
            sb.append(String.format("%02x", b));
        }
        return sb.append(']').toString();
    }

    @Test
    public void runJobs() throws Exception {
        // The default matches main's, so a plain JUnit run without main also uses generic.
        String platform = System.getProperty(PLATFORM, "generic");
        System.out.println("== platform " + platform);
        MachineSide machine = new MachineSide(platform);
        Context context = RuntimeEnvironment.getApplication();
        // The parameters and identity data are placed on the machine side before any job reads
        // them.
        giveMachineItsData(machine);

        System.out.println("-- J1 diagnostics");
        Diagnostics diag = DiagnosticsFactory.create(context);
        print("getByteOrder()", diag.getByteOrder());
        // The CHANO bytes are turned back into text with the platform's default charset, since
        // giveMachineItsData stored them with getBytes().
        print("readAddressParameter(CHANO)", new String(diag.readAddressParameter("CHANO")));
        // P1C54 is read, written as [01], and read again, showing the [00] seeded in
        // giveMachineItsData and then the written value.
        print("readAddressParameter(P1C54)", hex(diag.readAddressParameter("P1C54")));
        print("writeAddressParameter(P1C54, [01])", diag.writeAddressParameter("P1C54", new byte[]{1}));
        print("readAddressParameter(P1C54)", hex(diag.readAddressParameter("P1C54")));
        print("saveDataToFlash()", diag.saveDataToFlash());
        print("requestReset()", diag.requestReset());
        print("writeDid(F1A0, [0102])", diag.writeDid("F1A0", new byte[]{1, 2}));
        print("readDid(F1A0)", hex(diag.readDid("F1A0")));
        print("setDtc(D10001)", diag.setDtc("D10001"));
        print("resetDtc(D10002)", diag.resetDtc("D10002"));
        print("getEcuIdData()", diag.getEcuIdData());
        print("mistake: readAddressParameter(NOSUCH)", hex(diag.readAddressParameter("NOSUCH")));
        // The empty write is tried only on sid, inside a catch for IllegalArgumentException, so
        // other platforms never make this call.
        if (platform.equals("sid")) {
            try {
                diag.writeAddressParameter("P1C54", new byte[0]);
            } catch (IllegalArgumentException e) {
                print("mistake: writeAddressParameter(P1C54, [])", e);
            }
        }
        // Shows where this platform's machine side stored the writes above.
        printMachineSide(machine);

        System.out.println("-- J2 device configuration");
        DeviceConfig device = new DeviceConfig(diag);
        print("IS_SID / IS_ZB / IS_HYDRA", DeviceConfig.IS_SID + " / " + DeviceConfig.IS_ZB + " / " + DeviceConfig.IS_HYDRA);
        print("isGenericDevice()", DeviceConfig.isGenericDevice());
        print("debugModeEnabled()", device.debugModeEnabled());
        print("demoModeEnabled()", device.demoModeEnabled());
        print("featureCheckEnabled()", device.featureCheckEnabled());
        print("sensorCheckEnabled()", device.sensorCheckEnabled());
        print("factoryModeActive()", device.factoryModeActive());
        print("dataset2Updated()", device.dataset2Updated());
        print("isEmulator()", device.isEmulator());
        print("getEcuIdData()", device.getEcuIdData());

        System.out.println("-- J3 machine configuration");
        MachineConfig config = new MachineConfig(diag);
        MachineType type = config.getMachineType();
        print("getChano()", config.getChano());
        print("getChassisId()", config.getChassisId());
        // typeToString renders the numeric type, while the subtype and model print as they are.
        print("getMachineType()", MachineType.typeToString(type.type) + " subtype " + type.subType + " model " + type.model);
        print("getMachineWorkingLoad()", config.getMachineWorkingLoad());
        print("getMachineMinDetectableLoad()", config.getMachineMinDetectableLoad());
        print("isRearViewCameraInstalled()", config.isRearViewCameraInstalled());
        print("getAnalogCameraConfig()", config.getAnalogCameraConfig());
        MachineType hauler = MachineType.convertToMachineType("A40G0001234ABCDE", false);
        print("convertToMachineType(A40G0001234ABCDE)", MachineType.typeToString(hauler.type) + " model " + hauler.model);
        MachineType unknown = MachineType.convertToMachineType("XYZ", false);
        print("mistake: convertToMachineType(XYZ)", MachineType.typeToString(unknown.type));

        System.out.println("-- J4 machine data");
        MachineData data = Factory.createMachineData(context);
        print("writeSignal(100, 12.5)", data.writeSignal(100, 12.5));
        print("readSignal(100)", data.readSignal(100));
        print("writeRawSignal(101, [0a0b])", data.writeRawSignal(101, new byte[]{10, 11}));
        print("readRawSignal(101)", hex(data.readRawSignal(101)));
        // 0x18FF01 is 1638145, above the 2047 that fits in an 11-bit CAN identifier, so it is
        // registered with the extended flag true.
        GflHandler handler = data.registerFrame(CanBus.CAN5, 0x18FF01, true, (byte) 4);
        print("registerFrame(CAN5, 0x18FF01, extended, 4)", handler);
        print("writeFrame(CAN5, 0x18FF01, [01])", data.writeFrame(CanBus.CAN5, 0x18FF01, true, new byte[]{1}));
        print("writeFrame(CAN5, 0x18FF01, [0203])", data.writeFrame(CanBus.CAN5, 0x18FF01, true, new byte[]{2, 3}));
        // The frame reads, the unregister and the read after unregistering run only when
        // registerFrame returned a handler.
        if (handler != null) {
            print("handler.readFrame()", hex(handler.readFrame()));
            print("handler.readFrame()", hex(handler.readFrame()));
            print("handler.unregisterFrame()", handler.unregisterFrame());
            print("mistake: handler.readFrame() after unregister", hex(handler.readFrame()));
        }

        // J5 to J7 use the GSL, configuration and camera services that only the hydra machine side
        // is given.
        if (platform.equals("hydra")) {
            System.out.println("-- J5 GSL client");
            GslManager gsl = new GslManager(context);
            print("readSignal(100)", gsl.readSignal(100));
            print("writeSignal(102, -4.0)", gsl.writeSignal(102, -4.0));
            print("readSignal(102)", gsl.readSignal(102));
            print("mistake: readSignal(999)", gsl.readSignal(999));
            gsl.disconnect();
            print("disconnect(), isConnected()", gsl.isConnected());

            System.out.println("-- J6 configuration parameters");
            ConfigHandler handlerConfig = new ConfigHandler(context);
            print("getParameterAsDouble(CameraZoom)", handlerConfig.getParameterAsDouble("CameraZoom"));
            print("getParameterAsString(MachineName)", handlerConfig.getParameterAsString("MachineName"));
            print("getParameterAsBoolean(CameraMirror)", handlerConfig.getParameterAsBoolean("CameraMirror"));
            print("getParameterAsDstByteArray(CameraDst)", hex(handlerConfig.getParameterAsDstByteArray("CameraDst")));
            // MachineName holds a string, so reading it as a double with the fallback -1 shows
            // what that mismatch returns.
            print("mistake: getParameterAsDouble(MachineName, -1)", handlerConfig.getParameterAsDouble("MachineName", -1));

            System.out.println("-- J7 camera configuration");
            CameraConfig camera = new CameraConfig(context);
            camera.setEarlyCameraConfig(120, 1.5f, true);
            camera.overrideCameraOrientation(120, 1f, -2f, 3f);
            // The configuration service's call record is printed after both camera calls, showing
            // what CameraConfig sent it.
            print("configuration service received", machine.configService.calls);
        }

        System.out.println("-- J8 machine buttons");
        MachineButtonsManager buttons = new MachineButtonsManager(context);
        buttons.connect();
        // Robolectric runs main-looper tasks only when idled; this lets anything connect() posted
        // there run before setConfig.
        ShadowLooper.idleMainLooper();
        buttons.setConfig(new int[]{MachineButtonsContract.FUNCTION_CAMERA, MachineButtonsContract.FUNCTION_SWITCH_RECENT_APP});
        buttons.setOnEventListener((button, eventType, function) ->
                print("onButtonEvent", "button " + button + " type " + eventType + " function " + function));
        // The null listener is set after the printing one, and the next press shows which listener
        // still receives events.
        buttons.setOnEventListener(null);
        System.out.println("mistake: setOnEventListener(null) keeps the listener");
        print("press BUTTON_2 EVENT_PRESS_LONG on the machine", "");
        machine.buttonsService.press(MachineButtonsContract.BUTTON_2, MachineButtonsContract.EVENT_PRESS_LONG);
        // This idles the main looper so that a button event delivered from the machine side
        // reaches the listener before the disconnect.
        ShadowLooper.idleMainLooper();
        buttons.disconnect();
        buttons.disconnect();
        System.out.println("disconnect() twice -> no error");
        // Reconnecting after two disconnects, followed by another press, shows whether events
        // still arrive on a second connection.
        buttons.connect();
        ShadowLooper.idleMainLooper();
        print("connect() again, press BUTTON_1 EVENT_PRESSED on the machine", "");
        machine.buttonsService.press(MachineButtonsContract.BUTTON_1, MachineButtonsContract.EVENT_PRESSED);
        ShadowLooper.idleMainLooper();
        buttons.disconnect();

        if (platform.equals("sid")) {
            System.out.println("-- J9 STIM data");
            print("writeStimData(LOAD_DATA, [0102])", new StimDataSid().writeStimData(StimDataSid.LOAD_DATA, new byte[]{1, 2}));
            // The library's STIM write is read back from the SID table under the same LOAD_DATA
            // key.
            print("machine holds STIM LOAD_DATA", hex(SidNativeLibrary.STIM_DATA.get(StimDataSid.LOAD_DATA)));
        }
        System.out.println("== done");
    }

    /** DST2 parameters, the ECU identity and, where the platform cannot write them, signals. */
    private static void giveMachineItsData(MachineSide machine) {
        // Every multi-byte value below is written in the machine side's own byte order, so the
        // library reads the numbers back as written.
        ByteOrder order = machine.byteOrder();
        machine.setParameter("CHANO", "L180H0001234ABCD".getBytes());
        // A 72-byte block that is all zero except the float 0.03 at byte offset 16.
        machine.setParameter("P1M1P", ByteBuffer.allocate(72).order(order).putFloat(16, 0.03f).array());
        // Two shorts back to back, 500 at offset 0 and 6000 at offset 2, filling all four bytes.
        machine.setParameter("P1M18", ByteBuffer.allocate(4).order(order).putShort((short) 500).putShort((short) 6000).array());
        // 1 << 17 is 131072, written as one four-byte int.
        machine.setParameter("P1M5I", ByteBuffer.allocate(4).order(order).putInt(1 << 17).array());
        machine.setParameter("P1M5K", ByteBuffer.allocate(2).order(order).putShort((short) 1).array());
        machine.setParameter("P1YN4", new byte[]{2});
        machine.setParameter("P1SHX", new byte[]{1});
        machine.setParameter("P1C54", new byte[]{0});
        // Identity data goes into each platform's own store; generic gets only the parameters
        // above.
        switch (machine.platform) {
            case "hydra":
                machine.diagnosticService.put("iddata", "HwPartNum", "23456789".getBytes());
                machine.diagnosticService.put("iddata", "HwRev", "P02".getBytes());
                machine.diagnosticService.put("iddata", "HwSerNum", "00012345".getBytes());
                machine.diagnosticService.put("iddata", "MswPartNum", "60000001 AA".getBytes());
                machine.diagnosticService.put("iddata", "Dst2PartNum", "60000002 AB".getBytes());
                // The count of 2 matches the two CswPartNum entries, #0 and #1, that follow.
                machine.diagnosticService.put("iddata", "NumCsws", new byte[]{2});
                machine.diagnosticService.put("iddata", "CswPartNum#0", "60000003 AC".getBytes());
                machine.diagnosticService.put("iddata", "CswPartNum#1", "60000004 AD".getBytes());
                // Each configuration entry is a JSON string naming its type and value; CameraDst
                // holds the numbers 1, 127 and 255.
                machine.configService.put("CameraZoom", "{\"type\":\"double\",\"value\":\"2.5\"}");
                machine.configService.put("MachineName", "{\"type\":\"string\",\"value\":\"Loader 7\"}");
                machine.configService.put("CameraMirror", "{\"type\":\"boolean\",\"value\":true}");
                machine.configService.put("CameraDst", "{\"type\":\"dst\",\"value\":[1,127,255]}");
                break;
            case "zb":
                UdsManager.hwPartNo = "23456789P02";
                UdsManager.hwSerialNo = "00012345";
                UdsManager.mswPartNo = "60000001 AA";
                UdsManager.dstPartNo = "60000002 AB";
                UdsManager.csw1PartNo = "60000003 AC";
                UdsManager.csw2PartNo = "60000004 AD";
                // The GSL signal table on zb gets signal 100 set to 37.5 with status OK.
                com.weldalia.zb.signals.gsl.GslManager.SIGNAL_TABLE.put(100, new GslValue(37.5, GslValue.Status.STATUS_OK));
                break;
            case "sid":
                // The SID identity is one byte blob of fields written back to back with no
                // separators: 8 + 3 + 8 + 11 + 11 + 11 + 11 = 63 bytes.
                SidNativeLibrary.eswPnBlob = ("23456789" + "P02" + "00012345" + "60000001 AA" + "60000002 AB"
                        + "60000003 AC" + "60000004 AD").getBytes();
                SidNativeLibrary.gslVersion = 42;
                break;
            default:
        }
    }

    private static void printMachineSide(MachineSide machine) {
        // Each platform keeps the written parameter, DID and DTCs in a different place, so each
        // case reads its own store.
        switch (machine.platform) {
            case "hydra":
                print("diagnostic service holds P1C54, DID F1A0, DTC D10001, DTC D10002",
                        hex(machine.diagnosticService.get("dst2", "P1C54")) + " " + hex(machine.diagnosticService.get("did", "F1A0"))
                                + " " + hex(machine.diagnosticService.get("dtc", "D10001")) + " " + hex(machine.diagnosticService.get("dtc", "D10002")));
                break;
            case "zb":
                print("UDS holds P1C54, DID F1A0, flash P1C54", hex(UdsManager.PARAMETERS.get("P1C54")) + " "
                        + hex(UdsManager.DIDS.get("F1A0")) + " " + hex(UdsManager.FLASH.get("P1C54")));
                print("UDS DTC D10001 enabled, D10002 enabled", UdsManager.DTC_STATUSES.get("D10001").enabled
                        + ", " + UdsManager.DTC_STATUSES.get("D10002").enabled);
                break;
            case "sid":
                print("SID holds P1C54, DID F1A0, DTC events, reset requests", hex(SidNativeLibrary.DST2.get("P1C54")) + " "
                        + hex(SidNativeLibrary.DIDS.get("F1A0")) + " " + SidNativeLibrary.DTC_EVENTS + " " + SidNativeLibrary.resetRequests);
                break;
            default:
                // Every platform not named above is read from the demo provider.
                print("demo provider holds P1C54", hex(machine.demoProvider.get("dst2", "P1C54")));
        }
    }
}
