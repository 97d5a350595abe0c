/*
 * Receives Firebase push messages and turns them into app actions or system notifications, and
 * keeps the device's push token in sync with the backend and the user record. A message is first
 * handed to Smooch on the delivering thread, then processed on the main thread: special data types
 * (checkout, account, subscription) are handled first, and the rest become a chat screen, an
 * unread count or a notification. Handlers share AppState.pendingNotification and the preferences
 * data-changed flag, which refreshTimeline sets. Realm is opened per thread and each path closes
 * it for that thread when done. Token registration uses one lazily created Volley queue; a stored
 * registration id marks that the backend already knows this device.
 */
package nl.syvemex.passenger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;
import io.smooch.core.FcmService;
import io.smooch.core.Smooch;
import io.smooch.ui.ConversationActivity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import nl.syvemex.passenger.activities.PSEmailSettingsActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.FirebaseNotification;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.services.NotificationActionService;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.FcmNotificationData;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FCMService extends FirebaseMessagingService {

    /**
     * The type chooses the tap target, notification id and action button in showNotification.
     */
    public enum NotificationType {
        GENERIC("GENERIC_NOTIFICATION"),
        TRACKING_SCHEDULE("TRACKING_SCHEDULE_ALARM_NOTIFICATION"),
        AUTOPILOT_REMINDER("AUTOPILOT_REMINDER_ALARM_NOTIFICATION"),
        GPS_ERROR("GPS_ERROR"),
        NETWORK_ERROR("NETWORK_ERROR_NOTIFICATION");

        private final String code;

        NotificationType(String code) {
            this.code = code;
        }
    }


    /**
     * One queue shared across calls; it is built from the application context so it never holds a
     * service or activity.
     */
    private static RequestQueue registerTokenQueue;

    /**
     * synchronized so two concurrent first calls cannot each create a queue.
     */
    private static synchronized RequestQueue getRegisterTokenQueue(Context context) {
        if (registerTokenQueue == null) {
            registerTokenQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return registerTokenQueue;
    }

    /**
     * Entry point used as the callback once the offline queue is dispatched.
     */
    static void triggerTripCheckout(String urlPath) {
       FCMService.handleTripCheckout(urlPath);
    }

    /**
     * urlPath is passed the trip id from a checkout message.
     */
    private static void handleTripCheckout(String urlPath) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getActiveTrip(realm);
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        // If the active trip can be updated locally, only its locations are posted and no server
        // fetch or checkout notification follows.
        if (trip != null && trip.canAppUpdateTrip(context)) {
            trip.postLocationsUpdate(context, null);
            RealmManager.closeForCurrentThread();
            return;
        }

        // Otherwise the trip is fetched and the timeline refreshed whatever the result; a checkout
        // notification is built only when trip JSON came back.
        PSTrip.fetchDetails(urlPath, context, null, (tripJson, volleyError, error) -> {
            Context localContext = PSApplicationClass.getInstance().getApplicationContext();
            if (localContext != null)
                refreshTimeline(localContext);

            if(tripJson!=null){
                try {
                    JSONObject response = new JSONObject();
                    // The trip is wrapped as {"trip": ...}, the shape the checkout planner is
                    // given here.
                    response.put("trip", tripJson);

                    if (localContext != null) {
                        CheckInPlanner.createCheckoutNotification(localContext, response);
                    }
                } catch (JSONException e) {
                    Timber.tag("app.notifications").e(e, "ERROR FCMService handleTripCheckoutNotification");
                }
            }
        });
        // Closes this thread's Realm right after the fetch is requested, so every path out of this
        // method closes it.
        RealmManager.closeForCurrentThread();
    }

    /**
     * Does nothing when there is no current user. Any exception, including JSON errors, is logged
     * and swallowed.
     */
    public static void changeFirebaseToken(Realm realm, Context context, String token) {
        try {
            PSUser user = PSUser.current(realm, context);
            if (user != null) {
                // A null token means the current one must first be fetched from Firebase; the
                // method then calls itself with it.
                if(token == null){
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Timber.tag("app.notifications").e(task.getException(), "ERROR FCMService fetch FCM token");
                            return;
                        }

                        String pushToken = task.getResult();
                        // The listener may run on another thread, so a thread Realm is obtained
                        // for the recursive call and closed right after.
                        FCMService.changeFirebaseToken(RealmManager.getThreadRealm(), context, pushToken);
                        RealmManager.closeForCurrentThread();

                    });
                } else {
                    // The token is written to the stored user inside a Realm transaction before
                    // the server is told.
                    realm.executeTransaction(realm1 -> user.setFirebase_token(token));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("firebase_token", token);

                    // Sends only {"firebase_token": token} to the user update.
                    PSUser.updateUser(context, jsonObject, null, null);
                }
            }
        } catch (Exception e) {
            Timber.tag("app.notifications").e(e, "ERROR FCMService changeFirebaseToken");
        }
    }


    /**
     * Shorthand for a GENERIC notification.
     */
    public static void showGenericNotification(Context context, String title, String text, String action, String url, boolean silent) {
        FCMService.showNotification(context, NotificationType.GENERIC, title, text, action, url, silent);
    }

    /**
     * The builder's channel must exist before notify, so the channel is registered each time just
     * before posting.
     */
    public static void showNotification(Context context, NotificationType type, String title, String text, String action, String url, boolean silent) {
        // All work is posted to the main looper, so callers on any thread return at once and
        // failures are only logged.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            try {
                // A null title falls back to the app name string.
                String notificationTitle = title == null ? context.getString(R.string.passenger_name) : title;

                Intent intent = new Intent(context, PSTimelineFragmentsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Keeps the low 28 bits of the clock, giving a non-negative int from 0 to
                // 268435455, so successive generic notifications get different ids and do not
                // replace each other.
                int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

                // Non-generic types use fixed ids, so a new one replaces the previous one with the
                // same id: TRACKING_SCHEDULE, NETWORK_ERROR and GPS_ERROR share 1010,
                // AUTOPILOT_REMINDER uses 1020.
                if (type == NotificationType.TRACKING_SCHEDULE) {
                    intent = new Intent(context, PSEmailSettingsActivity.class);
                    intent.putExtra("email", false);
                    notificationId = 1010;
                } else if(type == NotificationType.AUTOPILOT_REMINDER){
                    intent = new Intent(context, PSEmailSettingsActivity.class);
                    intent.putExtra("email", false);
                    notificationId = 1020;
                } else if (type == NotificationType.NETWORK_ERROR){
                    intent = new Intent(context, PSEmailSettingsActivity.class);
                    notificationId = 1010;
                }

                else if (type != NotificationType.GENERIC) {
                    // Only GPS_ERROR reaches this branch, opening the system location settings
                    // screen.
                    intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    notificationId = 1010;
                }

                // The sound comes from the app's raw reminder resource.
                Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/reminder");
                String GCM_CHANNEL = context.getString(R.string.gcm_channel);
                // Silent messages use a separate channel with no sound, because once a channel
                // exists the app cannot change its sound.
                if (silent) {
                    GCM_CHANNEL = context.getString(R.string.no_channel);
                    notificationSound = null;
                }

                // The request code is the notification id, so FLAG_UPDATE_CURRENT refreshes extras
                // only for a notification reusing that id; a mutability flag is required on recent
                // Android versions.
                PendingIntent pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, GCM_CHANNEL)
                        .setColor(context.getColor(R.color.green))
                        .setContentTitle(notificationTitle)
                        .setContentText(text)
                        .setSmallIcon(2131231412)
                        .setContentIntent(pIntent);
                // A failure setting the sound is logged and the notification is still shown.
                try {
                    mBuilder.setSound(notificationSound);
                } catch (Exception e) {
                    Timber.tag("app.notifications").e(e, "ERROR FCMService set notification sound");
                }

                // The action buttons start NotificationActionService; they share request code 1,
                // but each uses a different intent action, so their pending intents stay distinct.
                if (type == NotificationType.GENERIC) {
                    mBuilder.setAutoCancel(true);
                } else if (type == NotificationType.GPS_ERROR) {
                    Intent noIntent = new Intent(context, NotificationActionService.class)
                            .setAction("gps_settings")
                            .putExtra("gps_settings", "gps_settings");
                    // The button routes through the action service with the gps_settings action.
                    PendingIntent noPendingIntent = PendingIntent.getService(context, 1, noIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    mBuilder.addAction(new NotificationCompat.Action.Builder(2131231570, "Settings", noPendingIntent).build());
                } else if (type == NotificationType.TRACKING_SCHEDULE) {
                    Intent noIntent = new Intent(context, NotificationActionService.class)
                            .setAction("settings")
                            .putExtra("settings", "settings");
                    PendingIntent noPendingIntent = PendingIntent.getService(context, 1, noIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    mBuilder.addAction(new NotificationCompat.Action.Builder(2131231570, "Settings", noPendingIntent).build());
                } else if(type == NotificationType.AUTOPILOT_REMINDER){
                    Intent noIntent = new Intent(context, NotificationActionService.class)
                            .setAction("autopilot")
                            .putExtra("autopilot", "reminder");
                    PendingIntent noPendingIntent = PendingIntent.getService(context, 1, noIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    mBuilder.addAction(new NotificationCompat.Action.Builder(2131231299, context.getString(R.string.autopilot_reminder_action), noPendingIntent).build());
                }

                Notification notification = mBuilder.build();
                // FLAG_AUTO_CANCEL is set for every type, so tapping dismisses any of them, not
                // only GENERIC.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Alarm usage applies to the channel's sound; silent channels get none.
                AudioAttributes att = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();

                if (silent) {
                    att = null;
                }

                // Creating a channel whose id already exists does not reset the settings a user
                // changed for it.
                NotificationChannel channel = new NotificationChannel(GCM_CHANNEL, "Default Channel", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.setShowBadge(true);
                channel.setSound(notificationSound, att);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);

                // Posting with an id already shown replaces that notification.
                notificationManager.notify(notificationId, notification);
            } catch (Exception e) {
                Timber.tag("app.notifications").e(e, "ERROR FCMService generateNotificationStandard");
            }
        });
    }

    /**
     * Returns true when the message was fully handled here; false makes the caller treat it as an
     * ordinary notification. Callers must pass data with a non-null type.
     */
    public static boolean handleSpecialNotification(FcmNotificationData data) {
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        // Without an application context nothing is handled and the message falls through.
        if (context == null) {
            return false;
        }

        // A checkout without a trip id is not special.
        if (data.type.contentEquals("checkout") && data.tripId!=null) {
            OfflineService service = OfflineService.getInstance(context);
            // With queued offline requests, checkout waits until they are dispatched; otherwise it
            // runs now.
            if (OfflineService.getInstance(context).hasPendingRequests()) {
                service.scheduleDispatch((response, volleyError, resultMessage) -> FCMService.triggerTripCheckout(data.tripId));
            } else {
                handleTripCheckout(data.tripId);
            }
            return true;
        }
        else if(data.type.contentEquals("account") && data.userId!=null){
            // The data-changed flag is set again once the user refresh responds, after the
            // immediate refresh below.
            PSUser.refreshUser(context, data.userId, false, (response, volleyError, resultMessage) -> PSApplicationClass.getInstance().preferencesManager.setDataChanged(context, true));
            AppState.pendingNotification = new FirebaseNotification(data);
            refreshTimeline(context);
            return true;
        }
        else if (data.type.contentEquals("subscription")) {
            // Subscription messages only store the notification and refresh the timeline; nothing
            // is shown.
            AppState.pendingNotification = new FirebaseNotification(data);
            refreshTimeline(context);
            return true;
        }

        // Unknown types fall through to ordinary handling.
        return false;
    }

    /**
     * Branch order matters: special types first, then Smooch chat, then payloads with a
     * notification body, then the Connect action, then a bare data body. A message matching none
     * is ignored.
     */
    private void processMessage(RemoteMessage remoteMessage, Map params) {
        try {
            FcmNotificationData data = new FcmNotificationData(remoteMessage);
            Timber.tag("app.notifications").i("FCMService.onMessageReceived: %s", params);

            // A null type skips special handling entirely.
            if (data.type == null || !FCMService.handleSpecialNotification(data)) {

                // Smooch messages are recognised only by the data flag being exactly "true".
                if (params.get("smoochNotification") != null && ((String) params.get("smoochNotification")).contentEquals("true")) {

                    // In the foreground the conversation screen opens and the unread count resets
                    // to 0.
                    if (!(PSApplicationClass.getInstance().preferencesManager.isBackground(FCMService.this))) {
                        PSApplicationClass.getInstance().initSmooch();
                        PSApplicationClass.getInstance().preferencesManager.setSmoochUnread(FCMService.this, 0L);

                        Intent intent = new Intent(FCMService.this, ConversationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        // In the background the unread count grows by one, e.g. from 2 to 3.
                        Long counter = PSApplicationClass.getInstance().preferencesManager.getSmoochUnread(FCMService.this);
                        PSApplicationClass.getInstance().preferencesManager.setSmoochUnread(FCMService.this, ++counter);
                    }

                } else if (params.containsKey("gcm.notification.body")) {
                    // Values are read from the notification keys in the data map, with no silent
                    // flag.
                    FCMService.showGenericNotification(this,
                            (String) params.get("gcm.notification.title"),
                            (String) params.get("gcm.notification.body"),
                            (String) params.get("psngr.action"),
                            (String) params.get("psngr.url"), false);

                    // The same fields are kept as the pending notification for the timeline to
                    // pick up.
                    AppState.pendingNotification = new FirebaseNotification(
                            (String) params.get("gcm.notification.title"),
                            (String) params.get("gcm.notification.body"),
                            (String) params.get("psngr.action"),
                            (String) params.get("psngr.url"));

                    refreshTimeline(FCMService.this);
                } else if (data.action != null && data.action.contentEquals("Connect")) {
                    // Resets the beacon teaser so it shows again.
                    PSApplicationClass.getInstance().preferencesManager.setShowBeaconTeaser(FCMService.this, true);
                    PSApplicationClass.getInstance().preferencesManager.setBeaconTeaserWasShown(FCMService.this, false);
                    // Title and body come from the message's notification part, which this branch
                    // expects to be present.
                    FCMService.showGenericNotification(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null, null, false);
                } else if (data.body != null) {
                    // Fallback for data-only messages carrying a body.
                    FCMService.showGenericNotification(this, data.title, data.body, data.action, data.url, false);

                    AppState.pendingNotification = new FirebaseNotification(data);
                    refreshTimeline(FCMService.this);
                }
            }
        } catch (Exception e) {
            Timber.tag("app.notifications").e(e, "ERROR FCMService onMessageReceived");
        } finally {
            // Handlers above may open a Realm on the main thread, so it is closed on every path,
            // including errors.
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Marks data as changed and, if the location service can be started, pings its progress
     * listener with a null location and a timeline tag.
     */
    private static void refreshTimeline(Context context) {
        PSApplicationClass.getInstance().preferencesManager.setDataChanged(context, true);

        // An empty Optional means no service is available and only the flag is set.
        Optional<PSLocationService> maybeLocationService = PSLocationService.tryStartService();
        maybeLocationService.ifPresent(locationService -> {
            if (locationService.progressListener != null) {
                locationService.progressListener.onLocationUpdate(null, "Notification.Location.Timeline");
            }
        });
    }

    /**
     * Firebase calls this off the main thread; the handlers touch UI and main-thread state, so
     * processing is posted to the main looper.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map params = remoteMessage.getData();
        // Smooch sees the raw data before any app handling.
        FcmService.triggerSmoochNotification(params, this);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // processMessage runs only after this method has returned.
        mainHandler.post(() -> FCMService.this.processMessage(remoteMessage, params));
    }

    /**
     * Sends this device's push token to the backend for the logged-in user; on success the token
     * is stored as the registration id that onNewToken later checks.
     */
    public static void registerToken(Context context, String token, ResponseCallback callback) {
        String userId = PSApplicationClass.getInstance().preferencesManager.getUserId(context);
        // With no stored user id nothing is sent and the callback is never called.
        if (userId == null) return;

        // All registrations share the one lazily created queue.
        RequestQueue queue = getRegisterTokenQueue(context);
        // Shows an error dialog whose positive answer retries with the same arguments; it is
        // triggered on request failure and on exceptions.
        StringSelectionListener retry = new StringSelectionListener() {
            @Override
            public void onStringSelected(String state) {
                AlertDialogs.showAlertDialog(context, null, context.getString(R.string.Error), context.getString(R.string.login_error_message), context.getString(R.string.try_again), context.getString(R.string.Cancel), false, state1 -> {
                    if ((state1!=null) && (state1.contains("yes"))) {
                        FCMService.registerToken(context, token, callback);
                    }
                });
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("service", "fcm");
            jsonRequest.put("token", token);
            String deviceId = PSApplicationClass.getInstance().preferencesManager.getAppUuid(context);
            jsonRequest.put("device_id", deviceId);
            jsonRequest.put("name", PassengerUtils.getDeviceSettingName(context));
            Timber.tag("app.notifications").i("FCM registerToken user %s token %s device_id %s", userId, token, deviceId);

            // The body carries the service name, the token, the app's device uuid and the device's
            // setting name.
            String url = ApiRequests.baseUrl() + "/users/push_token";
            // 1 is the POST method
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, response -> {
                // Only a successful response stores the token as the registration id.
                PSApplicationClass.getInstance().preferencesManager.setRegId(context, token);
                if (callback != null) callback.onResponse(response, null, null);
            }, error -> {
                Timber.tag("app.notifications").e(error, "ERROR FCMService registerToken URL: %s", url);

                // A failed request both offers a retry and reports the error to the callback.
                retry.onStringSelected("");
                if (callback != null) callback.onResponse(null, error, error.getMessage());
            }) {
                @Override
                public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                    // Without an authentication token the default headers are used and no
                    // Authorization header is sent.
                    PassengerPreferencesManager preferencesManager = new PassengerPreferencesManager(context);
                    if (preferencesManager.getAuthenticationToken(context) == null) {
                        return super.getHeaders();
                    }

                    Map<String, String> headers = new HashMap<>();
                    // The stored token is Base64-encoded from UTF-8 bytes without line breaks and
                    // sent as Basic authorization.
                    String encoding = Base64.encodeToString(preferencesManager.getAuthenticationToken(context).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                    headers.put("Authorization", "Basic " + encoding);
                    return headers;
                }
            };
            // When tracking is not allowed the request is not queued, a no-internet dialog is
            // shown, and the callback is not called.
            if(PassengerUtils.isTrackingAllowed(context)) {
                queue.add(request);
            } else {
                AlertDialogs.showSimpleDialog(context, context.getString(R.string.Error), context.getString(R.string.no_internet), context.getString(R.string.OK), null);
            }
        } catch (Exception e) {
            Timber.tag("app.notifications").e(e, "ERROR FCMService registerToken");

            retry.onStringSelected("");
        }
    }

    /**
     * Null tokens are skipped; registration reports no result to this caller.
     */
    private void registerDeviceToken(String token) {
       if(token!=null) FCMService.registerToken(this, token, null);
    }

    /**
     * Asks the backend to drop the stored registration id and clears it locally only on a valid
     * response without a Volley error.
     */
    public static void unregisterToken(Context context, ResponseCallback callback) {
        Timber.tag("app.notifications").i("FCM unregisterToken");

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("service", "fcm");

            String token = PSApplicationClass.getInstance().preferencesManager.getRegId(context);
            // With no stored id nothing is sent and the callback is not called.
            if (TextUtils.isEmpty(token)) {
                Timber.tag("app.notifications").e("ERROR FCMService unregisterToken no FCM token for user.");
                return;
            }

            jsonRequest.put("token", token);

            // 1 is the POST method
            ApiRequests.sendWithoutView(Request.Method.POST, "/users/remove_push_token", jsonRequest, context, false, (response, volleyError, message) -> {
                // A failed call keeps the id, so a later unregister can try again.
                if (PassengerUtils.isValidResponse(response) && volleyError==null) PSApplicationClass.getInstance().preferencesManager.setRegId(context, null);
                if (callback != null)
                    callback.onResponse(response, volleyError, message);
            });

        } catch (Exception e) {
            Timber.tag("app.notifications").e(e, "ERROR FCMService unregisterToken");
            // Exceptions still reach the callback, with only a message.
            if (callback != null)
                callback.onResponse(null, null, e.getMessage());
        }
    }

    @Override
    public void onNewToken(String token){
        // Called whenever Firebase issues a new token.
        super.onNewToken(token);

        Timber.tag("app.notifications").d("FCMService refreshed token: %s", token);

        // A stored registration id means the backend already has this device, so the new token
        // replaces it there; otherwise registration is left to another caller.
        if(!TextUtils.isEmpty(PSApplicationClass.getInstance().preferencesManager.getRegId(this))){
            registerDeviceToken(token);
        }

        // The token is always written to the user record, which needs a thread Realm closed right
        // after.
        FCMService.changeFirebaseToken(RealmManager.getThreadRealm(), this, token);
        RealmManager.closeForCurrentThread();

        // Smooch is updated last, whatever happened above.
        Smooch.setFirebaseCloudMessagingToken(token);
    }
}
