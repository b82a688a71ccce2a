/*
 * The constructor sets Build's device or model for the named platform and rejects any other name.
 * It then registers two diagnostic providers and a config provider under their authorities, and
 * binds the GSL and buttons services to their intents, with the buttons package depending on
 * hydra. setParameter puts a DST2 value in the store that platform reads, and byteOrder is
 * little-endian only for zb.
 */
package se.zalredex.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;

import com.weldalia.zb.uds.UdsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

import java.nio.ByteOrder;

import se.zalredex.hydraservices.config.Contract;
import se.zalredex.hydraservices.config.ProviderInterFaceKt;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: sets Build for a platform (generic, hydra, zb or sid) and
 * installs the machine side's stand-ins where the library looks for them. Install it before
 * DeviceConfig is first used, since DeviceConfig reads its platform flags once.
 */
public class MachineSide {
    public static final String DEMO_AUTHORITY = "se.zalredex.demoprovider.authority";
    public static final String DIAGNOSTIC_AUTHORITY = "se.zalredex.hydraservices.diagnosticservice.authority";

    public final String platform;
    public final DiagnosticProvider demoProvider;
    public final DiagnosticProvider diagnosticService;
    public final ConfigProvider configService;
    public final GslService gslService = new GslService();
    public final MachineButtonsService buttonsService = new MachineButtonsService();

    public MachineSide(String platform) {
        this.platform = platform;
        switch (platform) {
            case "hydra":
                ShadowBuild.setDevice("hercules");
                break;
            case "zb":
                ShadowBuild.setModel("IC_GFX");
                break;
            case "sid":
                ShadowBuild.setDevice("doris");
                break;
            case "generic":
                break;
            default:
                throw new IllegalArgumentException("unknown platform: " + platform);
        }

        demoProvider = Robolectric.setupContentProvider(DiagnosticProvider.class, DEMO_AUTHORITY);
        diagnosticService = Robolectric.setupContentProvider(DiagnosticProvider.class, DIAGNOSTIC_AUTHORITY);
        ProviderInfo configInfo = new ProviderInfo();
        configInfo.authority = Contract.AUTHORITY + ";" + ProviderInterFaceKt.AUTHORITY;
        configService = Robolectric.buildContentProvider(ConfigProvider.class).create(configInfo).get();

        Application application = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApplication = shadowOf(application);
        Intent gslIntent = new Intent()
                .setClassName("se.zalredex.hydraservices", "se.zalredex.hydraservices.gslservice.GslService");
        shadowApplication.setComponentNameAndServiceForBindServiceForIntent(
                gslIntent, gslIntent.getComponent(), gslService);
        Intent buttonsIntent = new Intent("se.zalredex.machinebuttons.MachineButtonsService.Bind")
                .setClassName(platform.equals("hydra") ? "se.zalredex.hydraservices" : "se.zalredex.machinebuttons",
                        "se.zalredex.machinebuttons.MachineButtonsService");
        shadowApplication.setComponentNameAndServiceForBindServiceForIntent(
                buttonsIntent, buttonsIntent.getComponent(), buttonsService);
    }

    /** The byte order in which the platform's machine holds DST2 parameters. */
    public ByteOrder byteOrder() {
        return platform.equals("zb") ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    /** Gives the platform's machine a DST2 parameter; on generic, the demo provider holds them. */
    public void setParameter(String name, byte[] value) {
        switch (platform) {
            case "hydra":
                diagnosticService.put("dst2", name, value);
                break;
            case "zb":
                UdsManager.PARAMETERS.put(name, value);
                break;
            case "sid":
                SidNativeLibrary.DST2.put(name, value);
                break;
            default:
                demoProvider.put("dst2", name, value);
        }
    }
}
