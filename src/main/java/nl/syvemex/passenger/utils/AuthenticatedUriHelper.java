/*
 * Turns a base URL into a Uri that carries the signed-in user's id and token as query parameters
 * when both are stored, and leaves the URL as it is otherwise.
 */
package nl.syvemex.passenger.utils;

import android.content.Context;
import android.net.Uri;

import nl.syvemex.passenger.PSApplicationClass;

public abstract class AuthenticatedUriHelper {

    /**
     * Returns null for a null or empty URL. If the application instance or its preferences manager
     * is absent, it parses the URL unchanged. Only when both the user id and the token are
     * non-null does it add uid, key (the token passed through PassengerUtils.encodeBase64Utf8) and
     * app=1. Any exception while building yields null rather than a partial Uri.
     */
    public static Uri buildAuthenticatedUri(Context context, String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return null;
        }

        PSApplicationClass appClass = PSApplicationClass.getInstance();
        if (appClass == null || appClass.preferencesManager == null) {
            try {
                return Uri.parse(baseUrl);
            } catch (Exception ex) {
                return null;
            }
        }

        String uid = appClass.preferencesManager.getUserId(context);
        String key = appClass.preferencesManager.getAuthenticationToken(context);

        if (uid != null && key != null) {

            String keyData = PassengerUtils.encodeBase64Utf8(key);

            try {
                // buildUpon keeps any query already in baseUrl, and appendQueryParameter
                // URL-encodes each value.
                Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
                builder.appendQueryParameter("uid", uid);
                builder.appendQueryParameter("key", keyData);
                builder.appendQueryParameter("app", "1");

                return builder.build();
            } catch (Exception ex) {
                return null;
            }

        } else {
            try {
                return Uri.parse(baseUrl);
            } catch (Exception ex) {
                return null;
            }
        }
    }
}
