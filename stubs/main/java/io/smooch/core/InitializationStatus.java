// Stand-in for Smooch's InitializationStatus (Smooch is not served).
package io.smooch.core;

public enum InitializationStatus {
    SUCCESS, ERROR, INVALID_ID, UNKNOWN
}
