/*
 * Defines one top-level constant holding the config service authority string.
 */
package se.zalredex.hydraservices.config

const val AUTHORITY = "se.zalredex.hydraservices.configservice.authority"
