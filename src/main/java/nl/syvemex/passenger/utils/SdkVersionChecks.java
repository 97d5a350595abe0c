package nl.syvemex.passenger.utils;

import android.os.Build;

/**
 * Static helpers comparing the device's API level against fixed levels. The class is abstract so
 * it is not instantiated directly.
 */
public abstract class SdkVersionChecks {

    /**
     * The check is inclusive. A device on 26 passes the checks for 23, 24 and 26 but fails 27 and
     * 28.
     */
    private static boolean isSdkAtLeast(int version) {
        int sdk = Build.VERSION.SDK_INT;

        return (sdk >= version);
    }

    /**
     * @return always true
     */
    public static boolean isSupported() {
        return true;
    }


    /**
     * yes - SDK 23 is also at least SDK 23
     * @return true if it is supported
     */
    public static boolean isAtLeastMarshmallow() {
        return isSdkAtLeast(23);
    }

    /**
     * yes - SDK 24 is also at least SDK 24
     * @return true if it is supported
     */
    public static boolean isAtLeastNougat() {
        return isSdkAtLeast(24);
    }

    /**
     * yes - SDK 26 is also at least SDK 26
     * @return true if it is supported
     */
    public static boolean isAtLeastOreo() {
        return isSdkAtLeast(26);
    }

    /**
     * yes - SDK 27 is also at least SDK 27
     * @return true if it is supported
     */
    public static boolean isAtLeastOreoMr1() {
        return isSdkAtLeast(27);
    }

    /**
     * yes - SDK 28 is also at least SDK 28
     * @return true if it is supported
     */
    public static boolean isAtLeastPie() {
        return isSdkAtLeast(28);
    }
}
