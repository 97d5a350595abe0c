/*
 * Holds process-wide mutable state and constants as public static fields, so any class reads and
 * writes the same values without passing them around. It covers tracking flags, the last known
 * location, screen metrics, activity request codes, permission groups, a shared Gson instance and
 * the bit flags for trip revisions. The class is abstract and has only static members, so it is
 * never instantiated. Nothing here orders writes against reads; a value is whatever the last
 * writer stored.
 */
package nl.syvemex.passenger.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import java.util.ArrayList;

import nl.syvemex.passenger.model.FirebaseNotification;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.Next_Step;

public abstract class AppState {

    public static boolean isInitialized = false;

    public static Uri resultUri;

    /**
     * Boxed Float, so callers that unbox it get an exception if it is ever set to null.
     */
    public static Float minSpeed = 1.12f;

    public static Float minElapsedSeconds = 120f;

    public static Location lastLocation;

    public static float density = 1.0f;
    public static String versionName = "";
    /**
     * Multiplying a distance in meters by this gives degrees, e.g. 100 m × 8.9987e-06 ≈ 0.0009
     * degrees.
     */
    public static double degreesPerMeter = 8.998719243599958e-06;
    public static boolean isTracking = false;
    public static boolean isPaused = false;
    public static boolean isFirstFix = false;
    public static Context appContext;
    public static String workTag = "12312ds";

    /**
     * Each request code is a distinct value, so an onActivityResult or permission callback can
     * tell which request answered.
     */
    public static Integer requestCode12034 = 12034;
    public static Integer requestCode12035 = 12035;
    public static Integer requestCode12036 = 12036;
    public static Integer requestCode12037 = 12037;
    public static Integer requestCode12038 = 12038;
    public static Integer requestCode12039 = 12039;
    public static Integer requestCode12040 = 12040;
    public static Integer requestCode12041 = 12041;
    public static Integer requestCode12042 = 12042;
    public static Integer requestCode12043 = 12043;
    public static Integer requestCode12044 = 12044;
    public static Integer requestCode12045 = 12045;
    public static Integer requestCode12046 = 12046;
    public static Integer requestCode12047 = 12047;
    public static Integer requestCode12048 = 12048;
    public static Integer requestCode12050 = 12050;
    public static Integer requestCode12051 = 12051;
    public static Integer requestCode12052 = 12052;
    public static Integer requestCode12053 = 12053;
    public static Integer requestCode12054 = 12054;
    public static Integer requestCode12055 = 12055;
    public static Integer requestCode12056 = 12056;

    /**
     * The named request codes continue the same sequence, 12057 to 12067, so they never collide
     * with the numbered ones above.
     */
    public static Integer defaultRequestCode = 12057;
    public static Integer pickContactRequestCode = 12058;
    public static Integer refreshUserRequestCode = 12059;
    public static Integer mergeTripsRequestCode = 12060;
    public static Integer pitstopRequestCode = 12061;
    public static Integer beaconsListRequestCode = 12062;
    public static Integer enableBluetoothRequestCode = 12063;
    public static Integer REQUEST_ENTERPRISE_PROMO = 12064;
    public static Integer REQUEST_PICK_CONTACT = 12065;
    public static Integer REQUEST_CODE_ADD_RULE = 12066;
    public static Integer REQUEST_CODE_SELECT_TEAM = 12067;

    // Team role ids, as PSInviteTeamMemberActivity's role pages number them.
    public static Integer ROLE_ADMIN = 1;
    public static Integer ROLE_EMPLOYEE = 2;
    public static Integer ROLE_MANAGER = 3;

    public static boolean permissionRequestInProgress = false;
    public static boolean timelineRefreshPending = false;

    public static long screenWidth;
    public static long screenHeight;

    public static FirebaseNotification pendingNotification = null;

    public static int counter = 0;

    /**
     * Each array is a ready argument for a runtime permission request; the location array asks for
     * fine and coarse together.
     */
    public static String[] activityRecognitionPermissions = {Manifest.permission.ACTIVITY_RECOGNITION};
    public static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static String[] backgroundLocationPermissions = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    public static String[] bluetoothPermissions = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    public static Next_Step currentStep = null;
    public static RealmLocation lastRealmLocation = null;

    /**
     * Shared Gson. The strategy skips only fields declared directly on RealmObject itself, so
     * fields of model subclasses are still serialized. shouldSkipClass returns false, so no whole
     * type is ever excluded.
     */
    public static Gson gson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass().equals(RealmObject.class);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();

    /**
     * Raw, untyped lists: any element type can be added, and readers must cast what they take out.
     */
    public static ArrayList pendingItems = new ArrayList<>();
    public static ArrayList queuedItems = new ArrayList<>();

    public static String successStatus = "error_success";
    public static String errorStatus = "error";
    public static String checkinErrorStatus = "error_checkin";

    /**
     * Every value is a distinct power of two, so flags can be ORed into one int mask and tested
     * with AND. For example, PSRevisionLocation | PSRevisionVehicle gives 0x0003, and 0x0003 &
     * PSRevisionSteps.getValue() is 0, so steps are not set. PSRevisionNone is the empty mask.
     */
    public enum RevisionFlag {
        PSRevisionNone(0x0000),
        PSRevisionLocation(0x0001),
        PSRevisionVehicle(0x0002),
        PSRevisionTravelMode(0x0004),
        PSRevisionSteps(0x0008),
        PSRevisionMerged(0x0010),
        PSRevisionLoggedManually(0x0020);
        private final int value;

        RevisionFlag(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }
}
