/*
 * Describes each travel mode by its text code, color and icon resources, average speed, tracking
 * gap and localized name resource. Text is parsed through fromString, which matches the code
 * case-insensitively and falls back to UNKNOWN, so it never returns null. The color and name
 * getters resolve the stored resource ids against a Context only when called.
 */
package nl.syvemex.passenger.model.trip

import android.content.Context
import androidx.core.content.ContextCompat

import nl.syvemex.passenger.R

/**
 * mode is the text that fromString compares against; the color, icon and name fields hold resource
 * ids, not resolved values.
 */
enum class TravelMode(
    val mode: String,
    val colorResId: Int,
    val pressedColorResId: Int,
    val mapMarkerResId: Int,
    val colorIconResId: Int,
    val greyIconResId: Int,
    val averageSpeed: Float,
    val maxTrackingGap: Int,
    val localizedStringResId: Int  // 0 means no localized name
) {
    TRANSIT(
        mode = "TRANSIT",
        colorResId = R.color.transit_color,
        pressedColorResId = R.color.transit_color_pressed,
        mapMarkerResId = R.drawable.tp_m_mindshift,
        colorIconResId = R.drawable.tp_t_wt_transit_red,
        greyIconResId = R.drawable.tp_t_wt_transit_grey,
        averageSpeed = 16.666668f,
        maxTrackingGap = 50,
        localizedStringResId = R.string.public_transport
    ),
    /**
     * FLYING uses one drawable for both the color and grey icons, so both icon states look the
     * same.
     */
    FLYING(
        mode = "FLYING",
        colorResId = R.color.flying_color,
        pressedColorResId = R.color.flying_color_pressed,
        mapMarkerResId = 2131231343,
        colorIconResId = R.drawable.tp_m_flying,
        greyIconResId = R.drawable.tp_m_flying,
        averageSpeed = 19.444445f,
        maxTrackingGap = 50,
        localizedStringResId = R.string.travel_mode_flying
    ),
    DRIVING(
        mode = "DRIVING",
        colorResId = R.color.red,
        pressedColorResId = R.color.drive_color_pressed,
        mapMarkerResId = R.drawable.tp_m_driving,
        colorIconResId = R.drawable.tp_t_wt_car_red,
        greyIconResId = R.drawable.tp_t_wt_car_grey,
        averageSpeed = 19.444445f,
        maxTrackingGap = 2000,
        localizedStringResId = R.string.travel_mode_driving
    ),
    BICYCLING(
        mode = "BICYCLING",
        colorResId = R.color.bike_color,
        pressedColorResId = R.color.bike_color_pressed,
        mapMarkerResId = R.drawable.tp_m_biking,
        colorIconResId = R.drawable.tp_t_wt_bike_red,
        greyIconResId = R.drawable.tp_t_wt_bike_grey,
        averageSpeed = 5.555556f,
        maxTrackingGap = 1000,
        localizedStringResId = R.string.travel_mode_biking
    ),
    WALKING(
        mode = "WALKING",
        colorResId = R.color.walk_color,
        pressedColorResId = R.color.walk_color_pressed,
        mapMarkerResId = R.drawable.tp_m_walking,
        colorIconResId = R.drawable.tp_t_wt_walk_red,
        greyIconResId = R.drawable.tp_t_wt_walk_grey,
        averageSpeed = 1.9444445f,
        maxTrackingGap = 500,
        localizedStringResId = R.string.travel_mode_walking
    ),
    /**
     * UNKNOWN is the fromString fallback; its name id of 0 makes getLocalizedName return an empty
     * string.
     */
    UNKNOWN(
        mode = "UNKNOWN",
        colorResId = R.color.unknown_color,
        pressedColorResId = R.color.unknown_color_pressed,
        mapMarkerResId = R.drawable.tp_m_unknown,
        colorIconResId = R.drawable.tp_t_question,
        greyIconResId = R.drawable.tp_t_question,
        averageSpeed = 0f,
        maxTrackingGap = 1000,
        localizedStringResId = 0  // 0 means no localized string available
    );

    /**
     * Returns the resolved color int, not the resource id.
     */
    fun getColor(context: Context): Int = ContextCompat.getColor(context, colorResId)

    fun getPressedColor(context: Context): Int = ContextCompat.getColor(context, pressedColorResId)

    fun getLocalizedName(context: Context): String {
        // 0 is not a valid resource id, so it is checked before getString, which would throw
        // Resources.NotFoundException for it.
        return if (localizedStringResId == 0) {
            ""
        } else {
            context.getString(localizedStringResId)
        }
    }

    companion object {
        fun fromString(mode: String?): TravelMode {
            // Matching ignores case, so "driving" gives DRIVING; null or unmatched text such as
            // "CAR" gives UNKNOWN.
            return entries.firstOrNull { it.mode.equals(mode, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
