/*
 * Derives a normalized short date pattern for a country code and reports whether the device uses a
 * 12- or 24-hour clock.
 */
package nl.syvemex.passenger.utils;

import android.content.Context;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class LocaleDateUtils {

    /**
     * Picks the first available locale whose country contains countryCode, falling back to a
     * language-less locale. It then widens the short pattern to four-digit years and two-digit
     * months and days. Example: "M/d/yy" becomes "M/d/yyyy", then "MM/d/yyyy", then "MM/dd/yyyy".
     * replace changes every occurrence. On an exception it returns whatever the pattern held so
     * far, which is "" if the failure came before toPattern.
     */
    public static String getDatePattern(String countryCode) {
        String pattern = "";

        try {
            // create Locale
            Locale curLocale = new Locale("", countryCode);

            // Check all available locales for countryCode
            for (Locale myLoc : DateFormat.getAvailableLocales()) {
                // contains, not equals, is used, and the first match in the platform's locale
                // order wins.
                if (myLoc.getCountry().contains(countryCode)) {
                    curLocale = myLoc;
                    break;
                }
            }

            // Get String pattern value for Locale in parameter
            SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, curLocale);
            pattern = formatter.toPattern();

            //Normalize pattern year, month and day notations
            if (!pattern.contains("yyyy")) {
                if (pattern.contains("yyy")) {
                    pattern = pattern.replace("yyy", "yyyy");
                } else if (pattern.contains("yy")) {
                    pattern = pattern.replace("yy", "yyyy");
                } else if (pattern.contains("y")) {
                    pattern = pattern.replace("y", "yyyy");
                }
            }

            if (!pattern.contains("MM")) {
                if (pattern.contains("M")) {
                    pattern = pattern.replace("M", "MM");
                }
            }

            if (!pattern.contains("dd")) {
                if (pattern.contains("d")) {
                    pattern = pattern.replace("d", "dd");
                }
            }
        } catch (Exception ex) {
            Log.e("date", "Error trying to get date from Locale:" + ex.getMessage());
        }

        return pattern;
    }

    /**
     * The answer comes only from the context's 24-hour setting; countryCode is not read. Any
     * exception falls back to "12h".
     */
    public static String getTimeFormat(Context context, String countryCode) {
        try {
            boolean is24hr = android.text.format.DateFormat.is24HourFormat(context);
            return is24hr ? "24h" : "12h";
        } catch (Exception ex) {
            Log.e("date", "Error trying to get date from Locale:" + ex.getMessage());
            return "12h";
        }
    }
}
