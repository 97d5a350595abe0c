/*
 * Static helpers for localized expense tags, currency symbols and unit conversions. The tag
 * helpers load the current user from the thread's Realm by the stored user id. They turn the
 * user's language and country into an ISO3 country code and map it to a German, Spanish, French or
 * Italian word. Otherwise they fall back to an English word or a string resource. otherTag and
 * primaryTag read mileage rates and return a tag prefixed with "#", while the numeric helpers
 * convert between meters, kilometres, miles, kilograms and pounds.
 */
package nl.syvemex.passenger.services;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import io.realm.Realm;

import java.util.List;
import java.util.Locale;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.utils.PassengerUtils;

public abstract class ExpenseTagUtils {
    /**
     * Stored as Float, so values widened to double carry float rounding.
     */
    public static final Float KM_TO_MILES = 0.621371F;
    public static final Float KG_TO_LBS = 2.20462F;
    public static final Float MILES_TO_KM = 1.60934F;

    /**
     * Returns null for a null list or for fewer than two rates. If the first tag is set and
     * differs from the default business tag, the second rate's tag is used. Otherwise the loop
     * keeps the last non-default tag. Example: tags ["work", "home", "club"] with "work" as the
     * default give "#club". If no tag qualifies, String.format prints null as text, giving
     * "#null".
     */
    public static String otherTag(Context context, List<MileageRates> rates) {
        if (rates != null && rates.size() > 1) {
            String otherTag;
            if (rates.get(0).getTag() != null && !rates.get(0).getTag().equals(defaultBusinessTag(context))) {
                otherTag = rates.get(1).getTag();
            } else {
                otherTag = null;
                for (MileageRates mileageRate : rates) {
                    if (mileageRate.getTag() != null && !mileageRate.getTag().equals(defaultBusinessTag(context))) {
                        otherTag = mileageRate.getTag();
                    }
                }
            }

            return String.format("#%s", otherTag);
        }
        return null;
    }

    /**
     * The list must not be null. Example: ["*", "home"] gives "#home", ["*"] alone gives the
     * default business tag, and ["trip", …] gives "#trip". An empty list or a null first tag also
     * falls back to the default business tag.
     */
    public static String primaryTag(List<MileageRates> rates, Context context) {
        if (rates.size() > 0) {
            MileageRates firstRate = rates.get(0);
            if (firstRate.getTag() != null) {
                // A "*" tag is a wildcard: use the next rate's tag, or the default business tag if there is none
                return String.format("#%s", (firstRate.getTag().equals("*")) ? (rates.size() == 1) ? defaultBusinessTag(context) : rates.get(1).getTag() : firstRate.getTag());
            }
        }
        return String.format("#%s", defaultBusinessTag(context));
    }

    public static Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Uses the first entry of the configuration's locale list.
        return config.getLocales().get(0);
    }

    /**
     * Returns the English "charity" when the user is missing or has a null language or country.
     * Both cases throw inside the try and are only logged.
     */
    public static String charityTag(Context context) {
        final PSUser currentUser = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
        try {
            // Example: language "de" and country "de" become country "DE", whose ISO3 code "DEU"
            // selects the German word. getISO3Country throws for countries it cannot map, which
            // also ends in the English default.
            Locale loc = new Locale(currentUser.getLanguage(), currentUser.getCountry().toUpperCase());
            String localeKey = loc.getISO3Country();

            if (localeKey.contains("DEU")) {
                return "wohlfahrtsverband";
            } else if (localeKey.contains("ESP")) {
                return "caridad";
            } else if (localeKey.contains("FRA")) {
                return "charité";
            } else if (localeKey.contains("ITA")) {
                return "beneficenza";
            }
        } catch (Exception e) {
            Log.e("", "error trying to get nonExpensedTag");
        }

        return "charity";
    }

    /**
     * Maps a currency code to a display symbol, with several codes sharing "$", "£", "¥" or "kr".
     * An unknown code is returned as given, and null gives an empty string.
     */
    public static String currencySymbol(Context context, String currencySymbolStr) {
        if (currencySymbolStr != null) {
            if (currencySymbolStr.contentEquals("USD") || currencySymbolStr.contentEquals("AUD") || currencySymbolStr.contentEquals("CAD")
                    || currencySymbolStr.contentEquals("NZD") || currencySymbolStr.contentEquals("SGD") || currencySymbolStr.contentEquals("ARS")
                    || currencySymbolStr.contentEquals("BSD") || currencySymbolStr.contentEquals("BBD") || currencySymbolStr.contentEquals("BMD")
                    || currencySymbolStr.contentEquals("BND") || currencySymbolStr.contentEquals("KYD") || currencySymbolStr.contentEquals("CLP")
                    || currencySymbolStr.contentEquals("COP") || currencySymbolStr.contentEquals("HKD") || currencySymbolStr.contentEquals("LRD")
                    || currencySymbolStr.contentEquals("MXN") || currencySymbolStr.contentEquals("NAD")) {
                return "$";
            } else if (currencySymbolStr.contentEquals("EUR")) {
                return "€";
            } else if (currencySymbolStr.contentEquals("GBP") || currencySymbolStr.contentEquals("SYP") || currencySymbolStr.contentEquals("EGP")
                    || currencySymbolStr.contentEquals("FKP") || currencySymbolStr.contentEquals("IMP")) {
                return "£";
            } else if (currencySymbolStr.contentEquals("CNY") || currencySymbolStr.contentEquals("JPY")) {
                return "¥";
            } else if (currencySymbolStr.contentEquals("BRL")) {
                return "R$";
            } else if (currencySymbolStr.contentEquals("UYU")) {
                return "$U";
            } else if (currencySymbolStr.contentEquals("ZAR")) {
                return "R";
            } else if (currencySymbolStr.contentEquals("KRW")) {
                return "₩";
            } else if (currencySymbolStr.contentEquals("SAR")) {
                return "﷼";
            } else if (currencySymbolStr.contentEquals("DKK") || currencySymbolStr.contentEquals("SEK")) {
                return "kr";
            } else if (currencySymbolStr.contentEquals("VND")) {
                return "₫";
            } else if (currencySymbolStr.contentEquals("BOB")) {
                return "$b";
            } else if (currencySymbolStr.contentEquals("BAM")) {
                return "KM";
            } else if (currencySymbolStr.contentEquals("HRK")) {
                return "kn";
            } else if (currencySymbolStr.contentEquals("CZK")) {
                return "Kč";
            } else if (currencySymbolStr.contentEquals("ILS")) {
                return "₪";
            } else if (currencySymbolStr.contentEquals("NGN")) {
                return "₦";
            } else if (currencySymbolStr.contentEquals("PKR")) {
                return "₨";
            } else if (currencySymbolStr.contentEquals("INR")) {
                return "₹";
            } else if (currencySymbolStr.contentEquals("HUF")) {
                return "Ft";
            } else if (currencySymbolStr.contentEquals("RUB")) {
                return "₽";
            } else if (currencySymbolStr.contentEquals("THB")) {
                return "฿";
            } else {
                return currencySymbolStr;
            }
        }
        return "";
    }

    public static Double convertMetersForUser(Realm realm, Context context, Double meters) {
        Boolean isImperial = PassengerUtils.isImperialCountry(realm, context);
        return convertMeters(isImperial, meters);
    }

    /**
     * Meters to kilometres, or to miles when imperial. Example: 5000 m gives 5.0 km, or 5 ×
     * 0.621371 ≈ 3.107 miles. meters must not be null because it is unboxed.
     */
    public static Double convertMeters(boolean isImperial, Double meters) {
        double rate = (isImperial) ? KM_TO_MILES : 1.00F;
        return (meters / 1000) * rate;
    }

    /**
     * Starts from the device locale and switches to the user's language and country only when both
     * are set. Any exception, including a missing user, falls back to the tag_default_business
     * string.
     */
    public static String defaultBusinessTag(Context context) {
        final PSUser currentUser = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
        String defaultTag = context.getString(R.string.tag_default_business);
        try {
            Locale loc = getLocale(context);
            if (currentUser.getLanguage() != null && currentUser.getCountry() != null) {
                loc = new Locale(currentUser.getLanguage(), currentUser.getCountry().toUpperCase());
            }
            String localeKey = loc.getISO3Country();

            if (localeKey.contains("DEU")) {
                return "arbeit";
            } else if (localeKey.contains("ESP")) {
                return "negocios";
            } else if (localeKey.contains("FRA")) {
                return "professionnel";
            } else if (localeKey.contains("ITA")) {
                return "lavoro";
            }
        } catch (Exception e) {
            Log.e("", "error trying to get nonExpensedTag");
        }

        return defaultTag;
    }

    /**
     * Only the US check converts; other countries keep kilograms. Example: 10 kg gives about 22.05
     * lbs.
     */
    public static Double convertWeightForUser(Realm realm, Context context, Double kg) {
        Boolean isUsUser = PassengerUtils.isUsCountry(realm, context);
        if (isUsUser) {
            return kg * KG_TO_LBS;
        }
        return kg;
    }

    /**
     * Same locale handling as charityTag, with "medical" as the fallback.
     */
    public static String medicalTag(Context context) {
        final PSUser currentUser = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
        try {
            Locale loc = new Locale(currentUser.getLanguage(), currentUser.getCountry().toUpperCase());
            String localeKey = loc.getISO3Country();

            if (localeKey.contains("DEU")) {
                return "medizinisch";
            } else if (localeKey.contains("ESP")) {
                return "médico";
            } else if (localeKey.contains("FRA")) {
                return "médical";
            } else if (localeKey.contains("ITA")) {
                return "medico";
            }
        } catch (Exception e) {
            Log.e("", "error trying to get nonExpensedTag");
        }

        return "medical";
    }

    /**
     * Unlike charityTag and medicalTag, this checks for a missing user before building the locale.
     * Its fallback is the tag_default_personal string.
     */
    public static String personalTag(Context context) {
        final PSUser currentUser = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
        String defaultTag = context.getString(R.string.tag_default_personal);
        if (currentUser != null) {
            try {
                Locale loc = new Locale(currentUser.getLanguage(), currentUser.getCountry().toUpperCase());
                String localeKey = loc.getISO3Country();

                if (localeKey.contains("DEU")) {
                    return "privat";
                } else if (localeKey.contains("ESP")) {
                    return "personal";
                } else if (localeKey.contains("FRA")) {
                    return "privé";
                } else if (localeKey.contains("ITA")) {
                    return "privato";
                }
            } catch (Exception e) {
                Log.e("", "error trying to get nonExpensedTag");
            }
        }

        return defaultTag;
    }

    /**
     * Inverse of convertMeters: it divides by KM_TO_MILES rather than using MILES_TO_KM. Example:
     * 3 miles → 3 / 0.621371 ≈ 4.828 km → about 4828 m.
     */
    public static Double kmOrMilesToMeters(boolean isImperial, Double distance) {
        if (isImperial) {
            distance /= KM_TO_MILES;
        }
        return distance * 1000;
    }
}
