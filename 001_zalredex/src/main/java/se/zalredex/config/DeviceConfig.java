/*
 * Reports device identity and feature switches: static flags classify the board from Build device,
 * product and model strings, while an instance reads diagnostic parameters through Diagnostics.
 * The constructor calls init, which loads debug mode, emulator detection and the feature-enable
 * bits into fields that the getters return unchanged. factoryModeActive and dataset2Updated
 * instead read their parameter again on every call.
 */
package se.zalredex.config;

import android.os.Build;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

import se.zalredex.diagnostics.Diagnostics;
import se.zalredex.diagnostics.EcuIdData;

public class DeviceConfig {
  public static final boolean IS_SID_CONSTRUCTION = "doris".equalsIgnoreCase(Build.DEVICE);
  public static final boolean IS_SID_INTEGRATION = "ingvar".equalsIgnoreCase(Build.DEVICE);
  public static final boolean IS_SID_EMULATOR = "sdk_phone64_x86_64".equalsIgnoreCase(Build.PRODUCT);
  public static final boolean IS_SID = IS_SID_CONSTRUCTION || IS_SID_INTEGRATION;

  public static final boolean IS_ZB = "IC_GFX".equalsIgnoreCase(Build.MODEL);

  public static final boolean IS_COPILOT2_EMULATOR = "copilot2_emulator".equalsIgnoreCase(Build.PRODUCT);
  public static final boolean IS_COPILOT2 = "copilot2".equalsIgnoreCase(Build.DEVICE);
  public static final boolean IS_HYDRA_INTEGRATION = "integration".equalsIgnoreCase(Build.DEVICE);
  public static final boolean IS_HERCULES = "hercules".equalsIgnoreCase(Build.DEVICE);
  public static final boolean IS_BULLDOG = "bulldog".equalsIgnoreCase(Build.DEVICE);
  /**
   * Any of the four device names counts as Hydra; the emulator product flags are separate and not
   * included here.
   */
  public static final boolean IS_HYDRA = IS_COPILOT2 || IS_HYDRA_INTEGRATION || IS_HERCULES || IS_BULLDOG;

  private final Diagnostics diag;

  private boolean isDebugMode;
  private boolean isDemoMode;
  private boolean enableFeatureCheck;
  private boolean enableSensorCheck;
  private boolean isEmulator;


  public DeviceConfig(@NonNull Diagnostics diag) {
    this.diag = diag;
    init();
  }

  @NonNull
  public EcuIdData getEcuIdData() {
    return diag.getEcuIdData();
  }

  public boolean debugModeEnabled() {
    return isDebugMode;
  }

  public boolean demoModeEnabled() {
    return isDemoMode;
  }

  public boolean featureCheckEnabled() {return enableFeatureCheck;}

  public boolean sensorCheckEnabled() {return enableSensorCheck;}

  public boolean factoryModeActive() {
    return getBoolean("P1C54", false);
  }

  public boolean dataset2Updated() {
    return getBoolean("P1TT4", false);
  }

  public boolean isEmulator() {
    return isEmulator;
  }

  private void init() {
    isDebugMode = getBoolean("P1M5K", false);
    // Judged from the first entry of the ABI list only, so an x86 or x86_64 primary ABI marks an
    // emulator.
    isEmulator = Build.SUPPORTED_ABIS[0].contains("x86");
    decodeFeatureEnable();
  }

  /**
   * A non-empty value is expected to hold at least four bytes, read as an int in diag's byte
   * order; a set bit 17 or 18 turns the feature or sensor check off, and a set bit 19 turns demo
   * mode on. Example: 0x00080000 has only bit 19 set, giving demo mode with both checks enabled.
   */
  private void decodeFeatureEnable() {
    byte[] bb = diag.readAddressParameter("P1M5I");
    if (bb.length > 0) {
      ByteBuffer fe = ByteBuffer.wrap(bb).order(diag.getByteOrder());
      long featureEnable = fe.getInt();

      enableFeatureCheck = ((featureEnable >> 17) & 0x1) != 0x1;
      enableSensorCheck = ((featureEnable >> 18) & 0x1) != 0x1;
      isDemoMode = ((featureEnable >> 19) & 0x1) != 0x0;
    } else {
      // Setting the default values
      enableFeatureCheck = true;
      enableSensorCheck = true;
      isDemoMode = false;
    }
  }

  /**
   * A one-byte value is true when nonzero; a two-byte value is read as a short and only its low
   * eight bits are tested; any other length, including an empty read, returns defaultVal.
   */
  private boolean getBoolean(String parameterName, boolean defaultVal) {
    byte[] value = diag.readAddressParameter(parameterName);
    switch (value.length) {
      case 1: {
        return (value[0] & 0xff) != 0;
      }
      case 2: {
        return (ByteBuffer.wrap(value).order(diag.getByteOrder()).getShort() & 0xff) != 0;
      }
    }
    return defaultVal;
  }

  public static boolean isGenericDevice() {
    return !IS_SID && !IS_ZB && !IS_HYDRA;
  }
}
