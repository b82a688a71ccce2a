/*
 * Enumerates six argument keys: zoom, horizontal mirror, field of view, roll, pitch, yaw.
 */
package se.zalredex.hydraservices.config

enum class RequestArg {
    ZoomFactorKey,
    HorizontalMirrorKey,
    CameraFovKey,
    OrientationRollKey,
    OrientationPitchKey,
    OrientationYawKey
}
