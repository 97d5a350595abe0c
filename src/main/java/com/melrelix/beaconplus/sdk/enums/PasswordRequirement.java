/*
 * Three-state password flag whose ordinals are 0, 1 and 2 in declaration order.
 */
package com.melrelix.beaconplus.sdk.enums;

public enum  PasswordRequirement {
    PASSWORD_NONE,
    PASSWORD_NO,
    PASSWORD_REQUIRE,
}
