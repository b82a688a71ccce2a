/*
 * Reads machine configuration from diagnostic parameters and caches derived values in fields,
 * using null or -1 as "not yet read" markers so each cached value is computed once per instance.
 * The chassis number string feeds both the chassis id and the machine type, which MachineType
 * derives by pattern matching together with a high-lift check. Load limits come from the first of
 * three parameters that returns data, and rear camera presence combines a parameter with the
 * analog camera setting, falling back to a system property on SID devices.
 */
package se.zalredex.config;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

import se.zalredex.diagnostics.Diagnostics;

public class MachineConfig {
  public static final int CAMERA_CONFIG_UNKNOWN = -1;
  public static final int CAMERA_NOT_INSTALLED = 0;
  public static final int CAMERA_INSTALLED_NOT_MIRRORED = 1;
  public static final int CAMERA_INSTALLED_MIRRORED = 2;

  private final Diagnostics diag;

  // Cached values
  private String chano = null;
  private String chassisId = null;
  private MachineType machineType = null;

  private int workingLoad = -1;
  private int minValidLoad = -1;
  private int rearCamInstalled = -1;

  public MachineConfig(@NonNull Diagnostics diag) {
    this.diag = diag;
  }

  public String getChano() {
    if (chano == null) {
      chano = new String(diag.readAddressParameter("CHANO"));
    }

    return chano;
  }

  public String getChassisId() {
    if (chassisId == null) {
      String c = getChano();
      // A 16-character chano yields its first 11 characters; any other length yields 11 spaces, so
      // the id is 11 characters either way.
      chassisId = c.length() == 16 ? c.substring(0, 11) : String.format("%11c", ' ');
    }
    return chassisId;
  }

    public MachineType getMachineType() {
      if (machineType == null) {
        machineType = MachineType.convertToMachineType(getChano(), isL180HighLift());
      }
      return machineType;
    }

  public int getMachineWorkingLoad() {
    // updateMinAndWorkingLoad sets both fields to values in 0..65535, so after one call neither
    // keeps the -1 marker and no parameter is read again.
    if (workingLoad == -1) {
      updateMinAndWorkingLoad();
    }
    return workingLoad;
  }

  public int getMachineMinDetectableLoad() {
    if (minValidLoad == -1) {
      updateMinAndWorkingLoad();
    }
    return minValidLoad;
  }

  public boolean isRearViewCameraInstalled() {
    if (rearCamInstalled != -1) {
      return rearCamInstalled == 1;
    }

    boolean installed = false;
    byte[] rvCamParam = diag.readAddressParameter("P1SHX");
    int camConfig = getAnalogCameraConfig();

    // Needs a one-byte P1SHX and a known camera config; installed then means the byte is nonzero
    // and the config is 1 or 2. Otherwise only SID devices consult the system property, and all
    // others report not installed.
    if ((rvCamParam.length == 1) && (camConfig != CAMERA_CONFIG_UNKNOWN)) {
      installed = ((rvCamParam[0] & 0xff) != 0) && (camConfig > CAMERA_NOT_INSTALLED);
    } else if (DeviceConfig.IS_SID){
      installed = isRearCameraInstalledSysProp();
    }
    // Stored as 1 or 0 so the -1 check at the top skips the reads on later calls.
    rearCamInstalled = installed ? 1:0;
    return installed;
  }

  @Retention(RetentionPolicy.SOURCE)
  @IntDef(value = {CAMERA_CONFIG_UNKNOWN, CAMERA_NOT_INSTALLED, CAMERA_INSTALLED_NOT_MIRRORED, CAMERA_INSTALLED_MIRRORED})
  public @interface CameraConfig {}

  public @CameraConfig int getAnalogCameraConfig() {
    @CameraConfig int cameraConfig = CAMERA_CONFIG_UNKNOWN;

    byte[] value = diag.readAddressParameter("P1YN4");

    // Only a single byte of 0, 1 or 2 is accepted; for example 3, or any multi-byte value, yields
    // CAMERA_CONFIG_UNKNOWN. The result is not cached, so each call reads the parameter.
    if (value.length == 1) {
      int tmp = value[0] & 0xFF;
      if (tmp >= CAMERA_NOT_INSTALLED && tmp <= CAMERA_INSTALLED_MIRRORED) {
        cameraConfig = tmp;
      }
    }
    return cameraConfig;
  }

  private boolean isRearCameraInstalledSysProp() {
    String sysPropRearCam = "persist.rear.camera.installed";
    String rearCamInstalled = "0";
    String rearCamUndefined = "-1";
    return rearCamInstalled.equals(SysPropHelper.get(sysPropRearCam, rearCamUndefined));
  }

  private void updateMinAndWorkingLoad() {
    // P1M18 carries two unsigned 16-bit values, minimum first and working load second; for example
    // big-endian bytes 00 64 01 F4 give minValidLoad 100 and workingLoad 500.
    byte[] ba = diag.readAddressParameter("P1M18");
    if (ba.length > 0) {
      ByteBuffer bb = ByteBuffer.wrap(ba).order(diag.getByteOrder());
      minValidLoad = bb.getShort() & 0xffff;
      workingLoad = bb.getShort() & 0xffff;
    } else {
      // Fall back to P1747, which holds only the working load
      ba = diag.readAddressParameter("P1747");
      if (ba.length > 0) {
        ByteBuffer bb = ByteBuffer.wrap(ba).order(diag.getByteOrder());
        workingLoad = bb.getShort() & 0xffff;
      } else {
        // Fall back to P15GH, which holds only the working load
        ba = diag.readAddressParameter("P15GH");
        if (ba.length > 0) {
          ByteBuffer bb = ByteBuffer.wrap(ba).order(diag.getByteOrder());
          workingLoad = bb.getShort() & 0xffff;
        } else {
          workingLoad = 0;
        }
      }
      minValidLoad = 0;
    }
  }

  private boolean isL180HighLift() {
    boolean isL180HighLift = false;
    if (getChano().startsWith("L180H")) {
      byte[] ba = diag.readAddressParameter("P1M1P");
      // Requires at least 24 bytes, a first byte other than 0xFF, and a float at bytes 16 to 19
      // strictly between 0 and 0.05; get(0) is absolute, so the position is still 0 and the skip
      // lands on offset 16.
      if (ba.length >= 24) {
        ByteBuffer bb = ByteBuffer.wrap(ba).order(diag.getByteOrder());
        if ((bb.get(0) & 0xff) != 0xFF) {
          bb.position(bb.position() + 16);
          float baseArea = bb.getFloat();
          if (baseArea > 0 && baseArea < 0.05F) {
            isL180HighLift = true;
          }
        }
      }
    }
    return isL180HighLift;
  }
}
