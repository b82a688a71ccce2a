/*
 * Lists the two operation names, SetEarlyCameraConfig and OverrideCameraOrientation, as enum
 * constants.
 */
package se.zalredex.hydraservices.config

enum class ProviderMethod {
    SetEarlyCameraConfig,
    OverrideCameraOrientation
}
