package nl.syvemex.passenger.utils;

/**
 * Request codes of screens started for a result, beside the numbered ones in AppState.
 */
public final class Constants {
    public static final Integer REQUEST_VEHICLE_SELECTION = 12068;
    public static final Integer REQUEST_FINISH_PLANNING = 12069;
    public static final Integer SELECT_DAYS_REQUEST = 12070;

    private Constants() {
    }
}
