/*
 * Maps vehicle classes to integer codes, a separate display position, selection-state icons and
 * localized labels. Codes run from 1 to 11 and index allTypes as value - 1, while position gives a
 * different ordering that fromPosition reverses. Both fromPosition and fromValue fall back to
 * MIDSIZE for unmatched input, so neither returns null or throws.
 */
package nl.syvemex.passenger.model.vehicle

import android.content.Context

import nl.syvemex.passenger.R

enum class VehicleClassType(val value: Int) {
    MIDSIZE(1),
    LARGE(2),
    COMPACT(3),
    SCOOTER(4),
    MOTORCYCLE(5),
    SUV(6),
    VAN(7),
    PICKUP(8),
    TRUCK(9),
    BICYCLE(10),
    PLANE(11);

    companion object {
        /**
         * Order must match the codes: entry n is the label for the class whose value is n + 1.
         */
        fun allTypes(context: Context): List<String> = listOf(
            context.getString(R.string.vehicle_class_midsizecar),
            context.getString(R.string.vehicle_class_largecar),
            context.getString(R.string.vehicle_class_compactcar),
            context.getString(R.string.vehicle_class_scooter),
            context.getString(R.string.vehicle_class_motorcycle),
            context.getString(R.string.vehicle_class_suv),
            context.getString(R.string.vehicle_class_van),
            context.getString(R.string.vehicle_class_pickuptruck),
            context.getString(R.string.vehicle_class_truck),
            context.getString(R.string.vehicle_class_bicycle),
            context.getString(R.string.vehicle_class_plane)
        )

        fun fromPosition(position: Int): VehicleClassType {
            // No class has position 9, so fromPosition(9), like any unmatched position, gives
            // MIDSIZE; fromPosition(3) also gives MIDSIZE, because that is its own position.
            return entries.firstOrNull { it.position == position } ?: MIDSIZE
        }

        fun fromValue(value: Int): VehicleClassType {
            return entries.firstOrNull { it.value == value } ?: MIDSIZE
        }
    }

    /**
     * Positions 0 to 8 reorder the first nine classes, starting with SCOOTER and MOTORCYCLE; 9 is
     * skipped, leaving BICYCLE at 10 and PLANE at 11.
     */
    val position: Int
        get() = when (this) {
            MIDSIZE -> 3
            LARGE -> 4
            COMPACT -> 2
            SCOOTER -> 0
            MOTORCYCLE -> 1
            SUV -> 5
            VAN -> 6
            PICKUP -> 7
            TRUCK -> 8
            BICYCLE -> 10
            PLANE -> 11
        }

    /**
     * BICYCLE and PLANE ignore selected and return the same drawable in both states.
     */
    fun getIcon(selected: Boolean): Int {
        return when (this) {
            MIDSIZE -> if (selected) R.drawable.checkup_icon_cml_midsize_active else R.drawable.checkup_icon_cml_midsize_inactive
            LARGE -> if (selected) R.drawable.checkup_icon_cml_large_active else R.drawable.checkup_icon_cml_large_inactive
            COMPACT -> if (selected) R.drawable.checkup_icon_cml_compact_active else R.drawable.checkup_icon_cml_compact_inactive
            SCOOTER -> if (selected) R.drawable.checkup_icon_cml_scooter_active else R.drawable.checkup_icon_cml_scooter_inactive
            MOTORCYCLE -> if (selected) R.drawable.checkup_icon_cml_motorcycle_active else R.drawable.checkup_icon_cml_motorcycle_inactive
            SUV -> if (selected) R.drawable.checkup_icon_cml_suv_active else R.drawable.checkup_icon_cml_suv_inactive
            VAN -> if (selected) R.drawable.checkup_icon_cml_van_active else R.drawable.checkup_icon_cml_van_inactive
            PICKUP -> if (selected) R.drawable.checkup_icon_cml_pickup_active else R.drawable.checkup_icon_cml_pickup_inactive
            TRUCK -> if (selected) R.drawable.checkup_icon_cml_truck_active else R.drawable.checkup_icon_cml_truck_inactive
            BICYCLE -> R.drawable.checkup_icon_cml_bike_active
            PLANE -> R.drawable.tp_m_flying
        }
    }

    /**
     * Indexed by value, not by position.
     */
    fun localized(context: Context): String = allTypes(context)[value - 1]
}
