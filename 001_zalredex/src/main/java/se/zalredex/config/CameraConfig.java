package se.zalredex.config;

import android.content.Context;

import se.zalredex.hydraservices.config.ConfigHandler;

/**
 * This class allows setting the camera configuration.
 */
public class CameraConfig {

    private final ConfigHandler configHandler;

    /**
     * Each instance owns its own ConfigHandler built from the given context.
     */
    public CameraConfig(Context context) {
        configHandler = new ConfigHandler(context);
    }

    /**
     * Set early camera configuration.
     * @param cameraFov Camera Field of View in degrees.
     * @param zoomFactor Strength of fixed zoom, e.g. 2.0 magnify 2 times.
     * @param horizontalMirror Whether the shown image is horizontally mirrored from the machines coordinate system.
     */
    public void setEarlyCameraConfig(int cameraFov, float zoomFactor, boolean horizontalMirror) {
        // Values are passed through unchanged. No range or sign check happens here, so callers
        // must supply valid degrees and zoom.
        configHandler.setEarlyCameraConfig(cameraFov, zoomFactor, horizontalMirror);
    }

    /**
     * Override calculated camera orientation to fit your installed camera.
     * @param cameraFov Camera Field of View in degrees.
     * @param roll Camera orientation "Roll" angle in degrees.
     * @param pitch Camera orientation "Pitch" angle in degrees.
     * @param yaw Camera orientation "Yaw" angle in degrees.
     */
    public void overrideCameraOrientation(int cameraFov, float roll, float pitch, float yaw) {
        // The field of view is forwarded unchanged alongside the three angles.
        configHandler.overrideCameraOrientation(cameraFov, roll, pitch, yaw);
    }
}
