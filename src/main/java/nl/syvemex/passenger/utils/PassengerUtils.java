/*
 * Static helpers for the passenger tracking app, grouped around a few data paths. API JSON
 * responses are checked and turned into error text, the user's country picks kilometres or miles,
 * and times, distances and durations are formatted for display. Route geometry runs from the
 * decoded polylines of trip steps through findClosestSegment and distanceToSegment (built on
 * dotProduct and vectorLength) to distance-along-route, remaining-distance and ETA estimates,
 * usually based on the location service's last fix. Report downloads share one piece of static
 * state: downloadReport stores a progress view in downloadView and registers downloadReceiver,
 * which hides that view, shares the finished file and unregisters itself. Many helpers read
 * preferences through PSApplicationClass or open the current thread's Realm through RealmManager,
 * and the view helpers run expand, collapse and fade animations with completion callbacks.
 */
package nl.syvemex.passenger.utils;

import timber.log.Timber;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.security.ProviderInstaller;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import nl.syvemex.passenger.FCMService;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.LegalPage;
import nl.syvemex.passenger.activities.PSPremiumActivity;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.activities.PSWebViewActivity;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmDeleter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.dialogs.PopupDialog;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.listeners.LocationHelper;
import nl.syvemex.passenger.model.Migration;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.DistanceToLineResponse;
import nl.syvemex.passenger.model.tracking.Leg;
import nl.syvemex.passenger.model.tracking.Polyline;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.Next_Step;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.RouteNonRealm;
import nl.syvemex.passenger.model.trip.Step;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.trip.TripStop;
import nl.syvemex.passenger.services.ExpenseTagUtils;

import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so every helper is called on the class itself
 * and no instance is ever needed.
 */
public abstract class PassengerUtils {

    public static final Double defaultRadius = 150.0;

    /**
     * Progress view for the report download in flight. downloadReport sets it and downloadReceiver
     * hides and clears it. Because it is a single static field, a second download started before
     * the first completes replaces the view, and only the newer view gets hidden.
     */
    private static View downloadView;

    /**
     * Only the first character is upper-cased and the rest is kept as given, so "pixel 7a" becomes
     * "Pixel 7a" and "iPhone" becomes "IPhone". Null or empty input returns the empty string
     * instead of null, so callers can concatenate the result directly.
     */
    public static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }

        char firstChar = str.charAt(0);

        if (Character.isUpperCase(firstChar)) {
            return str;
        } else {
            return Character.toUpperCase(firstChar) + str.substring(1);
        }
    }

    /**
     * Flattens an API error body into display text. With an "errors" object, each value loses its
     * square brackets and double quotes, and the values are joined with newlines in the object's
     * key order. For example {"errors":{"email":["is taken"],"name":["blank"]}} gives "is
     * taken\nblank". Without "errors" it falls back to the top-level "message", and otherwise to
     * the empty string. A null json throws inside the try, so the method logs and returns the
     * empty string.
     */
    public static String getErrorsString (JSONObject json) {
        String toReturn = "";

        try {

            if (json.has("errors")) {
                JSONObject errors = json.getJSONObject("errors");

                // JSONObject.keys() is untyped here, so each key is cast to String. Keys in an API
                // error object are always strings, so the cast holds.
                Iterator<?> keys = errors.keys();
                while(keys.hasNext() ) {
                    String key = (String) keys.next();

                    // The first non-blank value starts the text without a leading newline, and
                    // every later value is appended after one. A blank first value is replaced
                    // rather than kept.
                    if (!toReturn.trim().isEmpty()) {
                        toReturn += "\n" + errors.getString(key).replace("]","").replace("[","").replace("\"","");
                    }
                    else {
                        toReturn = errors.getString(key).replace("]","").replace("[","").replace("\"","");
                    }
                }

                return toReturn;
            }
            else if (json.has("message")) {
                return json.getString("message");
            }
            else {
                return "";
            }

        }
        catch (Exception e) {
            Timber.tag("psngr.network").e(e, "ERROR getErrorsStringFromJSON");
        }

        return toReturn;
    }

    /**
     * A response counts as valid when "valid" is true or when "status" is "OK", "completed" or
     * "active". Any other status, such as "failed", gives false. A null json, or a type mismatch
     * such as a non-boolean "valid", ends in false because the exception is caught and logged.
     */
    public static boolean isValidResponse(JSONObject json) {
        if (json != null) {
            try {
                if (json.has("valid") || json.has("status")) {
                    return (json.has("valid") && json.getBoolean("valid")) || (json.has("status") && json.getString("status").contentEquals("OK")) || (json.has("status") && json.getString("status").contentEquals("completed")) ||
                            (json.has("status") && json.getString("status").contentEquals("active"));
                }
                // a response without validity markers counts as valid
                return true;
            }
            catch (Exception e) {
                Timber.tag("psngr.network").e(e, "ERROR validating json");
            }
        }
        return false;
    }

    /**
     * Returns whether a location provider is enabled. When that state differs from the stored
     * geofence error visibility, and the user has not dismissed the error, the new state is stored
     * and an error notification may be posted on the main thread. Any exception is logged and the
     * method reports true, so a failing check never blocks geofence setup.
     */
    public static boolean checkGeofenceStatus(Context context, boolean ignoreActiveTrip) {
        try {
            boolean geofencesAvailable = isLocationEnabled(context);
            PassengerPreferencesManager.GeofenceErrorVisibility error = PSApplicationClass.getInstance().preferencesManager.getGeofenceErrorVisibility(context);
            PassengerPreferencesManager.GeofenceErrorVisibility isError = PassengerPreferencesManager.GeofenceErrorVisibility.fromBoolean(geofencesAvailable);

            // the visibility changed and the error has not been dismissed
            if (error != isError && error != PassengerPreferencesManager.GeofenceErrorVisibility.DISMISSED) {
                // we set is error
                PSApplicationClass.getInstance().preferencesManager.setGeofenceErrorVisibility(context, isError);

                // The service, Realm and notification work is posted to the main looper rather
                // than run on the calling thread. The thread Realm obtained inside is closed with
                // closeForCurrentThread once the check is done.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (PSLocationService.isServiceRunning()) {
                        Realm realm = RealmManager.getThreadRealm();
                        // When ignoreActiveTrip is set, the notification is suppressed while a
                        // trip is active. Without the flag, it can appear even during a trip.
                        if (!ignoreActiveTrip || !(PSTrip.hasActiveTrip(realm))) {
                            // Limits notifications to one per hour (1000 * 3600 ms) using the
                            // stored timestamp. If the last one went out at t, a call at t +
                            // 3,000,000 ms stays silent and a call at t + 3,600,001 ms notifies
                            // again and stores the new time.
                            if (System.currentTimeMillis() - PSApplicationClass.getInstance().preferencesManager.getNotifGeofenceError(context) > (1000 * 3600)) {
                                PSApplicationClass.getInstance().preferencesManager.setNotifGeofenceError(context, System.currentTimeMillis());
                                FCMService.showNotification(context, FCMService.NotificationType.NETWORK_ERROR, context.getString(R.string.getStarted_switch_off_toplabel), context.getString(R.string.geofence_error), null, null, false);
                            }
                        }
                        RealmManager.closeForCurrentThread();
                    }
                });
            }

            return geofencesAvailable;
        }
        catch (Exception e) {
            Timber.tag("psngr.tracker.geofence").e(e, "ERROR canAddGeofence");
        }

        return true;
    }

    /**
     * Prefers the country stored on the current user's Realm record. When there is no user, no
     * stored country, or the query throws, it falls back to resolveCountry, which also writes the
     * country back onto the user.
     */
    public static String getUserCountry(Realm realm, Context context) {
        try {
            // The user is matched by the id kept in preferences. findFirst returns null when no
            // record has that id, which routes the call to resolveCountry.
            PSUser user = realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();

            String country = null;
            if (user != null) {
                country = user.getCountry();
            }

            if (country == null) {
                country = resolveCountry(context);
            }

            return country;
        }
        catch (Exception e) {
            return resolveCountry(context);
        }
    }

    // reads the country from the SIM (or the locale) and stores it on the current user
    public static String resolveCountry(Context context) {
        // Opens the current thread's Realm itself rather than taking one from the caller, so it
        // can be called from getUserCountry's catch block where the caller's Realm may be
        // unusable.
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
        String country = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM's ISO country is used when a SIM is present, and the default locale's
            // country otherwise. A device without a SIM in locale nl_NL yields "NL".
            country = telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT ? telephonyManager.getSimCountryIso() : Locale.getDefault().getCountry();
            if (user != null) {
                String simCountry = country;
                // The user is a managed Realm object, so its field can only be changed inside
                // executeTransaction. The country is first copied into an effectively final local
                // so the anonymous transaction class can read it.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        user.setCountry(simCountry.toUpperCase());
                    }
                });
            }
            // Both the stored and the returned value are upper-cased, so a SIM value "nl" is saved
            // and returned as "NL".
            return country.toUpperCase();
        }
        catch (Exception e) {
            Timber.tag("psngr.user").e(e, "ERROR trying to set Country by SIM");
            try {
                String localeCountry = Locale.getDefault().getCountry();
                if (user != null) {
                    realm.executeTransaction(r -> user.setCountry(localeCountry.toUpperCase()));
                }
                return localeCountry;
            }
            catch (Exception e2) {
                Timber.tag("psngr.user").e(e2, "ERROR trying to set Country by SIM");
                return country;
            }
        }
    }

    public static String toDataUri(Bitmap bitmap, String URL){
        return bitmapToDataUri(bitmap, true, URL);
    }

    /**
     * Encodes a bitmap as a "data:image/png;base64,..." string. With scalefor960, the image is
     * first resized to 960 pixels wide with its height scaled to keep the aspect ratio. Without
     * it, the bitmap is encoded as is.
     */
    public static String bitmapToDataUri(Bitmap bitmap, boolean scalefor960, String URL){
        Bitmap scaledBitmap;
        Bitmap btm = bitmap;
        if (scalefor960) {
            // The height comes from the aspect ratio. A 1920 x 1080 bitmap becomes 1080 / 1920 *
            // 960 = 540 pixels high, giving 960 x 540. The float math is truncated by the int
            // cast.
            int height = (int)(((float)btm.getHeight() / (float)btm.getWidth()) * 960);
            scaledBitmap = Bitmap.createScaledBitmap(btm, 960, height, true);
        } else {
            scaledBitmap = btm; // don't scale
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output. Base64.DEFAULT
        // inserts a line break every 76 characters, so the encoded text is multi-line.
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        String mime = "image/png";
        return "data:" + mime + ";base64," +encoded;
    }

    public static boolean isValidEmail(String target) {
        if (target == null || TextUtils.isEmpty(target))
        {
            return false;
        }
        Pattern REGEX_EMAIL = Pattern.compile(
                "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+" +
                        "(\\.[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+)*" +
                        "@" +
                        "[A-Za-z0-9-]+" +
                        "(\\.[A-Za-z0-9-]+)*" + "(\\.[A-Za-z]{2,})$");
        return REGEX_EMAIL.matcher(target).matches();
    }

    /**
     * Writes one debug entry with the method, quoted URI and headers, and appends the request body
     * only when one is passed, so GET-style calls without a body log two lines.
     */
    public static void logNetworkRequest(String verb, String uri, String json, String headers) {
        String message = "";

        if (json != null) {
            message = verb + " '"+ uri +"'\n" + "request.headers=" + headers + "\n" + "request.body=" +json;
        }
        else {
            message = verb + " '"+ uri +"'\n" + "request.headers=" + headers;
        }

        Timber.tag("psngr.network").d(message);
    }

    /**
     * Response headers are included only when non-blank. The body line is always written and shows
     * "null" when no body is given. The status code is printed in parentheses after the URL.
     */
    public static void logNetworkResponse(String method, String url, Integer statusCode, String json, String headers) {
        String message = "";
        if (headers != null && !headers.trim().isEmpty()) {
            message = method + " '" + url + "' (" + statusCode + ")" +  "\n" + "response.headers=" + headers + "\n" + "response.body=" + json;
        }
        else {
            message = method + " '" + url + "' (" + statusCode + ")" +  "\n" + "response.body=" + json;
        }

        Timber.tag("psngr.network").d(message);
    }

    /**
     * True when an API token is stored; a missing token is logged.
     */
    public static boolean checkApiToken(String token) {
        if (token == null || token.isEmpty()) {
            Timber.tag("psngr.network").w("no API token stored");
            return false;
        }
        return true;
    }

    /**
     * Tracking needs airplane mode off and LocationHelper.canTrack to agree. A null context still
     * gives false: isAirplaneModeOn catches its exception and returns false, and then the null
     * check short-circuits before canTrack.
     */
    public static boolean isTrackingAllowed(Context context) {
        return !isAirplaneModeOn(context) && (context != null && LocationHelper.canTrack(context));
    }

    /**
     * Reads the global airplane-mode setting, where 0 means off and any other value on. A missing
     * setting defaults to 0, and any exception is logged and treated as off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        catch (Exception e) {
            Timber.tag("psngr.ui").e(e, "ERROR isAirplaneModeOn");
            return false;
        }
    }

    /**
     * A null state counts as on. On tints thumb and track green; off uses the theme's secondary
     * and tertiary text colors. MULTIPLY blends the color into the drawable, so the final shade
     * depends on the drawable's base color. A switch without thumb or track drawables throws a
     * NullPointerException, which is caught and printed.
     */
    public static void tintSwitch(Context context, Boolean bool, Switch s) {
        int thumbColor;
        int trackColor;

        if (bool == null) {
            bool = true;
        }
        if (bool) {
            thumbColor = context.getResources().getColor(R.color.green);
            trackColor = context.getResources().getColor(R.color.green);
        } else {
            thumbColor = ThemeUtils.resolveThemeColor(context, android.R.attr.textColorSecondary);
            trackColor = ThemeUtils.resolveThemeColor(context, android.R.attr.textColorTertiary);
        }
        try {
            s.getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
            s.getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Standard Base64 of the UTF-8 bytes with NO_WRAP, so the result is one line with no breaks.
     * For example "abc" gives "YWJj". Callers put the result into URL parameters after Uri.encode,
     * which escapes '+', '/' and '='.
     */
    public static String encodeBase64Utf8(String s){
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Asks Google Play services to install or update the platform security provider. A repairable
     * failure shows Play services' own error dialog on the given activity, and a non-recoverable
     * one is only logged. installIfNeeded blocks until it finishes, so it holds up the calling
     * thread meanwhile.
     */
    public static void installSecurityProvider(Activity context) {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {

            // Thrown when Google Play Services is not installed, up-to-date, or enabled
            android.app.Dialog dialog = GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), context, 0);
            if (dialog != null) {
                dialog.show();
            }
        } catch (GooglePlayServicesNotAvailableException e) {

            // Indicates a non-recoverable error
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }

    /**
     * Clearing the translucent-status flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
     * needed before setStatusBarColor has any visible effect. The argument goes straight to
     * setStatusBarColor, so it must already be an ARGB color value, not a color resource id.
     */
    public static void setStatusBarColor(Activity context, int colorResource) {
        Window window = context.getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(colorResource);
    }

    /**
     * Applies a changed configuration, for example a new locale, to the context's resources while
     * keeping the current display metrics.
     */
    public static void applyConfiguration(Context context, Configuration configuration) {
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * The stored no-GPS alert time is epoch seconds kept as a string. A refresh is due once more
     * than 3600 seconds have passed since then. A stored value that is not a number throws
     * NumberFormatException from parseLong.
     */
    public static boolean isRefreshDue(Context context) {
        long nowSeconds = System.currentTimeMillis() / 1000;
        long elapsedTime = nowSeconds - Long.parseLong(PSApplicationClass.getInstance().preferencesManager.getNoGpsAlertTime(context));

        return (elapsedTime > 3600);
    }

    /**
     * Maps Arabic-Indic digits (U+0660 to U+0669) and Extended Arabic-Indic digits (U+06F0 to
     * U+06F9) to ASCII digits by subtracting a fixed offset. For example U+0663 - 0x0630 = 0x33,
     * which is '3', and U+06F5 - 0x06C0 = 0x35, which is '5'. Every other character is copied
     * unchanged, so the output has the same length as the input.
     */
    public static String convertArabicDigits(String str) {
        char[] out = new char[str.length()];
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= 0x0660 && c <= 0x0669)
                c -= 0x0630;
            else if (c >= 0x06f0 && c <= 0x06F9)
                c -= 0x06c0;
            out[i] = c;
        }
        return new String(out);
    }

    /**
     * Pattern choice goes in order: "hh:mm a" with the AM/PM marker, "hh:mm" when showTt is false,
     * and finally "HH:mm", which overrides both when the device uses 24-hour time. The timestamp
     * is in milliseconds and is formatted in the default locale and time zone. For 14:05 the
     * results are "02:05 PM", "02:05" or "14:05". A null context gives the empty string.
     */
    public static String formatTime(Context am, Long timeStamp, boolean showTt) {
        SimpleDateFormat sdf;

        if (am != null) {
            sdf = new SimpleDateFormat("hh:mm a");
            if (!showTt) {
                sdf = new SimpleDateFormat("hh:mm");
            }

            if (android.text.format.DateFormat.is24HourFormat(am)) {
                sdf = new SimpleDateFormat("HH:mm");
            }

            return sdf.format(timeStamp);
        }
        else {
            return "";
        }
    }

    /**
     * Moves the given calendar to day 1 of its current month at the smallest hour, minute, second
     * and millisecond, then returns that instant in epoch seconds. Any time on day 17 of a month
     * yields day 1 at 00:00:00.000 local time. The caller's calendar is left changed.
     */
    public static Long getEndOfMonth(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Builds four characters, each drawn uniformly from 36 digits and lowercase letters, for 36^4
     * = 1,679,616 possible ids. Nothing checks earlier ids, so repeats can occur.
     */
    public static String generateRandomId() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(4);
        String chars = "0123456789qwertyuiopasdfghjklzxcvbnm";

        for(int i = 0; i < 4 ; i++)
        {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }

        return sb.toString();
    }

    /**
     * Starts from the first instant of the calendar's current month, adds 12 months and subtracts
     * one second. The result is the last second before the same month of the next year. Called in
     * month 3, it returns the last second of month 2 of the following year; only a January
     * calendar lands on 31 December.
     */
    public static Long getEndOfYear(Calendar calendar)
    {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        calendar.add(Calendar.MONTH, 12);
        return calendar.getTimeInMillis() / 1000 - 1;
    }

    /**
     * The first instant of the current month plus one month, minus one second, is the last second
     * of the current month. Any day in a 30-day month gives day 30 at 23:59:59 local time, in
     * epoch seconds. The calendar is changed in place.
     */
    public static Long getEndOfMonthNextMonth(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() / 1000 - 1;
    }

    /**
     * Sets month 0 (January) and day 1 at the smallest time values, so any date of a year maps to
     * its first instant in epoch seconds. The calendar is changed in place.
     */
    public static Long getYearStart(Calendar calendar)
    {
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Sets 31 December of the given year with HOUR_OF_DAY 24, which the default lenient Calendar
     * rolls over to hour 0 of the next day. It then sets 59 minutes and 59 seconds, so the result
     * is 00:59:59 on 1 January of year + 1. Milliseconds are left as they were, but they drop out
     * in the division to seconds.
     */
    public static Long getEndOfYearForYear(Calendar calendar, Integer year)
    {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * A null year keeps the calendar's current year. The calendar is moved to day 1 of the year at
     * 01:00:00 local time, with milliseconds unchanged, and returned in epoch seconds.
     */
    public static Long getYearStartForYear(Calendar calendar, Integer year)
    {
        if (year != null) {
            calendar.set(Calendar.YEAR, year);
        }
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Avoids repeating the brand when the model string already starts with it. Manufacturer "acme"
     * with model "X1" gives "Acme X1", while model "acme X1" gives "Acme X1" without doubling. The
     * startsWith check is case-sensitive, so "Acme X1" with manufacturer "acme" still prints the
     * brand twice.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Reads the user-chosen device name from the global "device_name" setting. The platform
     * returns null when that setting does not exist.
     */
    public static String getDeviceSettingName(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "device_name");
    }

    /**
     * Returns, in meters, the great-circle distance between the northeast and southwest corners of
     * the box around all non-null locations. A null, empty or all-null list gives 0 because
     * buildBounds returns null, and a single point also gives 0 because both corners coincide.
     */
    public static double getListDiagonal(ArrayList<Location> coords) {
        double diagonal = 0;
        LatLngBounds bounds = buildBounds(coords);
        if (bounds != null) {
            LatLng high = bounds.northeast;
            LatLng low = bounds.southwest;
            diagonal = com.google.maps.android.SphericalUtil.computeDistanceBetween(high, low);
        }
        return diagonal;
    }

    /**
     * Countries counted as using miles are US, LR, MM and GB. The stored country is upper-cased
     * before the comparison, so "gb" also matches.
     */
    public static boolean isImperialCountry(Realm realm, Context context) {
        String country = getUserCountry(realm, context).toUpperCase();
        return "US".contentEquals(country)  || "LR".contentEquals(country) || "MM".contentEquals(country) || "GB".contentEquals(country);
    }

    /**
     * Same four-country list as isImperialCountry, but the country is not upper-cased, so only
     * upper-case codes match.
     */
    public static boolean isUsCountry(Realm realm, Context context) {
        String country = getUserCountry(realm, context);
        return "US".contentEquals(country)  || "LR".contentEquals(country) || "MM".contentEquals(country) || "GB".contentEquals(country);
    }

    /**
     * Returns the lower-cased miles or km string resource for the given country. The same four
     * codes select miles, compared case-sensitively.
     */
    public static String getDistanceUnit(String country, Context c) {
        String unit;
        if ("US".contentEquals(country) || "LR".contentEquals(country) || "MM".contentEquals(country) || "GB".contentEquals(country)) {
            unit = c.getString(R.string.Miles).toLowerCase();
        } else {
            unit = c.getString(R.string.km).toLowerCase();
        }
        return unit;
    }

    /**
     * Formats with one decimal in the default locale, using half-up rounding. So 3.25 prints as
     * "3.3", or "3,3" in locales with a decimal comma.
     */
    public static String formatOneDecimal(Double val) {
        return String.format("%.1f", val);
    }

    /**
     * Builds one diagnostic text line: available RAM as a percentage with two decimals, used and
     * total RAM in MiB, app heap headroom against the runtime maximum, the low-memory flag and
     * threshold, power-save mode, the tracking preference, whether the foreground location service
     * runs, and the battery percentage.
     */
    public static String getMemoryStats(Context context) {
        String message;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Dividing by 0x100000 (1,048,576) turns bytes into MiB. The division happens on longs
        // before widening to double, so fractions are dropped: 1,610,612,736 bytes becomes 1536.0.
        double availableRAM = mi.availMem / 0x100000L;
        double totalRAM = mi.totalMem / 0x100000L;
        double threshold = mi.threshold / 0x100000L;
        Runtime runtime = Runtime.getRuntime();
        long heapUsed = (runtime.totalMemory() - runtime.freeMemory()) / 0x100000L;
        long maxHeap = runtime.maxMemory() / 0x100000L;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isPowerSaving = pm.isPowerSaveMode();
        Boolean trackingEnabled = PSApplicationClass.getInstance().preferencesManager.isTrackingEnabled(context);
        boolean serviceEnabled = PSLocationService.isServiceRunning(true);
        int batteryLevel = getBatteryPercent(context);
        // The percentage uses the raw byte counts rather than the truncated MiB values. For
        // example 1.5 GiB free of 4 GiB prints "37.50".
        message = "Memory statistics: " + String.format("%.2f",(((double) mi.availMem / (double) mi.totalMem) * 100)) + "% available RAM";
        message += " (used: " + (totalRAM - availableRAM) + " / max: " + totalRAM + ")";
        message += " available HEAP: " + (maxHeap - heapUsed) + " (used" + ": " + heapUsed + " / max: " + maxHeap + ")";
        message += " \nPHONE LOW MEMORY: " + mi.lowMemory + " (threshold: " + threshold +")" +" / POWER SAVING is: " + isPowerSaving + " / Tracking: " + trackingEnabled + " / ForegroundService running: " + serviceEnabled + " / Battery: " + batteryLevel + "%";
        return  message;
    }

    /**
     * The prompt is due only when the app has not been rated, the user account is more than 604800
     * seconds (7 days) old, and more than 86400 seconds (24 hours) have passed since the stored
     * alert time. The account creation time and the alert time are both epoch seconds.
     */
    public static boolean shouldShowRatePrompt(Context context) {
        if (PSApplicationClass.getInstance().preferencesManager.isRated(context)) {
            return false;
        }

        long now = System.currentTimeMillis()/1000;
        PSUser user = PSUser.current(RealmManager.getThreadRealm(), context);
        long userAge = now - user.getCreated();

        if (userAge>604800) { //7days

            long nowSeconds = System.currentTimeMillis()/1000;
            // The alert time is stored as a string and parsed here. showRatePrompt rewrites it
            // after every answer, which restarts the 24-hour wait.
            long elapsedTime = nowSeconds - Long.parseLong(PSApplicationClass.getInstance().preferencesManager.getAlertTime(context));

            if (elapsedTime>86400) { // 24h
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the dialog through a Handler bound to the calling thread's Looper, so it must be
     * called from a thread that has one, normally the main thread. Any answer other than "no"
     * opens the store listing and marks the app as rated. Every answer, including "no", stores the
     * current time as the new alert time.
     */
    public static void showRatePrompt(Context c) {
        if (!shouldShowRatePrompt(c)) return;

        Handler mainHandler = new Handler();


        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                final Context context = c;

                AlertDialogs.showAlertDialog(c, R.drawable.why_active, c.getString(R.string.popup_title_rate), c.getString(R.string.popup_subtitle_rate), c.getString(R.string.rate_app), c.getString(R.string.dismiss_later), false, new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String answer) {
                        if (!answer.contentEquals("no")) {
                            rateApp(context);
                            PSApplicationClass.getInstance().preferencesManager.setRated(context, true);
                        }
                        long now = System.currentTimeMillis()/1000;
                        PSApplicationClass.getInstance().preferencesManager.setAlertTime(context, now+"");
                    }
                });
            }
        });
    }

    // fades in the container and asks to confirm the added pitstop
    public static void showPitstopConfirmation(Context context, View container) {

        // Completion callback for the confirmation popup: it fades the container from opaque to
        // transparent over 300 ms and sets it GONE when the fade ends. It does nothing when the
        // container is null or already gone, so a second call is harmless.
        StringSelectionListener complete = new StringSelectionListener() {
            @Override
            public void onStringSelected(String een) {
                if (container == null) return;
                if (container.getVisibility() == View.GONE) return;

                Animation anim = new AlphaAnimation(1, 0);
                anim.setDuration(300);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        container.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                container.startAnimation(anim);
            }
        };

        // The container must be visible before the 500 ms fade-in starts. The popup opens only
        // when the fade-in ends, so the message appears after the container is fully shown.
        container.setVisibility(View.VISIBLE);
        Animation fadein = new AlphaAnimation(0, 1);
        fadein.setDuration(500);

        fadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                PopupDialog.showPopup(context, context.getString(R.string.trip_pitstop_add_confirmation), "", complete);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        container.startAnimation(fadein);

    }

    /**
     * Reads the battery state from the sticky ACTION_BATTERY_CHANGED broadcast. Registering a null
     * receiver registers nothing and just returns the last sticky intent.
     */
    public static int getBatteryPercent(Context context) {
        // Initialize an intent filter to find battery changed action
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, iFilter, Context.RECEIVER_EXPORTED);

        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        // The percentage is level over scale, so level 45 on scale 100 gives 45 and level 3 on
        // scale 4 gives 75. The float result is truncated toward zero by the int cast.
        float batteryPct = level / (float) scale;

        // Calculate battery percentage
        return (int) (batteryPct * 100);
    }

    /**
     * Opens the store listing through a market details URI. When no installed app handles that
     * URI, nothing is started and the failure is only logged, which avoids
     * ActivityNotFoundException.
     */
    public static void rateApp(Context context){
        Uri uri = Uri.parse("market://details?id=" + "nl.syvemex.passenger");
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
        if (context.getPackageManager().queryIntentActivities(rateIntent, 0).isEmpty()) {
            Timber.tag("psngr.other").e("ERROR rateApp");
        } else {
            context.startActivity(rateIntent);
        }
    }

    public static void openPremiumActivity(Activity context) {
        Intent premiumIntent = new Intent(context, PSPremiumActivity.class);
        context.startActivity(premiumIntent);
    }

    /**
     * Records the activity as the application's current activity and sets the refetch-user
     * preference before opening the in-app web view. The URL carries the user id, app=1, the
     * Base64-encoded auth token percent-encoded with Uri.encode, and the plan as given in state.
     */
    public static void openBillingPage(Activity context, String state) {
        PSApplicationClass.getInstance().currentActivity = context;
        PSApplicationClass.getInstance().preferencesManager.setRefetchUser(context, true);

        String key = PassengerUtils.encodeBase64Utf8(PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(context));

        String url = ApiRequests.webHost + "/dashboard/billing/pay?uid="+PSApplicationClass.getInstance().preferencesManager.getUserId(context)+"&app=1&key=" + Uri.encode(key) + ("&plan="+ state);

        Intent intent = new Intent(context, PSWebViewActivity.class);
        intent.putExtra("type", LegalPage.SUBSCRIPTION.getValue());
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    /**
     * Opens a web page inside the app's web view screen.
     */
    public static void openUrl(Activity context, String url) {
        Intent intent = new Intent(context, PSWebViewActivity.class);
        intent.putExtra("type", LegalPage.SITE.getValue());
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Builds the same kind of authenticated web view URL as the billing page, on the manage path
     * with upgrade=1. The current activity is recorded only when showPremiumAfter is set, while
     * the refetch-user preference is always set.
     */
    public static void openManageSubscription(Activity context, boolean showPremiumAfter) {
        if (showPremiumAfter) {
            PSApplicationClass.getInstance().currentActivity = context;
        }
        PSApplicationClass.getInstance().preferencesManager.setRefetchUser(context, true);

        String key = PassengerUtils.encodeBase64Utf8(PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(context));

        String url = ApiRequests.webHost + "/dashboard/manage?uid="+PSApplicationClass.getInstance().preferencesManager.getUserId(context)+"&app=1&upgrade=1&key=" + Uri.encode(key);

        Intent intent = new Intent(context, PSWebViewActivity.class);
        intent.putExtra("type", LegalPage.SUBSCRIPTION.getValue());
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    /**
     * Unlike the billing pages, the authenticated URL is handed to whatever app handles
     * ACTION_VIEW instead of the in-app web view.
     */
    public static void openBeaconsPage(Activity context) {
        String key = PassengerUtils.encodeBase64Utf8(PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(context));

        String url = ApiRequests.webHost + "/dashboard/beacons/order?uid="+PSApplicationClass.getInstance().preferencesManager.getUserId(context)+"&app=1&key="+ Uri.encode(key);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Matches only the launcher shape of an intent: action MAIN together with category LAUNCHER. A
     * null intent, a missing category set or any other action gives false.
     */
    public static boolean isLauncherIntent(Intent intent) {
        if (intent == null) return false;
        String action = intent.getAction();

        Set<String> categories = intent.getCategories();
        boolean containCategory = (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER));
        return containCategory && (Intent.ACTION_MAIN.equals(action));
    }

    /**
     * Stores the default display's density and pixel width and height in AppState statics, so
     * later layout code can read them without an Activity.
     */
    public static void storeScreenMetrics(Activity context) {
        DisplayMetrics DM = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(DM);

        AppState.density = DM.density;
        AppState.screenWidth = DM.widthPixels;
        AppState.screenHeight = DM.heightPixels;
    }

    /**
     * Remaining meters on the trip step's first routed step: that step's distance value minus how
     * far along its decoded polyline the most recent position lies. The position is the last raw
     * location of the step, or else the location service's last fix when the service is available;
     * with neither, nothing is subtracted. With no route steps, the fixed value
     * 9.99999999999999E14 is returned.
     */
    public static Double getRemainingStepDistance(TripStep step, Context c) {
        if (step.getRoute() == null || step.getRoute().getSteps() == null || step.getRoute().getSteps().isEmpty()) {
            return 9.99999999999999E14;
        }
        Step s = step.getRoute().getSteps().get(0);
        Double stepDistance = Double.valueOf(s.getDistance().getValue());

        // distanceAlongRoute measures the polyline through the points before the closest segment's
        // index, so the covered distance grows segment by segment rather than continuously. For
        // example, a 2000 m step whose last fix sits 1200 m along its line leaves 800 m.
        ArrayList<LatLng> poly = new ArrayList<>(com.google.maps.android.PolyUtil.decode(s.getPolyline().getPoints()));
        Double coveredDistance = 0.0;
        if (!step.getRawLocations().isEmpty()) {
            RealmLocation l = step.getRawLocations().get(step.getRawLocations().size()-1);
            Location loc = new Location("");
            loc.setLatitude(l.getLocation().getLat());
            loc.setLongitude(l.getLocation().getLng());

            coveredDistance = distanceAlongRoute(poly, loc);
        }
        else if (PSLocationService.tryStartService().isPresent()) {
            Location loc = PSLocationService.tryStartService().get().getLastLocation();

            coveredDistance = distanceAlongRoute(poly, loc);
        }

        return stepDistance - coveredDistance;
    }

    /**
     * Scales the first routed step's duration (seconds, converted to milliseconds) by the share of
     * its distance still left. For example, 600 s over 3000 m with 1000 m left gives 1000 * 600000
     * / 3000 = 200,000 ms. Returns 0 when the trip step has no routed steps.
     */
    public static Long estimateStepDuration(TripStep step, Double remainingDistance) {
        if (step.getRoute() == null || step.getRoute().getSteps() == null || step.getRoute().getSteps().isEmpty()) {
            return 0L;
        }
        Step s = step.getRoute().getSteps().get(0);
        Double duration = Double.valueOf(s.getDuration().getValue() * 1000.0);
        Double distance = Double.valueOf(s.getDistance().getValue());

        return (long)((remainingDistance * duration) / distance);
    }

    /**
     * Signs the user out on this device. It clears the auth token and user id, points the app's
     * Realm configuration at the named file with the current schema version and migration, deletes
     * the Realm through RealmDeleter, and opens the sign-in flow. Finishing the activity
     * afterwards keeps the back button from returning to the signed-in screen.
     */
    public static void goToSignInFlow(Activity a) {
        Timber.tag("psngr.ui").w("goToSignInFlow");
        PSApplicationClass.getInstance().preferencesManager.setAuthenticationToken(null);
        PSApplicationClass.getInstance().preferencesManager.setUserId(a, null);

        PSApplicationClass.realmConfig = new RealmConfiguration.Builder()
                .name("myrealm.realm")
                .schemaVersion(PSApplicationClass.schemaVersion)
                .migration(new Migration())
                .build();

        RealmDeleter.deleteRealm(a);

        Intent signinIntent = new Intent(a, PSSignInFlowActivity.class);
        a.startActivity(signinIntent);
        a.finish();
    }

    /**
     * Uses the URL-safe alphabet ('-' and '_' instead of '+' and '/') but keeps Android's default
     * wrapping. The text therefore ends with a newline, which computeHmac trims off.
     */
    private static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE);
    }

    /**
     * HMAC-SHA1 of the string, keyed with the key's UTF-8 bytes, encoded as URL-safe Base64. The
     * 20-byte digest becomes 28 characters ending in one '=' pad. The message bytes use the
     * platform default charset, which is UTF-8 on Android. Any failure, including a null key or
     * string, is printed and gives null.
     */
    public static String computeHmac(String string, String key) {

        try{
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm()));
            String result = encodeBase64(mac.doFinal(string.getBytes()));

            return result.trim();
        } catch(Exception e) {
            System.out.println(e.getMessage());
        }

        return null;
    }

    /**
     * Removes the app-specific external "reports" directory, where downloadReport saves files,
     * together with its contents. getExternalFilesDir can return null when shared storage is
     * unavailable; the resulting exception is caught and logged like any other.
     */
    public static void deleteReportFiles(Context context){
        try {
            File fileOrDirectory = context.getExternalFilesDir("reports");
            if (fileOrDirectory.exists()) {
                org.apache.commons.io.FileUtils.deleteDirectory(fileOrDirectory);
            }
        }catch (Exception e){
            Log.e("download", "Delete all temporary files: " + e.getMessage());
        }
    }

    /**
     * Signs the export URL. The report type and format are filled in, "&hmac=1" is appended, and
     * the HMAC of that whole string, keyed by the auth token, is added after a dot. The result
     * looks like ".../reports/trips/export?format=pdf&hmac=1.<signature>". If signing returns
     * null, the URL is returned unsigned.
     */
    public static String buildReportUrl(Context context, String type, String reportK){
        String reportsUrl = (String.format(ApiRequests.baseUrl() + "/reports/%s/export?format=%s", type, reportK));

        reportsUrl += "&hmac=1";

        // The signature covers the URL exactly as built so far, including "&hmac=1". Changing the
        // URL after this point would break the match.
        String hmac = computeHmac(reportsUrl, PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(context));

        if (hmac != null) reportsUrl += ("."+ hmac);

        return reportsUrl;
    }


    /**
     * True when the GPS provider or the network provider is enabled. Each provider is checked in
     * its own try, so an exception on one still lets the other count. A missing LocationManager
     * gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (lm == null) return false;

        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            Timber.tag("Permissions").e(ex, "Error checking GPS provider");
        }

        try {
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            Timber.tag("Permissions").e(ex, "Error checking Network provider");
        }

        return gpsEnabled || networkEnabled;
    }

    // Check if the app is on the system ignore battery optimization whitelist
    public static Boolean isIgnoringBatteryOptimizations2(final Context context) {
        final String packageName = context.getPackageName();
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(packageName);
    }

    // Ask the user to add app to the system ignore battery optimization whitelist
    public static void requestIgnoreBatteryOptimisations(Activity activity, ActivityResultLauncher<Intent> launcher) {
        String packageName = activity.getPackageName();
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // Returns early when the app is already exempt, so the system dialog is not shown
        // needlessly. A missing PowerManager also ends the call here.
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(packageName)) {
            // Nothing to request
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);

        // The package URI makes the system dialog ask about this app in particular rather than
        // opening a general settings list.
        Uri data = Uri.parse("package:" + packageName);
        intent.setData(data);

        // Does this phone "resolve" the intent to an activity?
        ComponentName activityComponent = intent.resolveActivity(activity.getPackageManager());

        if (activityComponent != null) {
            // With a launcher, the caller receives a result callback when the dialog closes.
            // Without one, the intent is started with no result.
            if (launcher != null) {
                launcher.launch(intent);
            }
            else {
                activity.startActivity(intent);
            }
        } else {
            Timber.tag("psngr.other").e("ERROR requestIgnoreBatteryOptimisations cannot resolve activity for ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            // No activity handles ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS on this device
            Toast.makeText(activity, "Could not open battery optimization settings.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Compresses the two log files in internal storage into log.zip. In the compressor's
     * completion callback it opens a send chooser addressed to the support mailbox. Only when
     * subject is null are the default subject and body set and the zip attached through the app's
     * FileProvider; with a custom subject, only that subject is added.
     */
    public static void sendLogsByEmail(Context c, String subject) {
        String log1 = c.getFilesDir().getAbsolutePath() + "/psngr_log.txt";
        String log2 = c.getFilesDir().getAbsolutePath() + "/psngr_log2.txt";

        String logFiles[]= {log1, log2};
        String zipPath = c.getFilesDir().getAbsolutePath() + "/log.zip";
        ZipCompressor compressor = new ZipCompressor(logFiles, zipPath);
        StringSelectionListener s = new StringSelectionListener() {

            @Override
            public void onStringSelected(String een) {

                File f=new File(c.getFilesDir().getAbsolutePath(), "log.zip");
                Intent i = new Intent(Intent.ACTION_SEND);

                i.setType("plain/text");

                i.putExtra(Intent.EXTRA_EMAIL, new String[] {
                        "support@tripbook.example"
                });

                if (subject == null) {
                    i.putExtra(Intent.EXTRA_SUBJECT, "Tripbook Android Logs");
                    i.putExtra(Intent.EXTRA_TEXT, "Thanks for helping us improve Tripbook!\n Please describe the issue you found");
                    // A content URI from the FileProvider authority lets the receiving mail app
                    // read the private zip, which a plain file path would not.
                    Uri uri = FileProvider.getUriForFile(c, "nl.syvemex.passenger.provider", f);
                    i.putExtra(Intent.EXTRA_STREAM, uri);

                }
                else {
                    i.putExtra(Intent.EXTRA_SUBJECT, subject);
                }

                c.startActivity(Intent.createChooser(i, "Send Feedback..."));
            }
        };
        compressor.compress(s);
    }

    /**
     * Posts the auto-pilot flag, with the reminder set to 0, to the settings endpoint. On success
     * it mirrors the flag into the local Setting row keyed "track_auto_pilot" as "true" or
     * "false", creating the row when missing. The listener gets "" on success and an error text on
     * failure or exception, and is called once per outcome.
     */
    public static void setAutoPilotSetting(Context context, boolean enabled, StringSelectionListener listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("track_auto_pilot", enabled);
            params.put("auto_pilot_reminder", 0);
            ApiRequests.sendWithoutView(Request.Method.POST, "/users/settings/update", params, context, false, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String message) {
                    // On a network error the local Setting row is left untouched. The listener
                    // gets the server message when there is one, or else the error's text.
                    if (error != null) {
                        Timber.tag("psngr.settings").e(error, "ERROR setAutoPilotSetting");
                        if (listener != null) {
                            listener.onStringSelected(message != null ? message : error.toString());
                        }
                        return;
                    }
                    // The Realm for the callback's thread is opened here and closed again with
                    // closeForCurrentThread after the write.
                    Realm realm = RealmManager.getThreadRealm();
                    Setting setting = realm.where(Setting.class).equalTo("key", "track_auto_pilot").findFirst();
                    if (setting == null) {
                        Setting newSetting = new Setting("track_auto_pilot", enabled ? "true" : "false", "", "");
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm r) {
                                try {
                                    r.copyToRealm(newSetting);
                                } catch (Exception e) {
                                    Timber.tag("psngr.settings").e(e, "ERROR setAutoPilotSetting");
                                }
                            }
                        });
                    } else if (realm.isInTransaction()) {
                        setting.setValue(enabled ? "true" : "false");
                    } else {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm r) {
                                setting.setValue(enabled ? "true" : "false");
                            }
                        });
                    }
                    RealmManager.closeForCurrentThread();
                    if (listener != null) {
                        listener.onStringSelected("");
                    }
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.settings").e(e, "ERROR setAutoPilotSetting");
            if (listener != null) {
                listener.onStringSelected(e.getMessage());
            }
        }
    }

    // estimates of the starting time of the activity
    public static Long estimateStartTime(Location oldLocation, Location newLocation) {
        // Works back from now by the time needed to cover the distance between the two fixes, and
        // returns epoch seconds. The speed comes, in order, from the active trip's last step
        // travel mode, then from the new fix's speed floored at AppState.minSpeed, then from
        // walking speed. For example, 300 m at 1.5 m/s is 200 s, so the result is now minus 200.
        float distance = oldLocation.distanceTo(newLocation);

        float delta = 0;

        TripStep step = PSTrip.getActiveTripLastStep(RealmManager.getThreadRealm());
        if (step!=null && step.travelMode()!=TravelMode.UNKNOWN) {
            // Every branch floors the elapsed time at AppState.minElapsedSeconds, so two fixes at
            // the same spot still move the start back by at least that much.
            delta = Math.max(AppState.minElapsedSeconds.floatValue(), distance / (step.travelMode().getAverageSpeed()));
        }
        else if (newLocation.getSpeed()>0) {
            Float s = Math.max(AppState.minSpeed.floatValue(), newLocation.getSpeed());
            delta = Math.max(AppState.minElapsedSeconds.floatValue(), distance / s);
        }
        else {
            delta = Math.max(AppState.minElapsedSeconds.floatValue(), distance / TravelMode.WALKING.getAverageSpeed());
        }

        long currentTime = System.currentTimeMillis()/1000;

        return currentTime - ((long) delta);
    }

    /**
     * Because from and to are ints, only full alpha values 0 and 1 are possible. The duration is
     * in milliseconds and the animation starts without an offset.
     */
    public static AlphaAnimation createFadeAnimation(int from, int to, int duration) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setStartOffset(0);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * From API 31, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions, and both must be
     * granted. On older versions these permissions do not exist at runtime, so the answer is true.
     */
    public static Boolean hasBluetoothPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= 31) {
            return (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) &&
                   (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);

        }
        return true;
    }

    /**
     * Shows the given progress view and queues a DownloadManager download into the app's external
     * "reports" directory. For "invoice.pdf", no Authorization header is added and no completion
     * receiver is registered. Every other file gets a Basic header with the Base64 token and
     * registers downloadReceiver, which hides the view and offers the finished file for sharing.
     */
    public static void downloadReport(Activity context, String link, String filename, View v) {
        try {
            downloadView = v;
            if (downloadView != null) {
                downloadView.setVisibility(View.VISIBLE);
            }

            //This is the url to download
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
            request.allowScanningByMediaScanner();

            //Encode the auth token from Preferences
            String auth = PassengerUtils.encodeBase64Utf8(PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(context));

            // The file name alone decides the path. Only the exact name "invoice.pdf" skips the
            // auth header and the completion receiver.
            if (filename.contentEquals("invoice.pdf")) {
                request.setDestinationInExternalFilesDir(context,"reports", filename);
            }
            else {
                //Register receiver in order to open file on download complete

                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    // The receiver-flag overload is used from API 33; older versions use the
                    // two-argument form. ACTION_DOWNLOAD_COMPLETE comes from the system
                    // DownloadManager.
                    context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
                //Set the HTTP header
                request.addRequestHeader("Authorization", "Basic " + auth);

                //Location of downloaded file
                request.setDestinationInExternalFilesDir(context,"reports", filename);
            }

            // VISIBILITY_VISIBLE shows a system notification while the download runs.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadmanager.enqueue(request);


            // The logged URL has its query string removed, so parameters in the link are not
            // written to the log.
            Timber.tag("psngr.reports").i("Download Report: %s", Uri.parse(link).buildUpon().clearQuery().build());

            if (filename.contentEquals("invoice.pdf")) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                // Filter to only show results that can be "opened", such as
                // a file (as opposed to a list of contacts or timezones)
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType("*/*");
            }

        } catch (Exception e) {
            Timber.tag("psngr.reports").e(e, "ERROR downloadFileFromURL");
        }
    }

    /**
     * Appends the uid and the percent-encoded Base64 token. A trailing slash is dropped and "?" is
     * used. Otherwise "&" is used when the URL already has a query, and "?" when it has none. For
     * example "host/p/" gives "host/p?uid=5&key=..." and "host/p?x=1" gives
     * "host/p?x=1&uid=5&key=...".
     */
    public static String appendAuthParams(Context context, String url) {
        String auth = encodeBase64Utf8(PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(context));
        String tag = "?";
        if (url.endsWith("/")) {
            url = url.substring(0,url.length()-1);
        }
        else if (url.contains("?")) {
            tag = "&";
        }
        return url+tag+"uid="+ PSApplicationClass.getInstance().preferencesManager.getUserId(context) +"&key=" + Uri.encode(auth);
    }

    /**
     * Single static receiver shared by all report downloads. On any broadcast it hides and clears
     * downloadView. On ACTION_DOWNLOAD_COMPLETE it handles the finished download and then
     * unregisters itself, so each registration in downloadReport serves exactly one completion.
     */
    static BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (getDownloadView() != null) {
                getDownloadView().setVisibility(View.GONE);
            }
            setDownloadView(null);
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                onDownloadComplete(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                // The receiver unregisters itself through the context it was delivered with.
                // Registering again is left to the next downloadReport call.
                context.unregisterReceiver(downloadReceiver);
            }
        }
    };

    /**
     * Forwards the download id from the broadcast, which is 0 when the extra is missing, to
     * handleDownloadComplete.
     */
    static void onDownloadComplete(Context context, long extra) {
        handleDownloadComplete(context, extra);
    }

    static View getDownloadView() {
        return downloadView;
    }

    static void setDownloadView(View downloadView) {
        PassengerUtils.downloadView = downloadView;
    }

    //The function handle the download.complete event from OS
    private static void handleDownloadComplete(Context context, long enqueue) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Query query  = new DownloadManager.Query();
        query.setFilterById(enqueue);
        Cursor c = downloadManager.query(query);

        // Only a row with STATUS_SUCCESSFUL and a local URI is shared; failed, pending or unknown
        // ids are ignored. Math.max(0, ...) turns a missing column index of -1 into column 0, so
        // getInt and getString do not receive -1. The cursor is closed on both paths.
        if (c.moveToFirst()) {
            int status = c.getInt(Math.max(0, c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
            String local_uri = c.getString(Math.max(0, c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));

            if (status == DownloadManager.STATUS_SUCCESSFUL && local_uri != null) {
                shareDownloadedFile(context, Uri.parse(local_uri));
            }
        }
        c.close();
    }

    /**
     * Only file URIs are handled. The path is wrapped in a FileProvider content URI, and a send
     * chooser is built with a MIME type guessed from the file name, such as application/pdf for
     * "report.pdf". Every app that can resolve the chooser gets read and write permission on the
     * URI before it starts. deleteOnExit asks for the file to be removed when the VM exits.
     */
    private static void shareDownloadedFile(Context context, Uri local_uri) {
        if (local_uri != null) {
            Timber.tag("psngr.reports").d("File downloaded: %s", local_uri);

            if ("file".equals(local_uri.getScheme())) {
                try {
                    final File A = new File(local_uri.getPath());
                    final Uri A_uri = FileProvider.getUriForFile(context,
                            "nl.syvemex.passenger.provider", A);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(URLConnection.guessContentTypeFromName(A.getName()));
                    intent.putExtra(Intent.EXTRA_STREAM, A_uri);
                    Intent share = Intent.createChooser(intent, "Share File");
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, A_uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    context.startActivity(share);
                    A.deleteOnExit();
                } catch (Exception e){
                    Timber.tag("psngr.reports").e(e, "ERROR openDownloadedAttachment");
                }
            }
        }
    }

    /**
     * Grows the view's height from 0 to targetHeight and ends at exactly that fixed height. The
     * duration is the height in dp times 3 ms: 300 px at density 2.0 is 150 dp and gives 450 ms.
     */
    public static void expandView(int targetHeight, View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight);
        // The height is set to 0 before the view becomes visible, so it never flashes at full size
        // before the first animation frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At interpolatedTime 1, the exact target is set, avoiding the rounding loss of
                // the int cast on the last frame.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? targetHeight
                        : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed
        a.setDuration((int)(targetHeight / view.getContext().getResources().getDisplayMetrics().density) * 3);
        view.startAnimation(a);
    }

    /**
     * Measures the view's natural height, animates from 0 up to it, and switches to WRAP_CONTENT
     * on the last frame so later content changes still resize the view. The duration is 1 ms per
     * dp: 200 px at density 2.0 gives 100 ms.
     */
    public static void expandToWrapContent(View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed
        a.setDuration((int)(targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height toward 0 and sets it GONE on the last
     * frame. The height parameter keeps its last interpolated value, so the expand helpers start
     * by resetting it to 0. The duration is 1 ms per dp of the starting height.
     */
    public static void collapseView(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    // The height is the starting height minus the elapsed share. For example, 400
                    // px halfway through is 400 - 200 = 200 px.
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed
        a.setDuration((int)(initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Expands toExpand to its wrap-content height over a fixed 250 ms. At the same time it
     * attaches a fade-in to the text view and a fade-out to the button. When the expansion ends,
     * the text view is made visible, the button GONE, and complete receives "". setAnimation only
     * attaches the fades to their views instead of starting them directly. Either view may be
     * null.
     */
    public static void expandAndSwap(View toExpand, TextView toOutAlphaA, ImageButton toOutAlphaB, StringSelectionListener complete) {
        toExpand.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = toExpand.getMeasuredHeight();

        toExpand.getLayoutParams().height = 0;
        toExpand.setVisibility(View.VISIBLE);

        final Animation showAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                toExpand.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                toExpand.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed
        showAnim.setDuration(250);
        toExpand.startAnimation(showAnim);

        Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(250);

        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setInterpolator(new DecelerateInterpolator());
        out.setDuration(250);

        if (toOutAlphaA != null) {
            toOutAlphaA.setAnimation(in);
        }
        if (toOutAlphaB != null) {
            toOutAlphaB.setAnimation(out);
        }

        // The listener is attached after startAnimation; its callbacks are still delivered,
        // because the animation starts and ends on later frames.
        showAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (toOutAlphaA != null) {
                    toOutAlphaA.setVisibility(View.VISIBLE);
                }

                if (toOutAlphaB != null) {
                    toOutAlphaB.setVisibility(View.GONE);
                }

                if (complete != null) {
                    complete.onStringSelected("");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirror of expandAndSwap: collapses toCollapse to GONE over 250 ms, fades the text view out
     * and the button in, and at the end hides the text view, shows the button and calls complete
     * with "".
     */
    public static void collapseAndSwap(View toCollapse, TextView toOutAlphaA, ImageButton toOutAlphaB, StringSelectionListener complete) {
        final int initialHeight = toCollapse.getMeasuredHeight();

        final Animation showAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    toCollapse.setVisibility(View.GONE);
                }else{
                    toCollapse.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    toCollapse.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed
        showAnim.setDuration(250);
        toCollapse.startAnimation(showAnim);

        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setInterpolator(new DecelerateInterpolator());
        out.setDuration(250);

        Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(250);

        if (toOutAlphaA != null) {
            toOutAlphaA.setAnimation(out);
        }
        if (toOutAlphaB != null) {
            toOutAlphaB.setAnimation(in);
        }

        showAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (toOutAlphaA != null) {
                    toOutAlphaA.setVisibility(View.GONE);
                }

                if (toOutAlphaB != null) {
                    toOutAlphaB.setVisibility(View.VISIBLE);
                }

                if (complete != null) {
                    complete.onStringSelected("");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Collapses like collapseView, with the duration multiplied by animFactor. For example, 400 px
     * at density 2.0 is 200 dp, and with factor 2 that gives 400 ms. complete receives "" when the
     * animation ends.
     */
    public static void collapseWithCallback(final View v, int animFactor, StringSelectionListener complete) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density) * animFactor);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (complete != null) {
                    complete.onStringSelected("");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        v.startAnimation(a);
    }

    /**
     * Expands to the wrap-content height like expandToWrapContent, with the duration multiplied by
     * animFactor, and calls complete with "" at the end. For example, 150 px at density 1.5 is 100
     * dp, and with factor 3 that gives 300 ms.
     */
    public static void expandWithCallback(final View v, int animFactor, StringSelectionListener complete) {

        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed
        a.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density) * animFactor);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (complete != null) {
                    complete.onStringSelected("");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        v.startAnimation(a);
    }

    // length of the route up to the segment closest to the location
    public static Double distanceAlongRoute(ArrayList<LatLng> route, Location studentLocation) {
        // The prefix is the points before the closest segment's index. distanceToSegment already
        // advances that index by one when the nearest point is a segment's end. A location nearest
        // the first segment gives an empty prefix and 0. A null location makes findClosestSegment
        // use the service's last fix instead.
        Double max = findClosestSegment(studentLocation, route).getIndex();
        ArrayList<LatLng> subList = new ArrayList<>(route.subList(0, max.intValue()));
        return subList.isEmpty() ? 0.0 : com.google.maps.android.SphericalUtil.computeLength(subList);
    }

    /**
     * Finds the segment nearest the location by the same search as findClosestSegment. Returns
     * true when the given closestSeg index is the same or later, meaning the location's nearest
     * segment is not past the given one.
     */
    public static Boolean isBeforeClosestSegment(Location studentLocation, ArrayList<LatLng> polyline, DistanceToLineResponse closestSeg) {
        LatLng studentLatLng = new LatLng(studentLocation.getLatitude(), studentLocation.getLongitude());

        // Every real segment distance below 9E7 replaces this starting response. With fewer than
        // two points no segment is scored, so index 0 comes back.
        DistanceToLineResponse closest = new DistanceToLineResponse(9E7, new LatLng(10d, 10d), 0.0);

        for (int i = 0; i < polyline.size() - 1; i++) {
            LatLng a = polyline.get(i);
            LatLng b = polyline.get(i + 1);
            DistanceToLineResponse temp = PassengerUtils.distanceToSegment(a, b, studentLatLng, i);
            if (temp.getDistance() < closest.getDistance()) {
                closest = temp;
            }
        }

        // Check if student is ahead of the closest segment
        return (closestSeg.getIndex() >= closest.getIndex());
    }

    /**
     * Same nearest-segment search, using the location service's last fix. When the service is
     * unavailable, the initial response with distance 9E7 and index 0 is returned without
     * scanning.
     */
    public static DistanceToLineResponse distanceToRoute(Context c, ArrayList<LatLng> polyline) {
        DistanceToLineResponse closest = new DistanceToLineResponse(9E7, new LatLng(10d, 10d), 0.0);

        if (PSLocationService.tryStartService().isEmpty()) return closest;

        Location studentLocation = PSLocationService.tryStartService().get().getLastLocation();
        LatLng studentLatLng = new LatLng(studentLocation.getLatitude(), studentLocation.getLongitude());

        for (int i = 0; i < polyline.size() - 1; i++) {
            LatLng a = polyline.get(i);
            LatLng b = polyline.get(i + 1);
            DistanceToLineResponse temp = PassengerUtils.distanceToSegment(a, b, studentLatLng, i);
            // Find closest segment
            if (temp.getDistance() < closest.getDistance()) {
                closest = temp;
            }
        }

        return closest;
    }

    /**
     * Uses the given location, or the service's last fix when it is null. With neither, no segment
     * is scored and the initial response with index 0 comes back. Only a strictly smaller distance
     * replaces the current best, so on ties the earlier segment wins.
     */
    public static DistanceToLineResponse findClosestSegment(Location student, ArrayList<LatLng> polyline) {
        DistanceToLineResponse closest = new DistanceToLineResponse(9E7, new LatLng(10d, 10d), 0.0);

        for (int i = 0; i < polyline.size() - 1; i++) {
            LatLng a = polyline.get(i);
            LatLng b = polyline.get(i + 1);

            // The position is resolved on every loop pass. With a null student, the service's last
            // fix is read again for each segment.
            LatLng s = null;
            if (student != null) {
                s = new LatLng(student.getLatitude(), student.getLongitude());
            } else if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().getLastLocation() != null) {
                Location currentLoc = PSLocationService.tryStartService().get().getLastLocation();
                s = new LatLng(currentLoc.getLatitude(), currentLoc.getLongitude());
            }

            if (s != null) {
                DistanceToLineResponse temp = PassengerUtils.distanceToSegment(a, b, s, i);
                // Find closest segment
                if (temp.getDistance() < closest.getDistance()) {
                    closest = temp;
                }
            }
        }

        return closest;
    }

    /**
     * Projects c onto segment a-b in raw latitude and longitude degrees, using the segment and c
     * as 2D vectors. If c projects before a, the distance is to a and the index stays the same. If
     * it projects at or past b, the distance is to b with index + 1. Otherwise it is to the foot
     * of the perpendicular. Degree distances are converted to meters by dividing by
     * AppState.degreesPerMeter.
     */
    public static DistanceToLineResponse distanceToSegment(LatLng a, LatLng b, LatLng c, Integer index) {
        LatLng ab = new LatLng(b.latitude - a.latitude, b.longitude - a.longitude);
        LatLng ac = new LatLng(c.latitude - a.latitude, c.longitude - a.longitude);

        // A dot product of zero or less means the angle at a is at least 90 degrees, so c projects
        // before a and a itself is the nearest point.
        if (dotProduct(ac, ab) <= 0.0) {
            LatLng ca = new LatLng(c.latitude - a.latitude, c.longitude - a.longitude);
            double distance = vectorLength(ca);
            return new DistanceToLineResponse(distance / AppState.degreesPerMeter, a, index);
        }

        // ab·ab <= ac·ab means the projection fraction r is at least 1, so the nearest point is b
        // and the index moves on to the segment that starts at b.
        if (dotProduct(ab, ab) <= dotProduct(ac, ab)) {
            LatLng cb = new LatLng(c.latitude - b.latitude, c.longitude - b.longitude);
            double distance = vectorLength(cb);
            return new DistanceToLineResponse(distance / AppState.degreesPerMeter, b, index + 1);
        }

        // Worked case in degrees: a = (0,0), b = (0,2), c = (1,1). ac·ab = 2 and ab·ab = 4, so r =
        // 0.5. The foot is (0,1) and the distance is 1 degree before the conversion to meters.
        double r = dotProduct(ac, ab) / dotProduct(ab, ab);
        LatLng ax = new LatLng(ab.latitude * r, ab.longitude * r);
        LatLng a1 = new LatLng(a.latitude + ax.latitude, a.longitude + ax.longitude);
        LatLng cd = new LatLng(c.latitude - a1.latitude, c.longitude - a1.longitude);

        double distance = vectorLength(cd);
        return new DistanceToLineResponse(distance / AppState.degreesPerMeter, a1, index);
    }

    /**
     * Treats each LatLng as a plain 2D vector (latitude, longitude). Here it is only applied to
     * difference vectors.
     */
    public static double dotProduct(LatLng a, LatLng b) {
        return a.latitude * b.latitude + a.longitude * b.longitude;
    }

    public static double vectorLength(LatLng ll) {
        return Math.sqrt(dotProduct(ll, ll));
    }

    /**
     * Copies each location's LatLng in list order, so the result can be used with map utilities
     * that do not accept Realm lists.
     */
    public static ArrayList<LatLng> toLatLngList(RealmList<RealmLocation> locations) {
        ArrayList<LatLng> result = new ArrayList<>();
        for (RealmLocation l: locations
        ) {
            result.add(l.getLatLng());
        }
        return result;
    }

    /**
     * Concatenates the decoded polylines of all route steps in step order. Returns null, not an
     * empty list, when the route is null or has no steps.
     */
    public static ArrayList getRoutePoints(Route route) {
        ArrayList allPoints = null;
        if (route != null && route.getSteps() != null && route.getSteps().size()>0) {
            allPoints = new ArrayList();
            for (int i = 0; i < route.getSteps().size(); i++) {
                Step s = route.getSteps().get(i);
                ArrayList<LatLng> piece = new ArrayList<>(com.google.maps.android.PolyUtil.decode(s.getPolyline().getPoints()));
                allPoints.addAll(piece);
            }
        }
        return allPoints;
    }

    /**
     * Concatenates each trip step's own decoded polyline in order. Unlike getRoutePoints, it
     * always returns a list, which is empty when there are no steps.
     */
    public static ArrayList getAllRoutePoints(RealmList<TripStep> steps) {
        ArrayList allPoints = new ArrayList();

        for (int i = 0; i < steps.size(); i++){
            TripStep poly = steps.get(i);
            ArrayList<LatLng> piece = new ArrayList<>(com.google.maps.android.PolyUtil.decode(poly.getPolyline().getPoints()));
            allPoints.addAll(piece);
        }

        return allPoints;
    }

    /**
     * Inputs are epoch seconds and are multiplied by 1000 for formatTime. Both times are always
     * formatted with the AM/PM marker where the device uses 12-hour time, then upper-cased. showTt
     * only chooses the separator, an arrow or " -". A null start shows "Start" and a null stop
     * drops the second part. For example, 9:00 to 10:30 gives "09:00 AM → 10:30 AM".
     */
    public static String formatTimeRange(Context c, Long start, Long stop, boolean showTt) {
        String separator = " \u2192 ";

        if (!showTt) {
            separator = " -";
        }
        String toReturn = "Start";
        if (start != null) {
            toReturn = formatTime(c, (start * 1000), true).toUpperCase();
        }
        if (stop != null) {
            toReturn += (separator + formatTime(c, (stop * 1000), true).toUpperCase());
        }
        return toReturn;
    }

    /**
     * Picks one of the eight progress strings uniformly with a new Random on each call, so the
     * same message can repeat.
     */
    public static String getRandomProgressMessage(Context context) {
        // initialize array list
        ArrayList<String> ary = new ArrayList<>();

        ary.add(context.getString(R.string.progress_message_1));
        ary.add(context.getString(R.string.progress_message_2));
        ary.add(context.getString(R.string.progress_message_3));
        ary.add(context.getString(R.string.progress_message_4));
        ary.add(context.getString(R.string.progress_message_5));
        ary.add(context.getString(R.string.progress_message_6));
        ary.add(context.getString(R.string.progress_message_7));
        ary.add(context.getString(R.string.progress_message_8));

        // we have 8 tips
        int index = new Random().nextInt(ary.size());

        return ary.get(index); // get random tips
    }

    // formats the distance traveled in either km or miles based on the user's country
    // TODO we might want to centralize also the display for distance
    public static void showTripDistance(Realm realm, Context context, TextView distance, PSTrip trip) {
        // Sums meters over all steps and writes the total into the TextView, converted to miles
        // for imperial countries.
        double travelDistance = 0.0;
        for (TripStep step : trip.getSteps()) {
            if (step.getArrival_stop() != null) {
                int stopDistance = step.getMoving_distance();
                // Stopped steps use their stored moving distance rounded to the nearest 100 m once
                // above 100: 1249 becomes 1200 and 1250 becomes 1300. Distances of 100 m or less
                // are added unrounded.
                if (stopDistance > 100) {
                    String stopDistanceStr = Integer.toString(stopDistance);
                    // Takes the last two decimal digits from the text form, which for positive
                    // numbers is the same as stopDistance % 100.
                    int twoLast = Integer.parseInt(stopDistanceStr.substring(stopDistanceStr.length() - 2, stopDistanceStr.length()));
                    if (twoLast < 50) {
                        stopDistance = stopDistance - twoLast;
                    } else {
                        stopDistance = stopDistance + (100 - twoLast);
                    }
                }
                travelDistance += stopDistance;
            } else {
                ArrayList<LatLng> coords = new ArrayList<>();
                // A step without an arrival stop is measured along a line. In an active trip, that
                // line runs from the last step's departure point through the last step's filtered
                // fixes; in a finished trip, it is the step's own decoded polyline.
                if (trip.isActive()) {
                    TripStep lastStep = trip.getSteps().last();
                    if (lastStep != null) {
                        coords.add(new LatLng(lastStep.getDeparture_stop().getLocation().getLat(), lastStep.getDeparture_stop().getLocation().getLng()));
                    }
                    for (RealmLocation l : trip.getSteps().get(trip.getSteps().size() - 1).getFilteredLocations()) {
                        coords.add(new LatLng(l.getLocation().getLat(), l.getLocation().getLng()));
                    }
                } else {
                    coords.addAll(new ArrayList<LatLng>(com.google.maps.android.PolyUtil.decode(step.getPolyline().getPoints())));
                }
                travelDistance += com.google.maps.android.SphericalUtil.computeLength(coords);
            }
        }

        String measureUnit = context.getString(R.string.km);

        if (PassengerUtils.isImperialCountry(realm, context)) {
            // The sum is scaled by KM_TO_MILES before formatDistance divides by 1000, so the same
            // function yields kilometres or miles depending on the country.
            travelDistance = travelDistance * ExpenseTagUtils.KM_TO_MILES;
            measureUnit = context.getString(R.string.mi);
        }

        String toShow = PassengerUtils.formatDistance(travelDistance, true) + " " + measureUnit;

        distance.setText(toShow);
    }

    // colors the view with the travel mode of the active trip's last step
    public static void applyActiveTravelModeBackground(Context context, View view) {
        TripStep lastStep = PSTrip.getActiveTripLastStep(RealmManager.getThreadRealm());
        if (lastStep != null && lastStep.getTravel_mode() != null) {
            view.setBackgroundColor(lastStep.travelMode().getColor(context));
            return;
        }
        view.setBackgroundColor(ThemeUtils.resolveThemeColor(context, android.R.attr.colorBackground));
    }

    /**
     * Returns detached copies, so callers can read the steps after the Realm closes or from
     * another thread. The first step alone decides the copy method for the whole list:
     * copyFromRealm when it is managed and its Realm is open, and the TripStep copy constructor
     * otherwise.
     */
    public static List<TripStep> copyTripSteps(RealmList<TripStep> steps) {
        List<TripStep> cloned = new ArrayList<>(steps.size());

        if (steps.isEmpty()) return cloned;

        final TripStep firstStep = steps.get(0);
        if (firstStep.isManaged() && firstStep.getRealm() != null && !firstStep.getRealm().isClosed()) {
            final Realm realm = firstStep.getRealm();
            for (TripStep step : steps) {
                TripStep detachedStep = realm.copyFromRealm(step);
                cloned.add(detachedStep);
            }
        } else {
            for (TripStep step : steps) {
                cloned.add(new TripStep(step));
            }
        }

        return cloned;
    }

    /**
     * Copies each Step with its copy constructor into a plain list, leaving the Realm list
     * untouched.
     */
    public static List<Step> copySteps(RealmList<Step> steps) {
        List<Step> cloned = new ArrayList<>(steps.size());
        for (Step step : steps) {
            cloned.add(new Step(step));
        }
        return cloned;
    }

    /**
     * Copies each Leg with its copy constructor into a plain list, leaving the Realm list
     * untouched.
     */
    public static List<Leg> copyLegs(RealmList<Leg> legs) {
        List<Leg> cloned = new ArrayList<>(legs.size());
        for (Leg leg : legs) {
            cloned.add(new Leg(leg));
        }
        return cloned;
    }

    /**
     * Runs the merge inside a write transaction, reusing one that is already open because Realm
     * transactions cannot nest. If the merge throws, the transaction is cancelled, undoing changes
     * to managed steps, and an empty list is returned.
     */
    public static RealmList<Step> mergeSteps(Realm realm, RealmList<Step> steps) {
        RealmList<Step> merged = new RealmList<>();
        if (realm.isInTransaction()) {
            return mergeConsecutiveSteps(realm, steps);
        }
        try {
            realm.beginTransaction();
            merged = mergeConsecutiveSteps(realm, steps);
            realm.commitTransaction();
            return merged;
        } catch (Exception e) {
            realm.cancelTransaction();
            return merged;
        }
    }

    // joins consecutive non-transit steps with the same travel mode into one step
    private static RealmList<Step> mergeConsecutiveSteps(Realm realm, RealmList<Step> steps) {
        // Example: WALKING 200 m/150 s, WALKING 300 m/240 s, then TRANSIT gives one walking step
        // of 500 m/390 s whose polyline covers both parts, followed by the transit step unchanged.
        RealmList<Step> merged = new RealmList<>();
        ArrayList<LatLng> points = new ArrayList<>();
        // "first" marks the first pass, so previousMode stays empty and the first step can never
        // merge into a step that does not exist.
        String mode = "first";
        String previousMode = "";
        for (Step step : steps) {
            if (!mode.equals("first")) {
                previousMode = mode;
            }
            mode = step.getTravel_mode();
            // Transit steps pass through unmerged. Their mode still becomes previousMode, so a
            // walking step after transit starts a new run.
            if (mode.contains("TRANSIT")) {
                merged.add(step);
                continue;
            }
            // Merges when this step has the same mode as the step just before it. Distance and
            // duration are added onto the last merged step and its end location is replaced.
            if (!previousMode.contentEquals("") && mode.contentEquals(previousMode)) {
                Step lastStep = merged.get(merged.size() - 1);
                Integer lastDistance;
                if (lastStep != null && lastStep.getDistance() != null) {
                    lastDistance = lastStep.getDistance().getValue();
                } else {
                    lastDistance = 0;
                }
                int distance = lastDistance.intValue() + step.getDistance().getValue();
                lastStep.getDistance().setValue(distance);
                int duration = lastStep.getDuration().getValue() + step.getDuration().getValue();
                lastStep.getDuration().setValue(duration);
                lastStep.setEnd_location(step.getEnd_location());
                // points holds the decoded line of the run from its first step onward, so the
                // re-encoded polyline covers the whole merged run. A managed step needs the new
                // Polyline copied into Realm before it can be linked.
                if (step.getPolyline() != null && step.getPolyline().getPoints() != null) {
                    points.addAll(com.google.maps.android.PolyUtil.decode(step.getPolyline().getPoints()));
                }
                Polyline polyline = new Polyline();
                polyline.setPoints(com.google.maps.android.PolyUtil.encode(points));
                if (lastStep.isManaged()) {
                    lastStep.setPolyline(realm.copyToRealm(polyline));
                } else {
                    lastStep.setPolyline(polyline);
                }
                merged.remove(merged.size() - 1);
                merged.add(lastStep);
                continue;
            }
            // A non-merged step starts a new run, so points restarts from this step's own line.
            if (step.getPolyline() != null && step.getPolyline().getPoints() != null) {
                points = new ArrayList<>(com.google.maps.android.PolyUtil.decode(step.getPolyline().getPoints()));
            }
            merged.add(step);
        }
        return merged;
    }

    public static Integer getZeroValue(Activity context) {
        return 0;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
     * Returns 0 when the resource is not found.
     */
    public static Integer getStatusBarHeight(Context c) {
        int result = 0;
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Great-circle meters between the northeast and southwest corners of the box spanning both
     * locations. Either location being null gives 0.
     */
    public static double diagonalDistance(Location l1, Location l2) {
        if (l1 == null || l2 == null) return 0;
        LatLng origin = new LatLng(l1.getLatitude(), l1.getLongitude());
        LatLng dest = new LatLng(l2.getLatitude(), l2.getLongitude());
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(origin);
        builder.include(dest);
        LatLngBounds b = builder.build();
        return com.google.maps.android.SphericalUtil.computeDistanceBetween(b.northeast, b.southwest);
    }

    /**
     * Same box-corner distance for two LatLng values, with no null check.
     */
    public static double diagonalDistance(LatLng origin, LatLng dest) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(origin);
        builder.include(dest);
        LatLngBounds b = builder.build();
        return com.google.maps.android.SphericalUtil.computeDistanceBetween(b.northeast, b.southwest);
    }

    /**
     * Null entries are skipped. Null is returned when no non-null location remains, because
     * LatLngBounds.Builder.build throws on a builder with no points.
     */
    public static LatLngBounds buildBounds(ArrayList<Location> coords) {
        if (coords != null && !coords.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int numCoords = 0;
            for (Location c : coords) {
                if (c != null) {
                    numCoords++;
                    LatLng coord = new LatLng(c.getLatitude(), c.getLongitude());
                    builder.include(coord);
                }
            }
            if (numCoords > 0) {
                return builder.build();
            }
        }
        return null;
    }

    /**
     * Great-circle meters between the two stored fixes. The order of the arguments does not change
     * the result.
     */
    public static Double realmLocationDistance(RealmLocation prev, RealmLocation current) {
        LatLng origin = new LatLng(current.getLocation().getLat(), current.getLocation().getLng());
        LatLng dest = new LatLng(prev.getLocation().getLat(), prev.getLocation().getLng());
        return com.google.maps.android.SphericalUtil.computeDistanceBetween(origin, dest);
    }

    /**
     * Uses the stop's stored arrival time when it has one. Otherwise it projects the service's
     * last fix onto the first routed step's polyline and adds the same share of the step duration
     * (seconds) to nextStop's departure time. For example, with a 2000 m line, 500 m traveled and
     * 600 s duration, 0.75 * 600 = 450 s is added. Returns 0 when the location service is
     * unavailable.
     */
    public static float estimateStopArrival(TripStop stop, TripStop nextStop, Route step) {
        if (stop == null || stop.getArrival_time() == null) {
            Step previousRoutedStep = step.getSteps().get(0);
            ArrayList<LatLng> piece = new ArrayList<>(com.google.maps.android.PolyUtil.decode(previousRoutedStep.getPolyline().getPoints()));
            DistanceToLineResponse closestSeg = new DistanceToLineResponse(9E7, new LatLng(10d, 10d), 0.0);

            Location studentLocation = null;
            if (PSLocationService.tryStartService().isEmpty()) {
                Timber.tag("psngr.trips").e("ETA ERROR: PSLocationService is empty!");
                return 0.0f;
            }
            else {
                studentLocation = PSLocationService.tryStartService().get().getLastLocation();
            }

            for (int i = 0; i < piece.size() - 1; i++) {
                LatLng a = piece.get(i);
                LatLng b = piece.get(i + 1);
                LatLng s = new LatLng(studentLocation.getLatitude(), studentLocation.getLongitude());
                DistanceToLineResponse temp = PassengerUtils.distanceToSegment(a, b, s, i);
                // Find closest segment
                if (temp.getDistance() < closestSeg.getDistance()) {
                    closestSeg = temp;
                }
            }

            // The points before the closest segment's index form the part already traveled, as in
            // distanceAlongRoute.
            ArrayList<LatLng> f = new ArrayList<LatLng>(piece.subList(0, closestSeg.getIndex().intValue()));

            double traveledDistance = com.google.maps.android.SphericalUtil.computeLength(f);
            // Math.max keeps the untraveled length from going negative, so the fraction stays
            // between 0 and 1.
            double nonTraveledDistance = Math.max(0, com.google.maps.android.SphericalUtil.computeLength(piece) - traveledDistance);
            double fractionOfNotTraveledDistance = nonTraveledDistance / com.google.maps.android.SphericalUtil.computeLength(piece);

            double durationRemaining = previousRoutedStep.getDuration().getValue() * fractionOfNotTraveledDistance;

            return nextStop.getDeparture_time() + (float) durationRemaining;
        }
        else {
            return stop.getArrival_time();
        }
    }

    /**
     * Builds a flat JSON object with lat and lng nested under "location". A null destination gives
     * null. If filling the object throws, the partly built object is returned instead of null.
     */
    public static JSONObject destinationToJson(Destination destination) {
        if (destination == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject location = new JSONObject();
            location.put("lat", destination.getLocation().getLat());
            location.put("lng", destination.getLocation().getLng());
            json.put("provider", destination.getProvider());
            json.put("provider_id", destination.getProvider_id());
            json.put("place_id", destination.getPlace_id());
            json.put("id", destination.getId());
            json.put("name", destination.getName());
            json.put("location", location);
            json.put("address", destination.getAddress());
            json.put("city", destination.getCity());
            json.put("country", destination.getCountry());
            json.put("timestamp", destination.getTimestamp());
            return json;
        } catch (Exception e) {
            Log.e("", "error trying ot parse place");
            return json;
        }
    }

    // estimated arrival time of the trip in milliseconds, or 0 when it cannot be computed
    public static Long getTripEta(PSTrip trip) {
        // Applies only to trips with a destination and steps. A stored arrival time on the last
        // step wins, converted from seconds. Otherwise, with the location service available, the
        // untraveled share of the last step's first routed step duration is added to that step's
        // departure time, or to the trip's departure time when that is null or 0. Any exception,
        // such as an empty step list, gives 0.
        try {
            if (trip.getDestination() != null && trip.getSteps() != null) {
                TripStep lastStep = trip.getSteps().get(trip.getSteps().size() - 1);
                if (lastStep.getArrival_stop() != null && lastStep.getArrival_stop().getArrival_time() != null) {
                    return lastStep.getArrival_stop().getArrival_time().intValue() * 1000L;
                }
                if (PSLocationService.tryStartService().isPresent()) {
                    if (lastStep.getRoute() != null && lastStep.getRoute().getSteps() != null
                            && lastStep.getRoute().getSteps().size() > 0) {
                        Step routeStep = lastStep.getRoute().getSteps().get(0);
                        ArrayList<LatLng> piece = new ArrayList<>(com.google.maps.android.PolyUtil.decode(routeStep.getPolyline().getPoints()));
                        DistanceToLineResponse closestSeg = new DistanceToLineResponse(9E7, new LatLng(10d, 10d), 0.0);
                        Location studentLocation = PSLocationService.tryStartService().get().getLastLocation();
                        LatLng s = new LatLng(studentLocation.getLatitude(), studentLocation.getLongitude());
                        for (int i = 0; i < piece.size() - 1; i++) {
                            LatLng a = piece.get(i);
                            LatLng b = piece.get(i + 1);
                            DistanceToLineResponse temp = PassengerUtils.distanceToSegment(a, b, s, i);
                            // Find closest segment
                            if (temp.getDistance() < closestSeg.getDistance()) {
                                closestSeg = temp;
                            }
                        }
                        double traveledDistance = com.google.maps.android.SphericalUtil.computeLength(new ArrayList<>(piece.subList(0, closestSeg.getIndex().intValue())));
                        double totalDistance = com.google.maps.android.SphericalUtil.computeLength(piece);
                        double fractionOfNotTraveledDistance = Math.max(0.0, totalDistance - traveledDistance) / totalDistance;
                        // The remaining time is truncated to whole seconds before the conversion
                        // to milliseconds. With departure 1000 s, duration 600 s and half the line
                        // left, the result is 1000 * 1000 + 300000 = 1,300,000 ms.
                        long remainingMillis = (long) (routeStep.getDuration().getValue() * fractionOfNotTraveledDistance) * 1000L;
                        Integer departureTime = lastStep.getDeparture_stop().getDeparture_time();
                        return (departureTime != null && departureTime.intValue() != 0
                                ? (long) lastStep.getDeparture_stop().getDeparture_time().intValue()
                                : trip.getDeparture_time()) * 1000L + remainingMillis;
                    }
                    return 0L;
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").e(e, "ERROR getting trip ETA");
        }
        return 0L;
    }

    /**
     * Reads the "track_schedule" setting as five space-separated fields. The second is an hour
     * range "start-stop" or "*", and the fifth is a comma list of weekdays 1 to 7 (Monday = 1),
     * "*" or "null". Returns null when there is no setting, when the field count is not five, or
     * when every hour of every day is covered. Otherwise returns a Calendar at the next start hour
     * with minute 0.
     */
    public static Calendar getNextScheduledTime(Realm realm) {
        Setting schedule = realm.where(Setting.class).equalTo("key", "track_schedule").findFirst();

        if (schedule == null) {
            return null;
        }

        String[] parts = schedule.getValue().split(" ");

        if (parts.length != 5) {
            return null;
        }

        String[] hours = parts[1].split("-");
        String[] days = parts[4].split(",");
        List<String> daysAsList = Arrays.asList(days);
        Calendar c = Calendar.getInstance();
        Calendar limit = Calendar.getInstance();
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        Integer hr = 0;
        // Hours "0-24" or "*" on every day means tracking never pauses, so there is no next start
        // to report.
        if ((Arrays.deepEquals(hours, new String[]{"0","24"})
                || hours[0].equals("*"))
                && (daysAsList.get(0).equals("null")
                || daysAsList.get(0).equals("*")
                || Arrays.deepEquals(days, new String[]{"1","2","3","4","5","6","7"}))) {
            return null;
        }
        else if (hours[0].equals("*")) {
            if (daysAsList.get(0).equals("*")) {
                return null;
            }
        }
        else {
            // Both hour bounds must parse as integers or valueOf throws. Only the start hour is
            // applied to c and limit. With hours "*", hr stays 0 and c keeps the current hour.
            hr = Integer.valueOf(hours[0]);
            Integer stop = Integer.valueOf(hours[1]);
            c.set(Calendar.HOUR_OF_DAY, hr);
            limit.set(Calendar.HOUR_OF_DAY, hr);
        }

        if (daysAsList.get(0).equals("*") || daysAsList.get(0).equals("null")) {
            daysAsList = Arrays.asList("1","2","3","4","5","6","7");
        }

        // Calendar counts Sunday as 1. Subtracting one and mapping 0 to 7 gives Monday = 1 through
        // Sunday = 7, the numbering used in the schedule.
        int today = limit.get(Calendar.DAY_OF_WEEK)-1;
        if (today == 0) today = 7;

        Integer key = null;
        if (daysAsList.contains(String.valueOf(today))) {
            // Today is listed and the start hour is still ahead. key adds one to turn the
            // Monday-first number back into Calendar's Sunday-first numbering, so Monday 1 becomes
            // Calendar.MONDAY 2 and Sunday 7 wraps from 8 to 1, leaving c on today.
            if (hr>currentHour) {
                key = Integer.valueOf(daysAsList.get(daysAsList.indexOf(String.valueOf(today)))) + 1;
                key = (key == 8) ? 1 : key;
                c.set(Calendar.DAY_OF_WEEK, key);
            }
        }

        // look for the next scheduled day
        if (key == null) {
            while (key == null) {
                // Steps limit forward one day at a time until it reaches a listed weekday, then
                // copies only that day of the month into c.
                limit.add(Calendar.DATE, 1);

                today = limit.get(Calendar.DAY_OF_WEEK)-1;
                if (today == 0) today = 7;

                if (daysAsList.contains(String.valueOf(today))) {
                    key = Integer.valueOf(daysAsList.get(daysAsList.indexOf(String.valueOf(today))));
                    c.set(Calendar.DATE, limit.get(Calendar.DATE));

                    // When the copied day is the 1st and c has fallen into the past, the month
                    // rolled over on limit but not on c. c's month is moved forward, and its year
                    // as well after December.
                    if (c.get(Calendar.DATE) == 1) {
                        if (c.getTimeInMillis() < System.currentTimeMillis()) {
                            int month = (c.get(Calendar.MONTH));
                            if (month<11) {
                                c.set(Calendar.MONTH, (month + 1));
                            }
                            else {
                                c.set(Calendar.MONTH, 0);
                                c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
                            }
                        }
                    }
                }
            }
        }

        c.set(Calendar.MINUTE, 0);

        return c;
    }

    /**
     * Decides whether the active trip has moved away from its start. It returns false without an
     * active trip, without the location service, or without a last fix. A trip with more than one
     * step returns true even without a fix, because that check comes first.
     */
    public static Boolean isAutoPilotTriggered(Context c) {
        PSTrip trip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
        // we return false if we do not have a trip or no location
        if (trip == null || PSLocationService.tryStartService().isEmpty()) {
            return Boolean.FALSE;
        }

        RealmList<TripStep> steps = trip.getSteps();
        TripStep firstStep = steps.get(0);
        Location currentLocation = PSLocationService.tryStartService().get().getLastLocation();

        if (trip.getSteps().size() > 1) {
            return Boolean.TRUE;
        }
        else if (currentLocation == null) {
            return Boolean.FALSE;
        }
        else if (!firstStep.getRawLocations().isEmpty()) {
            // With raw fixes on the first step, the trip counts as moved when the current position
            // is more than 100 m (box diagonal) from the departure point or from any of those
            // fixes.
            boolean offsetEnough = false;

            ArrayList<LatLng> points = new ArrayList<>();
            // add current location
            LatLng startPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

            // add trip start location
            points.add(new LatLng(firstStep.getDeparture_stop().getLocation().getLat(), firstStep.getDeparture_stop().getLocation().getLng()));

            // add first trip step location
            for (RealmLocation location : firstStep.getRawLocations()) {
                points.add(new LatLng(location.getLocation().getLat(), location.getLocation().getLng()));
            }

            for (LatLng location : points) {
                if (PassengerUtils.diagonalDistance(startPoint, location) > 100.0f) {
                    offsetEnough = true;
                    break;
                }
            }

            return offsetEnough;
        }
        else {
            // Without raw fixes, only the departure point is compared with the current position,
            // using the same 100 m limit.
            return (PassengerUtils.diagonalDistance(new LatLng(firstStep.getDeparture_stop().getLocation().getLat(), firstStep.getDeparture_stop().getLocation().getLng()), new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())) > 100.0f);
        }
    }

    /**
     * Returns only whole hours as text, and only above 60 minutes: 125 gives "2", while 60 and
     * below give "0".
     */
    public static String formatMinutes(long minutes) {
        String res;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(0);

        if (minutes>60) {
            long hours = minutes / 60;
            res = hours + "";
        }
        else{
            res = 0+"";
        }

        return res;
    }

    /**
     * Input is meters, or a miles-scaled value from the caller, and output is in thousands of that
     * unit. In small mode, values up to 9999 show one decimal in the default locale, so 2345
     * becomes "2.3". Larger values, and all values outside small mode, are rounded to whole units,
     * so 9600 becomes "10".
     */
    public static String formatDistance(Double distance, boolean isSmall) {
        String res;

        if (isSmall) {
            if (distance > 9999) {
                distance = (double) Math.round(distance / 1000);
                Long distance2 = Long.valueOf(distance.longValue());
                // From 1000 whole units, the value is shortened to thousands with one digit:
                // 1,234,567 rounds to 1235, the remainder 235 / 100.0 rounds to 2, and the result
                // is "1.2K".
                if (distance2 >= 1000) {
                    Double fraction = Double.valueOf(Math.round(distance2 % 1000 / 100.0));
                    res = distance2 / 1000 + "." + fraction.intValue() + "K";
                } else {
                    res = String.valueOf(distance2);
                }
            } else {
                res = String.format("%.1f", distance / 1000);
            }
        }
        else {
            distance = (double) Math.round(distance / 1000);
            Long distance2 = Long.valueOf(distance.longValue());
            if (distance2 >= 1000) {
                Double fraction = Double.valueOf(Math.round(distance2 % 1000 / 100.0));
                res = distance2 / 1000 + "." + fraction.intValue() + "K";
            } else {
                res = String.valueOf(distance2);
            }
        }

        return res;
    }

    /**
     * Maps a travel mode or vehicle type to its black icon. RAIL and HEAVY_RAIL share the train
     * icon, TRANSIT uses the bus icon, and "Scooter" only matches in that exact mixed case. Any
     * other string gets the unknown icon. The type must not be null, since equals is called on it.
     */
    public static int getTravelModeIcon(String type) {
        if (type.equals("BICYCLING")) {
            return R.drawable.bike_black;
        } else if (type.equals("BUS")) {
            return R.drawable.bus_black;
        } else if (type.equals("CABLE_CAR")) {
            return R.drawable.cablecar_black;
        } else if (type.equals("DRIVING")) {
            return R.drawable.car_black;
        } else if (type.equals("Scooter")) {
            return R.drawable.scooter_black;
        } else if (type.equals("FERRY")) {
            return R.drawable.ferry_black;
        } else if (type.equals("GONDOLA_LIFT")) {
            return R.drawable.gondola_black;
        } else if (type.equals("MONORAIL")) {
            return R.drawable.mono_black;
        } else if (type.equals("SUBWAY")) {
            return R.drawable.subway_black;
        } else if (type.equals("SHARE_TAXI")) {
            return R.drawable.taxibus_black;
        } else if (type.equals("RAIL")) {
            return R.drawable.train_black;
        } else if (type.equals("HEAVY_RAIL")) {
            return R.drawable.train_black;
        } else if (type.equals("TRAM")) {
            return R.drawable.tram_black;
        } else if (type.equals("WALKING")) {
            return R.drawable.walk_black;
        } else if (type.equals("TRANSIT")) {
            return R.drawable.bus_black;
        } else if (type.equals("FLYING")) {
            return R.drawable.plane_black;
        } else if (type.equals("UNKNOWN")) {
            return R.drawable.unknown_black;
        } else {
            return R.drawable.unknown_black;
        }

    }

    /**
     * Same mapping to map-marker drawables. Unmatched strings fall back to the black unknown icon,
     * not to a marker drawable.
     */
    public static int getTravelModeMarker(String type) {
        if (type.equals("BICYCLING")) {
            return R.drawable.bike_location_marker;
        } else if (type.equals("BUS")) {
            return R.drawable.bus_location_marker;
        } else if (type.equals("CABLE_CAR")) {
            return R.drawable.cablecar_location_marker;
        } else if (type.equals("DRIVING")) {
            return R.drawable.car_location_marker;
        } else if (type.equals("Scooter")) {
            return R.drawable.scooter_location_marker;
        } else if (type.equals("FERRY")) {
            return R.drawable.ferry_location_marker;
        } else if (type.equals("GONDOLA_LIFT")) {
            return R.drawable.gondola_location_marker;
        } else if (type.equals("MONORAIL")) {
            return R.drawable.mono_location_marker;
        } else if (type.equals("SUBWAY")) {
            return R.drawable.subway_location_marker;
        } else if (type.equals("SHARE_TAXI")) {
            return R.drawable.taxibus_location_marker;
        } else if (type.equals("RAIL")) {
            return R.drawable.train_location_marker;
        } else if (type.equals("HEAVY_RAIL")) {
            return R.drawable.train_location_marker;
        } else if (type.equals("TRAM")) {
            return R.drawable.tram_location_marker;
        } else if (type.equals("WALKING")) {
            return R.drawable.walk_location_marker;
        } else if (type.equals("TRANSIT")) {
            return R.drawable.bus_location_marker;
        } else if (type.equals("FLYING")) {
            return R.drawable.airplane_location_marker;
        } else {
            return R.drawable.unknown_black;
        }
    }

    /**
     * Same mapping to animated drawables. "UNKNOWN" has its own animation, while any unmatched
     * string falls back to the train animation.
     */
    public static int getTravelModeDrawable(String type) {
        if (type.equals("BICYCLING")) {
            return R.drawable.bike_anim_trip;
        } else if (type.equals("BUS")) {
            return R.drawable.bus_top_anim;
        } else if (type.equals("CABLE_CAR")) {
            return R.drawable.cablecar_anim;
        } else if (type.equals("DRIVING")) {
            return R.drawable.car_top_anim;
        } else if (type.equals("Scooter")) {
            return R.drawable.scooter_anim_trip;
        } else if (type.equals("FERRY")) {
            return R.drawable.ferry_anim;
        } else if (type.equals("GONDOLA_LIFT")) {
            return R.drawable.gondola_anim;
        } else if (type.equals("MONORAIL")) {
            return R.drawable.mono_anim;
        } else if (type.equals("SUBWAY")) {
            return R.drawable.subway_anim;
        } else if (type.equals("SHARE_TAXI")) {
            return R.drawable.taxibus_anim;
        } else if (type.equals("RAIL")) {
            return R.drawable.train_anim;
        } else if (type.equals("HEAVY_RAIL")) {
            return R.drawable.train_anim;
        } else if (type.equals("TRAM")) {
            return R.drawable.tram_anim;
        } else if (type.equals("WALKING")) {
            return R.drawable.walk_anim_trip;
        } else if (type.equals("TRANSIT")) {
            return R.drawable.bus_top_anim;
        } else if (type.equals("FLYING")) {
            return R.drawable.plane_anim;
        } else if (type.equals("UNKNOWN")) {
            return R.drawable.unknown_anim;
        } else {
            return R.drawable.train_anim;
        }

    }

    /**
     * Returns a color resource id, not a resolved color. The input is upper-cased first, so case
     * does not matter. Only these six modes are distinguished; every other value, including
     * vehicle types such as BUS, gets green.
     */
    public static int getTravelModeColor(String travel_mode) {
        travel_mode = travel_mode.toUpperCase();
        if (travel_mode.equals("BICYCLING")) {
            return R.color.bike_color;
        } else if (travel_mode.equals("DRIVING")) {
            return R.color.red;
        } else if (travel_mode.equals("WALKING")) {
            return R.color.walk_color;
        } else if (travel_mode.equals("TRANSIT")) {
            return R.color.transit_color;
        } else if (travel_mode.equals("FLYING")) {
            return R.color.flying_color;
        } else if (travel_mode.equals("UNKNOWN")) {
            return R.color.unknown_color;
        } else {
            return R.color.green;
        }
    }

    /**
     * Turns a route step into a next-step summary. A transit step uses its line's vehicle type;
     * when that is null, a vehicle name containing "train" (any case) maps to HEAVY_RAIL and any
     * other name to BUS. A non-transit step uses its travel mode as the vehicle. Every result
     * carries a new Route built from sourceRoute. A step with neither transit details nor a travel
     * mode gives null.
     */
    public static Next_Step buildNextStep(Step step, RouteNonRealm sourceRoute) {
        if (step.getTransit_details() != null) {
            String type = step.getTransit_details().getLine().getVehicle().getType();
            if (type != null) {
                Next_Step n = new Next_Step(step.getTravel_mode());
                n.setVehicle(type);
                n.setRoute(new Route(sourceRoute));
                return n;
            }

            String name = step.getTransit_details().getLine().getVehicle().getName();
            Next_Step n = new Next_Step(step.getTravel_mode());
            n.setRoute(new Route(sourceRoute));
            if (name.toLowerCase().contains("train")) {
                n.setVehicle("HEAVY_RAIL");
            } else {
                n.setVehicle("BUS");
            }
            return n;
        } else if (step.getTravel_mode() != null) {
            Next_Step n = new Next_Step(step.getTravel_mode());
            n.setVehicle(step.getTravel_mode());
            n.setRoute(new Route(sourceRoute));
            return n;
        }

        return null;
    }

    /**
     * Picks the step that best represents the route from index start onward. Transit steps win;
     * when there are several, the one with the longest duration wins, the first one on ties.
     * Without transit, the first remaining step's mode is used. In each case the route's own step
     * list is replaced by the remaining steps, so the caller's route object is changed.
     */
    public static Next_Step getNextStepFrom(RouteNonRealm route, int start) {
        List<Step> firstSteps = route.getSteps();
        if (firstSteps == null || start >= route.getSteps().size()) return null;
        // The remaining steps are copied into a new list before route's list is cleared below. A
        // bare subList view would be emptied by that clear.
        ArrayList<Step> steps = new ArrayList<>(route.getSteps().subList(start, route.getSteps().size()));

        if (steps.size() > 0) {
            ArrayList<Step> nonWalkingSteps = new ArrayList<>();

            for (int i = 0; i < steps.size(); i++) {
                Step s = steps.get(i);

                if (s.getTravel_mode().contains("TRANSIT")) {
                    nonWalkingSteps.add(s);
                }
            }

            if (nonWalkingSteps.size() > 0) {
                if (nonWalkingSteps.size() == 1) {
                    route.getSteps().clear();
                    for (Step s : steps
                    ) {
                        route.getSteps().add(s);
                    }
                    return buildNextStep(nonWalkingSteps.get(0), route);
                } else {
                    float highestDuration = 0;
                    Step toUse = null;
                    for (Step s : nonWalkingSteps
                    ) {
                        float duration = s.getDuration().getValue();
                        if (duration > highestDuration) {
                            highestDuration = duration;
                            toUse = s;
                        }
                    }

                    route.getSteps().clear();
                    for (Step s : steps
                    ) {
                        route.getSteps().add(s);
                    }

                    return buildNextStep(toUse, route);
                }
            } else {
                String type = steps.get(0).getTravel_mode();
                Next_Step n = new Next_Step(type);
                n.setVehicle(type);
                route.getSteps().clear();
                for (Step s : steps
                ) {
                    route.getSteps().add(s);
                }
                n.setRoute(new Route(route));

                return n;
            }
        }
        return null;
    }

    /**
     * Turns seconds into a short label, with at most one fraction digit in the default locale.
     * Over a day, it shows days plus hundredths: 129,600 s gives 1 + 43200 * 100 / 86400 / 100 =
     * 1.5, shown as "1.5 d". Over an hour it shows hours, so 5400 gives 1.5. Over a minute it
     * shows minutes rounded up, so 61 gives 2. At 60 or less it shows seconds as given.
     */
    public static String formatDuration(long timeStamp, Context c) {
        String res;

        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(1);

        if (timeStamp>86400) {
            int days = 0;

            days = (int) (timeStamp % 86400 * 100.0f / 86400);

            res = numberFormat.format((timeStamp/86400) + (float) days / 100) + " d";
        }
        else if (timeStamp>3600) {
            res = numberFormat.format((timeStamp / 3600.0f)) + " " + c.getString(R.string.hours_short);
        }
        else if (timeStamp>60) {
            res = numberFormat.format(Math.ceil(timeStamp / 60.0f)) + " " + c.getString(R.string.minutes_short);
        }
        else {
            res = timeStamp + " " + c.getString(R.string.seconds_short);
        }
        return res;
    }

    /**
     * Maps fuel type labels to fixed integer values. Null and unmatched labels return the same
     * value as "Gasoline", and several labels share a value, for example "CNG", "Gas" and "Bifuel
     * (CNG)".
     */
    public static int getFuelTypeIcon(String fuelType) {
        if (fuelType == null) {
            return 2131231206;
        } else if (fuelType.equals("Bifuel (CNG)")) {
            return 2131231186;
        } else if (fuelType.equals("Bifuel (LPG)")) {
            return 2131231214;
        } else if (fuelType.equals("CNG")) {
            return 2131231186;
        } else if (fuelType.equals("Gas")) {
            return 2131231186;
        } else if (fuelType.equals("Diesel")) {
            return 2131231191;
        } else if (fuelType.equals("ETH")) {
            return 2131231199;
        } else if (fuelType.equals("EV")) {
            return 2131231197;
        } else if (fuelType.equals("Electricity")) {
            return 2131231197;
        } else if (fuelType.equals("FFV")) {
            return 2131231203;
        } else if (fuelType.equals("Gasoline")) {
            return 2131231206;
        } else if (fuelType.equals("Regular Gasoline")) {
            return 2131231206;
        } else if (fuelType.equals("Premium Gasoline")) {
            return 2131231206;
        } else if (fuelType.equals("METH")) {
            return 2131231206;
        } else if (fuelType.equals("Methanol")) {
            return 2131231206;
        } else if (fuelType.equals("Hybrid")) {
            return 2131231209;
        } else if (fuelType.equals("H")) {
            return 2131231209;
        } else if (fuelType.equals("Plug-in Hybrid")) {
            return 2131231231;
        }
        return 2131231206;
    }

    /**
     * Chooses by the last digit only. So 1, 11 and 21 all give the first-ordinal string, 2 and 12
     * the second, 3 and 13 the third, and every other number the fourth.
     */
    public static String getOrdinal(Context context, int number) {
        String s = String.valueOf(number);

        if (s.endsWith("1")) {
            return context.getString(R.string.first_ordinal);
        } else if (s.endsWith("2")) {
            return context.getString(R.string.second_ordinal);
        } else if (s.endsWith("3")) {
            return context.getString(R.string.third_ordinal);
        } else {
            return context.getString(R.string.fourth_ordinal);
        }
    }

    /**
     * Maps the fixed day-of-month ranges to week labels, with "25-31" giving the last label. Any
     * other text falls back to the first label.
     */
    public static String getWeekOrdinalLabel(Context context, String currentWeek) {
        String firstWeekLabel = context.getString(R.string.first);
        if (currentWeek.contentEquals("1-7")) { // 1-7
            return context.getString(R.string.first);
        } else if (currentWeek.contentEquals("8-14")) { //8 to 14
            return context.getString(R.string.second);
        } else if (currentWeek.contentEquals("15-21")) { //15 to 21
            return context.getString(R.string.third);
        } else if (currentWeek.contentEquals("22-28")) { //22 to 28
            return context.getString(R.string.fourth);
        } else if (currentWeek.contentEquals("25-31")) { //25 to 31
            return context.getString(R.string.last);
        }
        return firstWeekLabel;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO wORLD" becomes "Hello
     * world". Unlike capitalize, it also changes the later characters. Null or empty input returns
     * the empty string.
     */
    public static String toTitleCase(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(input.charAt(0)) + input.substring(1).toLowerCase();
    }
}
