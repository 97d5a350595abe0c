/*
 * Maps vehicle ownership kinds to integer codes and localized labels, linked by list position: the
 * label at index i belongs to code i + 1. allTypes lists every kind in code order, while
 * allowedTypes holds only three of them.
 */
package nl.syvemex.passenger.model.vehicle

import android.content.Context

import nl.syvemex.passenger.R

enum class OwnershipType(val value: Int) {
    PRIVATE_CAR(1),
    COMPANY_CAR(2),
    PUBLIC_TRANSIT(3),
    TAXI(4),
    RENTAL(5),
    CAR_SHARE(6);

    companion object {
        fun fromValue(value: Int): OwnershipType {
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Invalid OwnershipType value: $value")
        }

        fun allTypes(context: Context): List<String> = listOf(
            context.getString(R.string.vehicle_ownership_private),
            context.getString(R.string.vehicle_ownership_company),
            context.getString(R.string.vehicle_ownership_transit),
            context.getString(R.string.vehicle_ownership_taxi),
            context.getString(R.string.vehicle_ownership_rental),
            context.getString(R.string.vehicle_ownership_shared)
        )

        fun allowedTypes(context: Context): List<String> = listOf(
            context.getString(R.string.vehicle_ownership_private),
            context.getString(R.string.vehicle_ownership_company),
            context.getString(R.string.vehicle_ownership_rental)
        )

        fun fromLocalized(string: String, context: Context): OwnershipType {
            // A label not in allTypes gives index -1, so fromValue(0) throws
            // IllegalArgumentException; the rental label at index 4 gives RENTAL(5).
            val index = allTypes(context).indexOf(string)
            return fromValue(index + 1)
        }
    }

    /**
     * Depends on allTypes keeping code order.
     */
    fun localized(context: Context): String = allTypes(context)[value - 1]
}
