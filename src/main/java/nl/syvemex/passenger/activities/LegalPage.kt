/*
 * Pairs each legal page kind with an integer code and a string key, where SITE uses "WEBSITE";
 * fromValue returns null for any unknown code.
 */
package nl.syvemex.passenger.activities

enum class LegalPage(val value: Int) {
    TERMS(0),
    PRIVACY(1),
    FACEBOOK(2),
    SITE(3),
    SUBSCRIPTION(4),
    HTML(5);

    fun getKey(): String = when (this) {
        TERMS -> "TERMS"
        PRIVACY -> "PRIVACY"
        FACEBOOK -> "FACEBOOK"
        SITE -> "WEBSITE"
        SUBSCRIPTION -> "SUBSCRIPTION"
        HTML -> "HTML"
    }

    companion object {
        fun fromValue(value: Int): LegalPage? = entries.find { it.value == value }
    }
}
