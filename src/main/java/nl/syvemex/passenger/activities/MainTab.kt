/*
 * Maps main tabs to integer codes and display labels; codes skip 4, so fromValue(4), like any
 * unlisted code, returns null.
 */
package nl.syvemex.passenger.activities

enum class MainTab(val value: Int) {
    TRIPS(0),
    REPORTS(1),
    VEHICLES(2),
    SETTINGS(3),
    TEAMS(5),
    TEAM_MEMBER(6);

    companion object {
        fun fromValue(value: Int): MainTab? = entries.find { it.value == value }
    }

    fun getLabel(): String = when (this) {
        TRIPS -> "Trips"
        REPORTS -> "Reports"
        VEHICLES -> "Vehicles"
        SETTINGS -> "Settings"
        TEAMS -> "Teams"
        TEAM_MEMBER -> "Team Member"
    }
}
