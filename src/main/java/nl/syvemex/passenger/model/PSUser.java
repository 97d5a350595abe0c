/*
 * Keeps the signed-in account as a Realm object and runs the account's server lifecycle: sign-up,
 * login by email, Google or other provider token, one-time-code (MFA) login, profile refresh and
 * update, team invitations, account transfer and deletion, and logout. The login-type calls post
 * to the API through ApiRequests and hand every reply to resolveLoginResponse. It deletes any
 * stored PSUser, writes the new one from JSON and saves its id and token in the preferences
 * manager, which current() reads later. Logout runs LogOut, then finishLogOut, then
 * clearSessionCache, which wipes preferences, services and the database and restarts the timeline
 * screen one second later. Instance methods work out permissions and report counts from the user's
 * teams, roles and report_stats, and can cache the chosen team in currentTeam.
 */
package nl.syvemex.passenger.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.PSUserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.smooch.core.Smooch;
import io.smooch.core.User;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.syvemex.passenger.FCMService;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.core.tracking.PSMotionReceiver;
import nl.syvemex.passenger.db.RealmDeleter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ActionListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.listeners.AutoStartBroadcastReceiver;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.teams.Company;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.teams.UserRole;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.userstats.ReportStats;
import nl.syvemex.passenger.model.userstats.UserStats;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.survey.SurveyManager;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.NotificationHelper;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.SessionCleaner;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Realm model for one user. The snake_case field names match the keys of the server's user JSON,
 * which createObjectFromJson and createOrUpdateObjectFromJson map onto them. Getters and setters
 * go through the realmGet$/realmSet$ accessors, so a managed proxy can serve the values from the
 * database rather than from these plain fields.
 */
public class PSUser extends RealmObject implements PSUserRealmProxyInterface {
    /**
     * String primary key. canEditUserVehicle, hasTrips and hasClassifiedTrips run it through
     * Integer.parseInt, so it must hold a decimal number such as "42".
     */
    @PrimaryKey
    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String email;
    /**
     * A non-null token after login is what resolveLoginResponse treats as a successful sign-in; it
     * is then copied into the preferences manager as the authentication token.
     */
    @Expose
    private String token;
    @Expose
    private String first_name;
    @Expose
    private String last_name;
    @Expose
    private String image;
    @Expose
    private String country;
    @Expose
    private String language;
    @Expose
    private long created;
    @Expose
    private long timestamp;
    @Expose
    private String last_trip_id;
    @Expose
    private String firebase_token;
    /**
     * Boxed, so it can be null when the server omits the key.
     */
    @Expose
    private Boolean has_user_customer;
    @Expose
    private Company company;
    /**
     * Copied into PSApplicationClass.syncEnabled after login, refreshUser and updateUser, so it
     * decides whether server sync is on for the session.
     */
    @Expose
    private boolean monitoring;
    @Expose
    private boolean confirmed;
    /**
     * Only compared against a threshold in hasFewerTripsRemainingThanAmount, and only when the
     * subscription is free.
     */
    @Expose
    private int trips_left;
    @Expose
    private int trips_taken_this_month;
    @Expose
    private int untagged_trip_count;
    /**
     * Source for every role check (filterAfterRole) and for picking the current team in
     * hasCurrentTeam.
     */
    @Expose
    private RealmList<UserTeam> teams;
    /**
     * isEnterprise reads this subscription's validity, active flag and type;
     * hasFewerTripsRemainingThanAmount reads its free flag.
     */
    @Expose
    private Subscription subscription;
    @Expose
    private Subscription pending_subscription;
    @Expose
    private Boolean is_company_owner;
    ReportStats report_stats;

    /** Cached team for this user in order to speed up checks on it
     *
     */
    private UserTeam currentTeam;

    /**
     * Not exposed to JSON; it is reached only through realmGet$active_trip, and cascadeDelete
     * removes the trip with the user.
     */
    private PSTrip active_trip;

    /**
     * Deleted through its own cascadeDelete when the user is deleted.
     */
    @Expose
    UserStats stats;

    /**
     * Not exposed, so JSON imports never set it; only setTutorialIdentifier writes it.
     */
    private String tutorialIdentifier;
    /**
     * Public and set to null by both constructors; it has its own accessors at the end of the
     * class.
     */
    public RealmResults<UserVehicle> sharedVehicles;

    /**
     * No-argument constructor used for Realm-created instances. When the object is a proxy it
     * first injects its Realm context, so its accessors can reach the database.
     */
    public PSUser() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starts each instance without shared vehicles.
        sharedVehicles = null;
    }

    /**
     * Builds an unmanaged user with only a title; nothing is stored until the object is copied
     * into a Realm.
     */
    public PSUser(String title) {
        sharedVehicles = null;
        this.setTitle(title);
    }

    public String getTutorialIdentifier() {
        return realmGet$tutorialIdentifier();
    }



    /**
     * Looks up by primary key; returns null when no such user is stored.
     */
    public static PSUser getUserWithId(Realm realm, String id) {
        return realm.where(PSUser.class).equalTo("id", id).findFirst();
    }

    /**
     * Returns the stored user whose id matches the saved user id, but only while an authentication
     * token is saved. After logout clears the token, this returns null even if a user row still
     * exists.
     */
    public static PSUser current(Realm realm, Context context) {
        if (PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(context) != null) {
            return realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
        } else {
            return null;
        }


    }

    /**
     * deleteAll removes every object of every model in this Realm, not just PSUser rows. It opens
     * its own transaction, and Realm rejects executeTransaction on a Realm that is already in one,
     * so callers must not hold a write transaction.
     */
    public static void deleteAllUserData(Realm realm) {

        realm.executeTransaction(r -> {
            //delete the objects.
            r.deleteAll();
        });
    }

    public static void checkEmail(Context context, String email, final ResponseCallback listener) {
        try {
            String escapedEmail = URLEncoder.encode(email, "utf8");
            String url = "/users/check?email=" + escapedEmail;

            ApiRequests.sendWithoutView(Request.Method.GET, url, null, context, false, (response, error, errorString) -> listener.onResponse(response, error, errorString));
        } catch (Exception ex) {
            Timber.tag("tripapp.user").d(ex,"ERROR checkEmail");
        }
    }

    /**
     * Posts the email to the reset endpoint with a visible loader. The listener only ever receives
     * a non-null response, always with null error fields; error replies only hide the loader and
     * clear its touch listener.
     */
    public static void resetPassword(Context context, String email, View loader, ResponseCallback listener) {
        try {
            JSONObject data = new JSONObject();
            data.put("email", email);
            String path = "/users/reset_password";
            ApiRequests.sendWithView(com.android.volley.Request.Method.POST, path, data, context, loader, false, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String errorString) {
                    if (response != null) {
                        listener.onResponse(response, null, null);
                    }
                    if (loader != null) {
                        loader.setVisibility(View.GONE);
                        loader.setOnTouchListener(null);
                    }

                }
            });


        } catch (Exception ex) {
            Timber.tag("tripapp.user").d(ex,"ERROR resetPassword");
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Registers a new account. Country and language come from the device locale, so a Dutch locale
     * such as nl_NL sends country "NL" and language "nl". The invitation code is added only when a
     * team token is given. The reply is expected to wrap the user under a "user" key, which is why
     * resolveLoginResponse gets unwrapFromUser false.
     */
    public static void createUser(Activity activity, String email, String password, String teamToken, RelativeLayout loader, final ResponseCallback listener) {
        try {
            Locale locale = Locale.getDefault();
            JSONObject data = new JSONObject();
            data.put("email", email);
            data.put("password", password);
            data.put("country", locale.getCountry());
            data.put("language", locale.getLanguage());
            if (teamToken != null) {
                data.put("invitation_code", teamToken);
            }

            String apiRegister = ApiRequests.baseUrl() + "/users/create";
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, apiRegister, data, activity, true, (response, error, errorString) -> {
                // The "team accepted" flag is set only when sign-up succeeded and an invitation
                // code was sent with it.
                if (response != null && PassengerUtils.isValidResponse(response) && teamToken != null) {
                    PSApplicationClass.getInstance().preferencesManager.setShowTeamAccepted(activity, true);
                }

                // createFirebaseUser checks the reply's validity itself, so a failed sign-up
                // creates no Firebase account.
                createFirebaseUser(response, email, password);

                // Runs for every reply, because resolveLoginResponse also shows the login error
                // dialog.
                resolveLoginResponse(activity, response, loader, false, listener);


            });

        } catch (Exception ex) {
            Timber.tag("tripapp.user").d(ex,"ERROR createUser");
        }
    }

    /**
     * Logs in. The provider string picks the payload by substring. Anything containing "email"
     * sends email and password. Anything containing "google" sends userData as google_id_token.
     * Any other provider sends it as access_token. Both token cases also send provider_id, so a
     * provider of "google.com" yields google_id_token plus provider_id "google.com".
     */
    public static void authenticate(Activity activity, String provider, String userData, String password,
                                    String teamToken, RelativeLayout loader, final ResponseCallback listener) {
        try {

            JSONObject data = new JSONObject();

            if (provider.contains("email")) {
                data.put("email", userData);
                data.put("password", password);
            } else {
                if (provider.contains("google")) {
                    data.put("google_id_token", userData);
                    data.put("provider_id", provider);
                } else {
                    data.put("access_token", userData);
                    data.put("provider_id", provider);
                }
            }

            if (teamToken != null) {
                data.put("invitation_code", teamToken);
            }

            String apiAuth = ApiRequests.baseUrl() + "/users/login";
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, apiAuth, data, activity, true, (response, error, errorString) -> {
                try {
                    // The Firebase sign-in runs asynchronously next to the app login; its outcome
                    // does not affect resolveLoginResponse, which runs straight after this block.
                    if (PassengerUtils.isValidResponse(response)) {

                        FirebaseAuth mAuth = FirebaseAuth.getInstance();
                        if (provider.contains("email")) {
                            mAuth.signInWithEmailAndPassword(userData, password)
                                    .addOnSuccessListener(authResult -> mAuth.getCurrentUser())
                                    .addOnFailureListener(e -> {
                                        Timber.tag("tripapp.user").d(e,"ERROR createUseer Firebase Auth");
                                        String userError = "There is no user record corresponding to this identifier. The user may have been deleted.";
                                        // When the Firebase error message contains this text, a
                                        // Firebase account is created with the same credentials,
                                        // so an app account without a Firebase twin gets one on
                                        // login.
                                        if (e.getMessage().contains(userError)) {
                                            createFirebaseUser(response, userData, password);
                                        }

                                    });
                        }
                        // The "team accepted" flag is only set after a valid login that carried an
                        // invitation code.
                        if (teamToken != null) {
                            PSApplicationClass.getInstance().preferencesManager.setShowTeamAccepted(activity, true);
                        }

                    }
                } catch (Exception ex) {
                    Timber.tag("tripapp.user").d(ex,"ERROR createUser Firebase Auth");
                }

                // Called for valid and invalid replies alike, and also after an exception in the
                // Firebase part, since it handles both the success path and the error dialog.
                resolveLoginResponse(activity, response, loader, false, listener);


            });

        } catch (Exception ex) {
            Timber.tag("tripapp.user").d(ex,"ERROR authenticate send data");
        }
    }

    /**
     * Completes a login that asked for a one-time code. The reply is expected to be the user
     * object itself, not wrapped under "user", so resolveLoginResponse is called with
     * unwrapFromUser true. The access token is sent only when the login came from a provider;
     * without it the email and password are also used for the Firebase sign-in.
     */
    public static void mfaSubmit(Activity activity, String accessToken, String email, String password, String otp,
                                 String teamToken, RelativeLayout loader, final ResponseCallback listener) {
        try {
            JSONObject data = new JSONObject();
            if (accessToken == null) {
                data.put("email", email);
                data.put("otp", otp);
            } else {
                data.put("access_token", accessToken);
                data.put("email", email);
                data.put("otp", otp);
            }

            if (teamToken != null) {
                data.put("invitation_code", teamToken);
            }

            String apiAuth = ApiRequests.baseUrl() + "/users/authenticate";

            ApiRequests.sendWithoutView(com.android.volley.Request.Method.PUT, apiAuth, data, activity, true, (response, error, errorString) -> {
                try {
                    // A reply counts as a success only when it is valid and Volley reported no
                    // error; otherwise the listener gets the request payload together with the
                    // error.
                    if (PassengerUtils.isValidResponse(response) && error == null) {

                        FirebaseAuth mAuth = FirebaseAuth.getInstance();

                        if (accessToken == null) {
                            // Firebase sign-in is attempted only for email logins (no access
                            // token), because only then is a password at hand.
                            mAuth.signInWithEmailAndPassword(email, password)
                                    .addOnSuccessListener(authResult -> mAuth.getCurrentUser())
                                    .addOnFailureListener(e -> {
                                        Timber.tag("tripapp.user").d(e,"ERROR FirebaseAuth");
                                        String userError = "There is no user record corresponding to this identifier.";
                                        if (e.getMessage().contains(userError)) {
                                            createFirebaseUser(response, email, password);
                                        }

                                    });
                        }
                        if (teamToken != null) {
                            PSApplicationClass.getInstance().preferencesManager.setShowTeamAccepted(activity, true);
                        }

                    } else {
                        // Failure Callback
                        listener.onResponse(data, error, errorString);
                    }
                } catch (Exception ex) {
                    // Exceptions here are passed to the listener as an error message, with the
                    // request payload, before the reply is still handed to resolveLoginResponse
                    // below.
                    listener.onResponse(data, error, ex.getMessage());
                    Timber.tag("tripapp.user").d(ex,"ERROR createUser response");

                }

                // unwrapFromUser is true because this endpoint returns the user at the top level.
                resolveLoginResponse(activity, response, loader, true, listener);
            });


        } catch (Exception ex) {
            Timber.tag("tripapp.user").d(ex,"ERROR mfaSubmit");
            // A failure while building or sending the request reaches the listener with a null
            // response and the exception's message.
            listener.onResponse(null, null, ex.getMessage());
        }


    }

    /**
     * Creates a Firebase email/password account, but only for a valid server reply. The call
     * returns at once, and a later Firebase failure is only logged.
     */
    public static void createFirebaseUser(JSONObject response, String email, String password) {

        try {
            if (PassengerUtils.isValidResponse(response)) {

                //create user on Firebase
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                mAuth.createUserWithEmailAndPassword(email, password)
                        .addOnSuccessListener(authResult -> mAuth.getCurrentUser())
                        .addOnFailureListener(e -> Timber.tag("tripapp.user").d(e,"ERROR createUserWithEmailAndPassword"));
            }

        } catch (Exception ex) {
            Timber.tag("tripapp.user").d(ex,"ERROR createFirebaseUser");
        }
    }

    /**
     * Turns a login reply into a stored session. On a valid reply it either reports an MFA step or
     * replaces the stored user and saves id and token, then loads vehicles and mileage rates. On
     * an invalid reply it hides the loader, logs out of Facebook and shows the server's error
     * message.
     */
    public static void resolveLoginResponse(Activity activity, JSONObject response, RelativeLayout loader, boolean unwrapFromUser, final ResponseCallback listener) {

        if (PassengerUtils.isValidResponse(response)) {

            // A "details" key on a valid reply marks an intermediate step. Only "mfa_required" is
            // acted on: the listener gets the reply with "mfa_required" as its error string. Any
            // other value falls through with no further action.
            if (response.has("details")) {
                try {
                    if (response.getString("details").contentEquals("mfa_required")) {
                        listener.onResponse(response, null, "mfa_required");
                        return;
                    }
                } catch (Exception ex) {
                    Timber.tag("tripapp.user").d(ex, "ERROR resolveLoginResponse");
                }

            } else {
                // Uses this thread's Realm, so the stored user belongs to the calling thread's
                // Realm instance.
                Realm defaultRealm = RealmManager.getThreadRealm();
                PSUser currentUser = null;
                try {
                    String jsonUser;
                    // The MFA endpoint returns the user itself, while login and sign-up wrap it
                    // under "user"; the vehicles array is read from the same place further down.
                    if (unwrapFromUser) {
                        jsonUser = response.toString();
                    } else {
                        jsonUser = response.getJSONObject("user").toString();
                    }
                    // Starts as an unmanaged, empty user. If the Realm writes below fail it stays
                    // that way, with a null token, so the token check logs "no token" instead of
                    // saving a session.
                    currentUser = new PSUser();
                    try {
                        // Replace any stored user with the logged in one
                        if (defaultRealm.isInTransaction()) {
                            for (PSUser user : defaultRealm.where(PSUser.class).findAll()) {
                                user.cascadeDelete();
                            }
                            currentUser = defaultRealm.createObjectFromJson(PSUser.class, jsonUser);
                        } else {
                            defaultRealm.beginTransaction();
                            for (PSUser user : defaultRealm.where(PSUser.class).findAll()) {
                                user.cascadeDelete();
                            }
                            defaultRealm.commitTransaction();

                            defaultRealm.beginTransaction();
                            currentUser = defaultRealm.createObjectFromJson(PSUser.class, jsonUser);
                            defaultRealm.commitTransaction();
                        }

                    } catch (Exception ex) {
                        // Cancels whatever transaction is open, which in the first branch is the
                        // caller's own.
                        if (defaultRealm.isInTransaction()) {
                            defaultRealm.cancelTransaction();
                        }
                    }

                    if (loader != null) {
                        loader.setVisibility(View.GONE);
                    }
                    //current user
                    if (currentUser != null && currentUser.getToken() != null) {

                        // These two values are what current() reads, so from here on the new user
                        // counts as signed in.
                        PSApplicationClass.getInstance().preferencesManager.setUserId(activity, String.valueOf(currentUser.getId()));
                        PSApplicationClass.getInstance().preferencesManager.setAuthenticationToken(currentUser.getToken());

                        if (listener != null) {
                            // Success is signalled with an empty error string, which tells it
                            // apart from the "mfa_required" result. The listener is called before
                            // vehicles and mileage rates start loading.
                            listener.onResponse(response, null, "");
                        }
                        JSONArray vehiclesArray;
                        if (unwrapFromUser) {
                            vehiclesArray = response.getJSONArray("vehicles");
                        } else {
                            vehiclesArray = response.getJSONObject("user").getJSONArray("vehicles");
                        }
                        // Replaces the stored vehicles with those in the login reply; a missing
                        // "vehicles" array throws and is only logged, after the listener has
                        // already been told of success.
                        UserVehicle.updateUserVehiclesFromArray(activity, vehiclesArray, true, null);


                        MileageRates.fetchUserMileageRates(activity, null);

                        // Set server sync enabled or not, depending on user's monitoring state
                        PSApplicationClass.getInstance().syncEnabled = currentUser.isMonitoring();

                        // Register the auto-start broadcast receivers
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // Only registered on Android 13 (API 33, TIRAMISU) and newer.
                            AutoStartBroadcastReceiver.registerAirplaneModeReceiver(activity);
                        }

                    } else {
                        Timber.tag("tripapp.user").w("Login valid but no token!");
                    }

                } catch (Exception ex) {
                    Timber.tag("tripapp.user").d(ex,"ERROR resolveLoginResponse");

                }
            }
        } else {
            // Error
            try {
                // Error path. loader is assumed non-null here; a null loader throws and ends up in
                // the catch below. Logging out of Facebook drops any provider session from the
                // failed attempt.
                loader.setVisibility(View.GONE);
                LoginManager.getInstance().logOut();
                JSONObject error = null;
                if(response != null) {
                    // getJSONObject throws when the reply has no "errors" object; that is caught
                    // below and no dialog is shown. With a null response error stays null and no
                    // dialog is shown either.
                    error = response.getJSONObject("errors");
                }
                if(error != null){
                    error.getString("message");
                    String message;
                    // The dialog text is errors.message, with errors.details appended after a
                    // space when present: "Invalid login" and "Account locked" give "Invalid login
                    // Account locked". An empty message falls back to the whole errors object as
                    // JSON text.
                    if(!error.getString("message").isEmpty()){
                        message = error.getString("message");
                        if (error.has("details") && !error.getString("details").isEmpty()) {
                            message = message + " " + error.getString("details");
                        }

                    }else {
                        message = error.toString();

                    }
                    AlertDialogs.showSimpleDialog(activity, activity.getString(R.string.login_error_title), message, activity.getString(R.string.OK), null);

                }

            } catch (Exception ex) {
                Timber.tag("tripapp.user").d(ex,"ERROR resolveLoginResponse");
                loader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the invitation's details by token and passes the reply on unchanged; nothing is
     * stored.
     */
    public static void getDataFromInvitationCode(Activity activity, String teamToken, final ResponseCallback listener) {
        String path = ApiRequests.baseUrl() + "/team-invitation/" + teamToken;

        ApiRequests.sendWithoutView(Request.Method.GET, path, null, activity, true, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response, VolleyError error, String errorString) {
                if (listener != null) {
                    listener.onResponse(response, error, errorString);
                }
            }

        });
    }

    /**
     * Accepts a team invitation. On success the reply is merged into the stored user by primary
     * key, which updates existing rows instead of replacing the whole user. On failure the
     * server's errors are shown in a toast when a reply body exists.
     */
    public static void acceptInvitationCode(Activity activity, String teamToken, final ResponseCallback listener) {
        String path = ApiRequests.baseUrl() + "/accept-invitation/" + teamToken;

        ApiRequests.sendWithoutView(Request.Method.PUT, path, null, activity, true, (response, error, errorString) -> {

            try {
                Realm defaultRealm = RealmManager.getThreadRealm();
                if (error == null && response != null) {


                    defaultRealm.executeTransaction(realm -> {
                        try {
                            realm.createOrUpdateObjectFromJson(PSUser.class, response.toString());


                        } catch (Exception e) {
                            Timber.tag("tripapp.user").d(e,"ERROR acceptInvitationCode realm");
                        }
                    });

                } else {
                    if (response != null) {
                        Toast.makeText(activity, PassengerUtils.getErrorsString(response), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ex) {
                Timber.tag("tripapp.user").d(ex,"ERROR acceptInvitationCode response");
            } finally {
                // Runs on every outcome: the thread Realm is closed and the listener always hears
                // the raw reply, error and message.
                RealmManager.closeForCurrentThread();
                if (listener != null) {
                    listener.onResponse(response, error, errorString);
                }
            }

        });
    }

    /**
     * Asks the server to move this account to the target email. delete_source tells it whether to
     * remove the source account. The listener only hears non-null replies, always with null error
     * fields.
     */
    public static void transferUserAccount(Context context, String userEmail, boolean deleteSource, final ResponseCallback listener) {
        try {
            JSONObject data = new JSONObject();
            data.put("target_email", userEmail);
            data.put("delete_source", deleteSource);
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, "/users/transfer", data, context, false, (response, error, errorString) -> {

                if (response != null) {
                    listener.onResponse(response, null, null);
                }
            });
        } catch (Exception ex) {
            Timber.tag("tripapp.user").d(ex,"ERROR transferUserAccount");
        }
    }

    /**
     * Sends the delete request and passes the raw callback through; no local data is removed here,
     * which is left to the caller.
     */
    public static void deleteUserAccount(Context context, final ResponseCallback listener) {
        String path = "/users/delete";
        Timber.tag("tripapp.user").i("deleteUserAccount: %s", path);
        ApiRequests.sendWithoutView(com.android.volley.Request.Method.DELETE, path, null, context, false, listener);
    }

    /**
     * Reloads the user from the server on a fresh single-thread executor. With id "42" and hasTeam
     * true the path is baseUrl + "/users/42/details?no-activity=true&team-response=true"; with
     * hasTeam false the team-response parameter is left out.
     */
    public static void refreshUser(Context context, String id, Boolean hasTeam, final ResponseCallback listener) {
        // Run the request on a separate thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            String team = "";
            if (hasTeam) {
                team = "&team-response=true";
            }
            String path = ApiRequests.baseUrl() + "/users/" + id + "/details?no-activity=true" + team;


            ApiRequests.sendWithoutView(com.android.volley.Request.Method.GET, path, null, context, true, (response, error, errorString) -> {
                if (response != null) {
                    Realm defaultRealm = RealmManager.getThreadRealm();
                    try {
                        // The merge and the reread of current() share one transaction, so the
                        // syncEnabled flag and the Crashlytics user id (the email) reflect the
                        // freshly merged data.
                        defaultRealm.executeTransaction(realm -> {

                            realm.createOrUpdateObjectFromJson(PSUser.class, response);
                            PSUser currentUser = PSUser.current(realm, context);
                            if (currentUser != null) {
                                PSApplicationClass.getInstance().syncEnabled = currentUser.isMonitoring();

                                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(currentUser.realmGet$email());
                            }
                        });

                        // A static callback in NotificationHelper is told after every successful
                        // refresh, before the caller's listener.
                        ActionListener callback = NotificationHelper.callback;
                        if (callback != null) {
                            callback.onAction();
                        }
                        if (listener != null) {
                            listener.onResponse(response, null, null);

                        }
                    } catch (Exception ex) {
                        Timber.tag("tripapp.user").d(ex,"ERROR refreshUser response");
                    } finally {
                        // Closes this thread's Realm after the write, whether it succeeded or
                        // threw.
                        RealmManager.closeForCurrentThread();
                    }

                } else {
                    if (listener != null) {
                        // A missing reply reaches the listener as three nulls; the Volley error
                        // and message are not passed on.
                        listener.onResponse(null, null, null);
                    }
                }


            });

        });
        // shutdown lets the one queued task run to its end and then lets the executor's thread
        // finish, so each call leaves no idle thread behind.
        executor.shutdown();
    }

    /**
     * Posts profile changes and merges the returned "user" into the stored user by primary key. It
     * then patches the user's report stats, pushes metadata to the Smooch user and updates
     * syncEnabled. Invalid replies go to the listener with their error; a missing reply goes to it
     * with a null response.
     */
    public static void updateUser(Context context, JSONObject data, View loader, final ResponseCallback listener) {
        String path = ApiRequests.baseUrl() + "/users/update";
        ApiRequests.sendWithView(com.android.volley.Request.Method.POST, path, data, context, loader, true, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response, VolleyError error, String errorString) {
                if (response != null) {
                    Realm defaultRealm = RealmManager.getThreadRealm();
                    try {
                        if (PassengerUtils.isValidResponse(response)) {
                            JSONObject userJSON = response.getJSONObject("user");
                            defaultRealm.executeTransaction(realm -> {
                                try {
                                    realm.createOrUpdateObjectFromJson(PSUser.class, userJSON.toString());
                                } catch (Exception e) {
                                    Timber.tag("tripapp.user").d(e,"ERROR updateUser realm");
                                }
                            });
                            // Rereads the current user by the saved id after the merge, so the
                            // fields below come from the stored, updated row.
                            PSUser currentUser = defaultRealm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
                            if (currentUser != null) {
                                defaultRealm.executeTransaction(realm -> {
                                    try {
                                        // Only report_stats.new is copied onto the existing
                                        // ReportStats object. If the user has no ReportStats yet,
                                        // the call throws inside this transaction and is only
                                        // logged.
                                        if (userJSON.has("report_stats")) {
                                            JSONObject reportStats = userJSON.getJSONObject("report_stats");
                                            if (reportStats.has("new")) {
                                                Integer newReports = reportStats.getInt("new");
                                                currentUser.getReport_stats().setNewStats(newReports);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Timber.tag("tripapp.user").d(e,"ERROR updateUser reportStats");
                                    }
                                });
                                // Country, language, id and email are sent as Smooch user metadata
                                // on every successful update.
                                Map<String, Object> metadata = new HashMap<>();
                                metadata.put("country", currentUser.getCountry());
                                metadata.put("language", currentUser.getLanguage());
                                metadata.put("id", currentUser.getId());
                                metadata.put("email", currentUser.getEmail());
                                User.getCurrentUser().addMetadata(metadata);
                                if (listener != null) {
                                    // The listener is told before syncEnabled is refreshed on the
                                    // next line.
                                    listener.onResponse(response, null, null);
                                }
                                PSApplicationClass.getInstance().syncEnabled = currentUser.isMonitoring();
                            }
                        } else {
                            if (listener != null) {
                                listener.onResponse(response, error, errorString);
                            }
                        }
                    } catch (Exception ex) {
                        Timber.tag("tripapp.user").d(ex,"ERROR updateUser");
                    }
                } else {
                    if (listener != null) {
                        listener.onResponse(null, error, errorString);
                    }
                }
            }
        });
    }

    /**
     * Ends the session in a fixed order. Preferences and pending offline requests are reset first
     * and motion and location tracking are stopped. Then the Realm data is cleared, and then
     * beacons, Smooch, surveys, report files, Firebase and the whole preferences file. One second
     * later the Realm files are deleted and the timeline screen is restarted on a fresh task.
     */
    private static void clearSessionCache(Context context, StringSelectionListener listener) {
        //Delete Data from Object
        PSApplicationClass.getInstance().preferencesManager.setAuthenticationToken(null);
        PSApplicationClass.getInstance().preferencesManager.setSendIndex(context, 0);
        PSApplicationClass.getInstance().preferencesManager.setPseudoId(context, -1);
        OfflineService.getInstance(context).clearPendingRequests();
        PSApplicationClass.getInstance().preferencesManager.setRegId(context, "");
        PSApplicationClass.getInstance().preferencesManager.setTimeTripsLeft(context, 0L);
        PSApplicationClass.getInstance().preferencesManager.setShowAutoPilot(context, true);
        PSApplicationClass.getInstance().preferencesManager.setRated(context, false);
        PSApplicationClass.getInstance().preferencesManager.setShowSwipe(context, true);
        PSApplicationClass.getInstance().preferencesManager.setAlertTime(context, "0");
        PSApplicationClass.getInstance().preferencesManager.setAlarmNr(context, 0);
        PSApplicationClass.getInstance().preferencesManager.clearTripFiltersTooltips(context);

        PSMotionReceiver.getInstance(context).stopMotionUpdates();
        // Tracking is turned off only when tryStartService yields a running service; an empty
        // Optional skips this step.
        PSLocationService.tryStartService().ifPresent((service) -> {
            service.setTrackingEnabled(false);
        });

        // Clear the user's data from the database
        Realm defaultRealm = null;
        try {
            defaultRealm = RealmManager.getThreadRealm();

            // Caches, the active trip, the counter and the trip filters are reset before
            // deleteAll. deleteAll runs its own transaction, so this Realm must not already be in
            // one.
            TimelineCache.getInstance().invalidateAll(defaultRealm);
            PSTrip.removeActiveTrip(defaultRealm);
            AppState.counter = 0;
            TripFilters.getInstance().destroy();
            PSUser.deleteAllUserData(defaultRealm);


        } catch (Exception exception) {
            Timber.tag("tripapp.user").d(exception,"ERROR discarding realm data during logout.");
        } finally {
            // Closes only when a Realm was actually obtained and is still open.
            if (defaultRealm != null && !defaultRealm.isClosed()) {
                RealmManager.closeForCurrentThread();
            }
        }

        // Stop beacon manager
        BeaconBluetoothService.getInstance().stopBeaconManager();
        // Destroy Smooch
        Smooch.destroy();

        //Delete Survey data
        SurveyManager.reset();

        //Clear Report cache data
        PassengerUtils.deleteReportFiles(context);

        //Clear preference Manager
        PSApplicationClass.getInstance().preferencesManager.setUserId(context, null);
        SessionCleaner.clear();
        FirebaseAuth.getInstance().signOut();
        // Clears every key in the preferences object returned by getPreferences(), applied
        // asynchronously.
        SharedPreferences.Editor sharedPreferencesEditor = PSApplicationClass.getInstance().preferencesManager.getPreferences().edit();
        sharedPreferencesEditor.clear();
        sharedPreferencesEditor.apply();

        // Milliseconds; the steps below run on the main thread after this delay, so this method
        // returns before the Realm files are deleted and the activity restarts.
        int delay = 1000; // delay for 1 sec.

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            RealmDeleter.deleteRealm(context);

            if (listener != null) {
                // The listener receives an empty string once the data is gone and before the new
                // activity starts.
                listener.onStringSelected("");
            }

            context.sendBroadcast(new Intent("com.mypackage.MyActivity.ACTION_FINISH"));

            Intent intent = new Intent(context, PSTimelineFragmentsActivity.class);
            // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK with CLEAR_TOP
            // drops every existing activity, so Back cannot return to the signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }, delay);
    }

    /**
     * Package-private entry used by the CredentialManager callbacks in finishLogOut, so both of
     * them take the same cleanup path.
     */
    static void clearSessionAfterCredentials(Context context, StringSelectionListener listener) {
        clearSessionCache(context, listener);
    }

    /**
     * Starts logout. When tracking is not allowed, the FCM token is not unregistered. When a
     * registration id is stored, it is unregistered first and logout continues in the callback
     * whatever its result. With no stored id, logout continues at once.
     */
    public static void LogOut(Context context, StringSelectionListener listener) {
        if(!PassengerUtils.isTrackingAllowed(context)) {
            finishLogOut(context, listener);
            return;
        }

        if(!TextUtils.isEmpty(PSApplicationClass.getInstance().preferencesManager.getRegId(context))) {
            Timber.tag("tripapp.user").i("unregister FCM Push Token on logout");
            FCMService.unregisterToken(context, (response, error, message) -> finishLogOut(context, listener));
        } else {
            finishLogOut(context, listener);
        }
    }

    /**
     * Logs out of Facebook, then clears the Android CredentialManager state asynchronously on the
     * main executor. Success and error both continue to clearSessionAfterCredentials, so a failed
     * credential clear still ends the session.
     */
    public static void finishLogOut(Context context, StringSelectionListener listener) {
        try {
            LoginManager.getInstance().logOut();


            CredentialManager credentialManager = CredentialManager.create(context);
            ClearCredentialStateRequest clearStateRequest = new ClearCredentialStateRequest();
            credentialManager.clearCredentialStateAsync(clearStateRequest,
                    null,
                    ContextCompat.getMainExecutor(context),
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onResult(Void result) {
                            Timber.tag("tripapp.user").i("CredentialManager state cleared successfully.");
                            PSUser.clearSessionAfterCredentials(context,listener);
                        }
                        @Override
                        public void onError(ClearCredentialException e) {
                            Timber.tag("tripapp.user").d(e,"Failed to clear CredentialManager state.");
                            PSUser.clearSessionAfterCredentials(context,listener);
                        }
                    }
            );

        } catch (Exception ex) {
            Timber.tag("tripapp.user").d(ex,"ERROR finishLogOut");
        }
    }


    /**
     * Checks whether the user holds the given role id. Team-level user_roles win over the
     * user-team's own roles when both are present. Every branch of the loop body returns, so the
     * result is decided by the first entry of teams; an empty list gives false.
     */
    private Boolean filterAfterRole(int role) {
        for (UserTeam team : (RealmList<UserTeam>) realmGet$teams()) {
            if (team != null && team.getTeam() != null && team.getTeam().getUser_roles() != null && !team.getTeam().getUser_roles().isEmpty()) {
                for (UserRole userRole : team.getTeam().getUser_roles()) {
                    if (userRole.getRole().getId() == role) {
                        return true;
                    }
                }
                return false;
            } else if (team != null && team.getUser_roles() != null && !team.getUser_roles().isEmpty()) {
                for (UserRole userRole : team.getUser_roles()) {
                    if (userRole.getRole().getId() == role) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Sums the "new" and "flagged" counters of report_stats, counting null as 0: new 3 and flagged
     * null give 3. With no report_stats the result is 0.
     */
    public Integer reportsToSubmit() {
        Integer myReports = 0;
        if (this.realmGet$report_stats() != null) {
            Integer new_reports = 0;
            if (this.realmGet$report_stats().getNewStats() != null) {
                new_reports = this.realmGet$report_stats().getNewStats();
            }
            Integer flagged_reports = 0;
            if (this.realmGet$report_stats().getFlagged() != null) {
                flagged_reports = this.realmGet$report_stats().getFlagged();
            }
            myReports = new_reports + flagged_reports;

        }
        return myReports;
    }

    /**
     * Sums the user's own new and flagged report counters, counting null as 0: new_own 1 and
     * flagged_own 2 give 3.
     */
    public Integer ownReportsToSubmit() {
        Integer ownReports = 0;
        if (this.realmGet$report_stats() != null) {
            Integer new_reports = 0;
            if (this.realmGet$report_stats().getNew_own() != null) {
                new_reports = this.realmGet$report_stats().getNew_own();
            }
            Integer flagged_reports = 0;
            if (this.realmGet$report_stats().getFlagged_own() != null) {
                flagged_reports = this.realmGet$report_stats().getFlagged_own();
            }
            ownReports = new_reports + flagged_reports;
        }
        return ownReports;

    }

    /**
     * Sums the submitted and resolved counters, counting null as 0: submitted 2 and resolved 5
     * give 7.
     */
    public Integer reportsToApprove() {
        Integer teamReports = 0;
        if (this.realmGet$report_stats() != null) {
            Integer new_reports = 0;
            if (this.realmGet$report_stats().getSubmitted() != null) {
                new_reports = this.realmGet$report_stats().getSubmitted();
            }
            Integer resolved_reports = 0;
            if (this.realmGet$report_stats().getResolved() != null) {
                resolved_reports = this.realmGet$report_stats().getResolved();
            }
            teamReports = new_reports + resolved_reports;

        }
        return teamReports;

    }

    /**
     * Denied only for an enterprise (active "team" subscription) user who lacks the employee role;
     * every other combination, including non-enterprise users, may log mileage.
     */
    public Boolean canLogMileage() {
        if (this.isEnterprise() && !this.isEmployee()) {
            return false;
        }
        return true;
    }

    /**
     * With no team at all, the user manages their own rates. Otherwise any role on the current
     * team's user_roles with manage_roles grants it; a team without role data gives false.
     */
    public Boolean canManageMileageRates() {
        UserTeam currentUserTeam = this.hasCurrentTeam();
        if (currentUserTeam == null) {
            return true;
        }
        Team currentTeam = currentUserTeam.getTeam();
        if (currentTeam.getUser_roles() != null) {
            for (UserRole role : currentTeam.getUser_roles()) {
                if (role.getManage_roles()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Allowed for users without a team and for admins in their first team.
     */
    public Boolean canEditReportRules() {

        if (this.hasCurrentTeam() == null || this.isAdmin()) {
            return true;
        }
        return false;
    }

    /**
     * With no team id given, the current team's id is used. The Team is looked up in this thread's
     * Realm, and any of its roles with manage_roles grants permission. No team id and no current
     * team give false.
     */
    public Boolean canInviteMembers(Integer teamId) {
        if (teamId == null) {
            UserTeam currentUserTeam = this.hasCurrentTeam();
            if (currentUserTeam != null) {
                teamId = currentUserTeam.getTeam().getId();
            }
        }
        Realm defaultRealm = RealmManager.getThreadRealm();
        if (teamId != null) {

            Team currentTeam = defaultRealm.where(Team.class).equalTo("id", teamId).findFirst();
            if (currentTeam.getUser_roles() != null) {
                for (UserRole role : currentTeam.getUser_roles()) {
                    if (role.getManage_roles()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null vehicle means a new one and is always editable. The owner check parses the string id,
     * so user "17" owns a vehicle whose owner id is 17. Otherwise the vehicle must be among the
     * non-hidden vehicles, matched by id, and the user must be admin or allowed to manage mileage
     * rates.
     */
    public Boolean canEditUserVehicle(UserVehicle vehicle) {
        if (vehicle == null) { // New vehicle
            return true;
        }

        if (vehicle.getOwner() != null && vehicle.getOwner().getId() == Integer.parseInt(getId())) { // User owns vehicle, so can edit
            return true;
        }

        // A visible vehicle of the user may be edited by admins or mileage rate managers
        UserVehicle sameVehicle = getUserVehicles(false).stream().filter(v -> v.getId() == vehicle.getId()).findFirst().orElse(null);
        if (sameVehicle == null) {
            return false;
        }
        return isAdmin() || canManageMileageRates();
    }

    /**
     * Same team lookup as canInviteMembers, but granted by any team role with approve_own_report.
     */
    public Boolean canApproveOwnReport(Integer teamId) {
        if (teamId == null) {
            UserTeam currentUserTeam = this.hasCurrentTeam();
            if (currentUserTeam != null) {
                teamId = currentUserTeam.getTeam().getId();
            }
        }
        Realm defaultRealm = RealmManager.getThreadRealm();
        if (teamId != null) {

            Team currentTeam = defaultRealm.where(Team.class).equalTo("id", teamId).findFirst();
            if (currentTeam.getUser_roles() != null) {
                for (UserRole role : currentTeam.getUser_roles()) {
                    if (role.getApprove_own_report()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Role ids come from AppState constants and are matched by filterAfterRole.
     */
    public Boolean isAdmin() {
        return filterAfterRole(AppState.ROLE_ADMIN);
    }

    public Boolean isEmployee() {
        return filterAfterRole(AppState.ROLE_EMPLOYEE);
    }

    public Boolean isManager() {
        return filterAfterRole(AppState.ROLE_MANAGER);
    }


    public UserStats getStats() {
        return realmGet$stats();
    }

    public void setStats(UserStats stats) {
        this.realmSet$stats(stats);
    }

    public Company getCompany() {
        return realmGet$company();
    }

    public void setCompany(Company company) {
        this.realmSet$company(company);
    }

    public boolean isConfirmed() {
        return realmGet$confirmed();
    }

    public void setConfirmed(boolean confirmed) {
        this.realmSet$confirmed(confirmed);
    }

    /**
     * Returns the cached currentTeam when set. Otherwise it prefers a team where the user has the
     * employee role, which currentTeamAsEmployee also caches. Failing that it returns the first
     * team without caching it. No teams, or a null list, give null.
     */
    public UserTeam hasCurrentTeam() {
        UserTeam team = this.realmGet$currentTeam();

        if (team == null) {
            if (this.realmGet$teams() != null && !this.realmGet$teams().isEmpty()) {
                // Prefer a team in which the user is an employee
                UserTeam employeeTeam = this.currentTeamAsEmployee();
                if (employeeTeam != null) {
                    team = employeeTeam;
                } else {
                    team = (UserTeam) this.realmGet$teams().get(0);
                }
            } else {
                team = null;
            }
        }

        return team;
    }

    /**
     * Finds a team in which the user has the employee role and caches it as the current team.
     *
     * @return the last such UserTeam, or null if there is none
     */
    public UserTeam currentTeamAsEmployee() {

        UserTeam currentTeam = null;
        // Only runs with at least one team; otherwise nothing is cached and null is returned.
        if (this.realmGet$teams() != null && this.realmGet$teams().size() > 0) {
            for (UserTeam userTeam : (RealmList<UserTeam>) this.realmGet$teams()
            ) {
                RealmList<UserRole> roles = userTeam.getUser_roles();
                // Team-level roles replace the user-team's own roles when the team has any; the
                // match is on role id 2.
                if (userTeam.getTeam().getUser_roles() != null && userTeam.getTeam().getUser_roles().size() > 0) {
                    roles = userTeam.getTeam().getUser_roles();
                }
                for (UserRole userRole :
                        roles) {
                    if (userRole.getRole().getId() == 2) {
                        currentTeam = userTeam;
                        break;
                    }
                }
            }

            if (currentTeam != null) {
                // cache current team for that user in the DB
                UserTeam selectedTeam = currentTeam;
                // Caching needs its own write transaction on the thread Realm. Realm rejects
                // executeTransaction while that Realm is already in a transaction, so this must
                // not run inside one.
                RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realmSet$currentTeam(selectedTeam);
                    }
                });
            }
        }

        return currentTeam;
    }

    /**
     * Matches by Integer.equals on the team id, so a null teamId matches no team; an empty or null
     * teams list gives an empty Optional.
     */
    Optional<UserTeam> getUserTeamByTeamId(Integer teamId) {
        if (this.realmGet$teams() != null && this.realmGet$teams().size() > 0) {
            return ((RealmList<UserTeam>) this.realmGet$teams()).stream().filter(teamToCheck -> teamToCheck.getTeam().getId().equals(teamId)).findFirst();
        }

        return Optional.empty();
    }

    /**
     * Uses the Realm this user belongs to. When a transaction is already open the cache field is
     * written directly; otherwise one is opened for it. An unknown id only logs an error and
     * leaves the cached team as it was.
     */
    public void setCurrentTeamById(Integer teamId) {
        Realm defaultRealm = this.getRealm();
        Optional<UserTeam> team = getUserTeamByTeamId(teamId);
        if (!team.isEmpty() && team.get().getTeam() != null) {
            if (defaultRealm.isInTransaction()) {
                realmSet$currentTeam(team.get());
            } else {
                defaultRealm.executeTransaction(realm -> {
                    realmSet$currentTeam(team.get());
                });
            }

        } else {
            Timber.tag("tripapp.user").e("Error: setCurrentTeamById %d no team found!", teamId);
        }
    }

    public RealmList<UserTeam> getTeams() {
        return realmGet$teams();
    }

    public void setTeams(RealmList<UserTeam> teams) {
        this.realmSet$teams(teams);
    }

    public String getCountry() {
        return realmGet$country();
    }

    public void setCountry(String country) {
        this.realmSet$country(country);
    }

    public String getFirst_name() {
        return realmGet$first_name();
    }

    public void setFirst_name(String first_name) {
        this.realmSet$first_name(first_name);
    }

    public String getLast_name() {
        return realmGet$last_name();
    }

    public void setLast_name(String last_name) {
        this.realmSet$last_name(last_name);
    }

    /**
     * Joins last_name and first_name with a space, in that order: last "Smith" and first "Anna"
     * give "Smith Anna". A null first name leaves just the last name, and a null last name gives
     * "".
     */
    public String getFullName() {
        String name = this.getLast_name();
        String lastName = this.getFirst_name();
        if (name != null) {
            if (lastName != null) {
                name = name + " " + lastName;
            }
        } else {
            name = "";
        }
        return name;
    }

    public Subscription getSubscription() {
        return this.realmGet$subscription();
    }

    public void setSubscription(Subscription subscription) {
        this.realmSet$subscription(subscription);
    }

    public Subscription getPending_subscription() {
        return this.realmGet$pending_subscription();
    }

    public void setPending_subscription(Subscription subscription) {
        this.realmSet$pending_subscription(subscription);
    }

    public Boolean getIs_company_owner() {
        return this.realmGet$is_company_owner();
    }

    public void setIs_company_owner(Boolean isOwner) {
        this.realmSet$is_company_owner(isOwner);
    }


    /**
     * Paid subscriptions always give false. For a free one it compares trips_left with the
     * threshold: 3 left and amount 5 give true, 5 left give false.
     */
    public boolean hasFewerTripsRemainingThanAmount(Integer amount) {
        if (!this.realmGet$subscription().is_free()) {
            return false;
        }
        return this.realmGet$trips_left() < amount;
    }

    /**
     * Enterprise means a subscription that exists, is still valid in Realm, is active and has type
     * "team"; anything else is false.
     */
    public Boolean isEnterprise() {
        if (this.realmGet$subscription() != null && this.realmGet$subscription().isValid() && this.realmGet$subscription().is_active()) {
            return this.realmGet$subscription().getType().contentEquals("team");
        } else {
            return false;
        }
    }

    /**
     * Users are equal when their ids match. getClass() is compared as well, so a managed proxy and
     * a plain PSUser with the same id compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        return ((PSUser) obj).getId().equals(this.getId());
    }

    public int getTrips_left() {
        return realmGet$trips_left();
    }

    public void setTrips_left(int trips_left) {
        this.realmSet$trips_left(trips_left);
    }

    public int getUntagged_trip_count() {
        return realmGet$untagged_trip_count();
    }

    /**
     * Despite the parameter name, this sets the untagged trip count.
     */
    public void setUntagged_trip_count(int trips_left) {
        this.realmSet$untagged_trip_count(trips_left);
    }

    /**
     * Marks auto-tagged trips as reviewed by sending the current time in Unix seconds;
     * 1,234,567,890,123 ms becomes 1,234,567,890. It uses no field of this user, and nothing local
     * changes.
     */
    public void setAutoClassifiedReviewed(Context context, final ResponseCallback listener) {
        String path = "/users/update";
        Timber.tag("tripapp.user").i("setAutoClassifiedReviewed: %s", path);
        try {
            JSONObject data = new JSONObject();
            data.put("auto_tags_review_date", System.currentTimeMillis() / 1000);
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, path, data, context, false, listener);
        } catch (Exception ex) {
            Timber.tag("tripapp.user").d(ex,"ERROR setAutoClassifiedReviewed");
        }

    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String mEmail) {
        this.realmSet$email(mEmail);
    }

    public int getTrips_taken_this_month() {
        return realmGet$trips_taken_this_month();
    }

    public void setTrips_taken_this_month(int trips_taken_this_month) {
        this.realmSet$trips_taken_this_month(trips_taken_this_month);
    }

    public void setMonitoring(boolean monitoring) {
        this.realmSet$monitoring(monitoring);
    }

    public void setFirebase_token(String firebase_token) {
        this.realmSet$firebase_token(firebase_token);
    }

    public void setCreated(long created) {
        this.realmSet$created(created);
    }

    public void setHas_user_customer(Boolean has_user_customer) {
        this.realmSet$has_user_customer(has_user_customer);
    }

    public void setTimestamp(long timestamp) {
        this.realmSet$timestamp(timestamp);
    }

    public void setLast_trip_id(String last_trip_id) {
        this.realmSet$last_trip_id(last_trip_id);
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }


    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    public void setToken(String token) {
        this.realmSet$token(token);
    }

    public void setImage(String image) {
        this.realmSet$image(image);
    }

    public void setLanguage(String language) {
        this.realmSet$language(language);
    }

    public void setTutorialIdentifier(String tutorialIdentifier) {
        this.realmSet$tutorialIdentifier(tutorialIdentifier);
    }

    public String getFirebase_token() {
        return realmGet$firebase_token();
    }

    public long getCreated() {
        return realmGet$created();
    }

    public Boolean getHas_user_customer() {
        return realmGet$has_user_customer();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public String getLast_trip_id() {
        return realmGet$last_trip_id();
    }

    public String getId() {
        return realmGet$id();
    }


    public String getTitle() {
        return realmGet$title();
    }


    public String getToken() {
        return realmGet$token();
    }


    public String getImage() {
        return realmGet$image();
    }


    public String getLanguage() {
        return realmGet$language();
    }


    public boolean isMonitoring() {
        return realmGet$monitoring();
    }

    public ReportStats getReport_stats() {

        return realmGet$report_stats();
    }

    /**
     * The previous ReportStats object is deleted from Realm before the new one is linked, so old
     * stats do not stay behind as orphans. On a managed user this needs an open write transaction.
     */
    public void setReport_stats(ReportStats report_stats) {
        if (this.realmGet$report_stats() != null) {
            this.realmGet$report_stats().deleteFromRealm();
        }
        this.realmSet$report_stats(report_stats);
    }

    /**
     * Counts this user's completed trips with distinct tags in the user's own Realm; the string id
     * is parsed as an int for the owner match.
     */
    public Boolean hasClassifiedTrips() {
        return getRealm().where(PSTrip.class).equalTo("owner.id", Integer.parseInt(this.getId())).equalTo("status", "completed").distinct("tags").count() > 0;
    }

    /**
     * True when the user's Realm holds at least one completed trip owned by this user.
     */
    public Boolean hasTrips() {
        return getRealm().where(PSTrip.class).equalTo("owner.id", Integer.parseInt(this.getId())).equalTo("status", "completed").count() > 0;
    }

    /**
     * Reads every UserVehicle row with the given hidden flag from the thread Realm, sorted by
     * owner, and copies the results into a plain ArrayList. It does not filter by this user.
     */
    public ArrayList<UserVehicle> getUserVehicles(Boolean isHidden) {
        Realm realm = RealmManager.getThreadRealm();
        RealmResults<UserVehicle> vehicles = realm.where(UserVehicle.class).equalTo("hidden", isHidden).sort("owner").findAll();
        return new ArrayList<UserVehicle>(vehicles);
    }

    /**
     * The realmGet$/realmSet$ pairs below only read and write the plain fields; a managed Realm
     * proxy overrides them, which is why the public getters and setters call them instead of the
     * fields.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public String realmGet$first_name() {
        return first_name;
    }

    @Override
    public void realmSet$first_name(String first_name) {
        this.first_name = first_name;
    }

    @Override
    public String realmGet$last_name() {
        return last_name;
    }

    @Override
    public void realmSet$last_name(String last_name) {
        this.last_name = last_name;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public long realmGet$created() {
        return created;
    }

    @Override
    public void realmSet$created(long created) {
        this.created = created;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String realmGet$last_trip_id() {
        return last_trip_id;
    }

    @Override
    public void realmSet$last_trip_id(String last_trip_id) {
        this.last_trip_id = last_trip_id;
    }

    @Override
    public String realmGet$firebase_token() {
        return firebase_token;
    }

    @Override
    public void realmSet$firebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    @Override
    public Boolean realmGet$has_user_customer() {
        return has_user_customer;
    }

    @Override
    public void realmSet$has_user_customer(Boolean has_user_customer) {
        this.has_user_customer = has_user_customer;
    }

    @Override
    public Company realmGet$company() {
        return company;
    }

    @Override
    public void realmSet$company(Company company) {
        this.company = company;
    }

    @Override
    public boolean realmGet$monitoring() {
        return monitoring;
    }

    @Override
    public void realmSet$monitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    @Override
    public boolean realmGet$confirmed() {
        return confirmed;
    }

    @Override
    public void realmSet$confirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public int realmGet$trips_left() {
        return trips_left;
    }

    @Override
    public void realmSet$trips_left(int trips_left) {
        this.trips_left = trips_left;
    }

    @Override
    public int realmGet$trips_taken_this_month() {
        return trips_taken_this_month;
    }

    @Override
    public void realmSet$trips_taken_this_month(int trips_taken_this_month) {
        this.trips_taken_this_month = trips_taken_this_month;
    }

    @Override
    public int realmGet$untagged_trip_count() {
        return untagged_trip_count;
    }

    @Override
    public void realmSet$untagged_trip_count(int untagged_trip_count) {
        this.untagged_trip_count = untagged_trip_count;
    }

    @Override
    public RealmList realmGet$teams() {
        return teams;
    }

    @Override
    public void realmSet$teams(RealmList<UserTeam> teams) {
        this.teams = teams;
    }

    @Override
    public Subscription realmGet$subscription() {
        return subscription;
    }

    @Override
    public void realmSet$subscription(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public Subscription realmGet$pending_subscription() {
        return pending_subscription;
    }

    @Override
    public void realmSet$pending_subscription(Subscription pending_subscription) {
        this.pending_subscription = pending_subscription;
    }

    @Override
    public Boolean realmGet$is_company_owner() {
        return is_company_owner;
    }

    @Override
    public void realmSet$is_company_owner(Boolean is_company_owner) {
        this.is_company_owner = is_company_owner;
    }

    @Override
    public String realmGet$tutorialIdentifier() {
        return tutorialIdentifier;
    }

    @Override
    public void realmSet$tutorialIdentifier(String tutorialIdentifier) {
        this.tutorialIdentifier = tutorialIdentifier;
    }

    @Override
    public ReportStats realmGet$report_stats() {
        return report_stats;
    }

    @Override
    public void realmSet$report_stats(ReportStats report_stats) {
        this.report_stats = report_stats;
    }

    public RealmResults<UserVehicle> realmGet$sharedVehicles() {
        return sharedVehicles;
    }

    @Override
    public UserStats realmGet$stats() {
        return stats;
    }

    @Override
    public void realmSet$stats(UserStats stats) {
        this.stats = stats;
    }

    @Override
    public UserTeam realmGet$currentTeam() {
        return currentTeam;
    }

    @Override
    public void realmSet$currentTeam(UserTeam currentTeam) {
        this.currentTeam = currentTeam;
    }

    @Override
    public PSTrip realmGet$active_trip() {
        return active_trip;
    }

    @Override
    public void realmSet$active_trip(PSTrip active_trip) {
        this.active_trip = active_trip;
    }

    /**
     * Deletes the user together with the objects it links to. It is a no-op for unmanaged objects
     * and needs an open write transaction. The linked objects go first, while this user's
     * references can still be read, and the user itself is deleted last.
     */
    public void cascadeDelete() {
        if (!isManaged()) {
            return;
        }
        if (this.realmGet$subscription() != null) {
            this.realmGet$subscription().deleteFromRealm();
        }
        if (this.realmGet$pending_subscription() != null) {
            this.realmGet$pending_subscription().deleteFromRealm();
        }
        if (this.realmGet$company() != null) {
            this.realmGet$company().deleteFromRealm();
        }
        if (this.realmGet$active_trip() != null) {
            this.realmGet$active_trip().cascadeDelete();
        }
        if (this.realmGet$teams() != null) {
            // Walks the teams from the end because deleting a UserTeam also removes it from this
            // RealmList; a forward index would skip the entry that shifts into the deleted slot.
            for (int i = this.realmGet$teams().size() - 1; i >= 0; --i) {
                ((UserTeam) this.realmGet$teams().get(i)).cascadeDelete();
            }
        }
        if (this.realmGet$report_stats() != null) {
            this.realmGet$report_stats().deleteFromRealm();
        }

        if (this.realmGet$stats() != null) {
            this.realmGet$stats().cascadeDelete();
        }
        // Must come last: once the user is deleted from Realm, none of its links above could be
        // read.
        this.deleteFromRealm();
    }

    /**
     * Plain setter for sharedVehicles, the counterpart of realmGet$sharedVehicles.
     */
    public void realmSet$sharedVehicles(RealmResults<UserVehicle> value) {
        this.sharedVehicles = value;
    }
}
