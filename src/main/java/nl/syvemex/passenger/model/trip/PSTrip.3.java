package nl.syvemex.passenger.model.trip;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSNewJourneyActivity;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.NoInternetQueue;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.PitstopResponse;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconEvent;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import timber.log.Timber;

public class PSTrip extends RealmObject
        implements Serializable, Cacheable, nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface {

    /**
     * Copies queued offline location ranges into pre-checkin data, then catches up the last step's
     * locations since the last checkin. The pending requests are cleared only after their ranges
     * have been copied.
     */
    public static void maybePerformCheckinWithPendingRequests(Context context, String tripId) {
        Realm realm = RealmManager.getThreadRealm();

        for (NoInternetQueue aNoInternetQueue : OfflineService.getInstance(context).getPendingRequests(realm)) {

            // Only queued "updateTRIP" requests that carry a step id contribute; a step that no
            // longer exists is skipped.
            if (aNoInternetQueue.getType().contentEquals("updateTRIP") && aNoInternetQueue.getTripStepId() != null) {
                TripStep step = TripStep.getTripStepByID(realm, aNoInternetQueue.getTripStepId());
                int fromIndex = aNoInternetQueue.getLocationUpdateFromIndex();
                int toIndex = aNoInternetQueue.getLocationUpdateToIndex();

                if (step != null) {
                    step.copyLocationsToPreCheckin(fromIndex, toIndex);
                }
            }
        }

        PSTrip trip = PSTrip.getTripByID(realm, tripId);
        TripStep step = null;
        if (trip != null) {
            step = trip.lastStep();
        }
        if (step != null) {
            // Example: with a stored index of 10 and 15 raw locations, newIndex is 14 and
            // locations 10..14 are copied. Nothing is copied when no location is newer than the
            // index.
            int index = PSApplicationClass.getInstance().preferencesManager.getLastCheckinLocationIndex(context);

            int newIndex = step.getRawLocations().size() - 1;

            if (newIndex > index) {
                step.copyLocationsToPreCheckin(index, newIndex);
            }
        }

        PSLocationService.tryStartService().ifPresent((s) -> s.sortRawLocations(realm));
        OfflineService.getInstance(context).clearPendingRequests();

        // Closes the Realm opened at the top of this method for this thread.
        RealmManager.closeForCurrentThread();
    }

    /**
     * Shows the completed notification for a completed trip, flushes queued requests, and returns
     * the UI to the timeline. A null trip only gets the timeline step.
     */
    public static void notifyAndReturn(Context context, PSTrip trip) {

        // Status is lowercased first, so "Completed" and "COMPLETED" both match.
        if (trip != null && trip.getStatus().toLowerCase().contentEquals("completed")) {

            // The distance text is null when the trip has no stats; units follow
            // PassengerUtils.isImperialCountry.
            String lengthAsText = trip.getStats() != null ?
                    ExpenseTagUtils.convertMeters(PassengerUtils.isImperialCountry(trip.getRealm(), context), Double.valueOf(trip.getStats().getDistance())) :
                    null;

            CheckInPlanner.showTripCompletedNotification(context, lengthAsText, trip.getId(), false);
        }
        // Deal with pending requests
        if (trip != null && OfflineService.getInstance(context).hasPendingRequests()) {
            maybePerformCheckinWithPendingRequests(context, trip.getId());
        }

        // Shift progressListener back to showing the timeline again
        if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null) {
            PSLocationService.tryStartService().get().progressListener.onProgressUpdate(null, "Notification.Location.Timeline");
        } else {
            PSApplicationClass.getInstance().preferencesManager.setTimelineRefreshNeeded(context, true);
        }
    }

    /**
     * Adds a pitstop to the active trip once the queued offline requests have been processed. The
     * new steps come back through the callback below.
     */
    private void addPitstopAtCurrentLocation(Destination destination) {
        // Fills the shared last location from the service only when none is stored yet. The
        // location name is empty when there is no destination.
        if (AppState.lastRealmLocation == null && PSLocationService.tryStartService().isPresent()) {
            Location lastLocation = PSLocationService.tryStartService().get().getLastLocation();
            AppState.lastRealmLocation = new RealmLocation(lastLocation.getLatitude(),
                    lastLocation.getLongitude(),
                    System.currentTimeMillis(),
                    destination != null ? destination.getName() : "",
                    true);
        }
        // The current last step id is captured now, so the response is resolved against the step
        // that was last when the pitstop was requested.
        final int id = lastStep().getId();
        ResponseCallback callback = (jsonObject, error, message) -> {
            try {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip activeTrip = getActiveTrip(realm);
                if (jsonObject != null && error == null) {
                    activeTrip.resolveNewStep(addMergedTripStepsToDB(realm,
                            ((PitstopResponse) JsonUtil.fromJson(jsonObject.toString(), PitstopResponse.class)).getSteps()), id);
                    Setting setting = (Setting) realm.F1(Setting.class).q("key", "pitstop_added_notification").t();
                    if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null
                            && String.valueOf(PSApplicationClass.getInstance().preferencesManager.getStoredTripId(AppState.appContext))
                            .contentEquals(PSApplicationClass.getInstance().preferencesManager.getStoredTripId(AppState.appContext))) {
                        PSLocationService service = PSLocationService.tryStartService().get();
                        service.progressListener.onProgressUpdate(service.getLastLocation(), "Notification.Location.ShowPopup");
                        // The checkout sound plays only when the "pitstop_added_notification"
                        // setting parses as true.
                        if (setting != null && Boolean.parseBoolean(setting.getValue())) {
                            playCheckoutSound(AppState.appContext, false);
                        }
                    } else {
                        // No listening UI for the stored trip, so the timeline is flagged for a
                        // refresh instead.
                        PSApplicationClass.getInstance().timelineRefreshPending = true;
                    }
                }
            } catch (Exception ex) {
                Timber.tag("psngr.trips").d(ex, "ERROR checkProgressOfMyLocation");
            } finally {
                RealmManager.closeForCurrentThread();
            }
        };
        // The pitstop is requested only from the completion of the pending-request flush. With an
        // empty queue this method sends nothing.
        if (OfflineService.getInstance(AppState.appContext).hasPendingRequests()) {
            OfflineService.getInstance(AppState.appContext).processPendingRequests((jsonObject, error, message) -> {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip activeTrip = getActiveTrip(realm);
                TripStep activeTripLastStep = getActiveTripLastStep(realm);
                if (activeTrip != null) {
                    // Drop the newest raw location of the last step before adding the pitstop
                    realm.beginTransaction();
                    TripStep lastTripStep = activeTrip.getSteps().get(activeTrip.getSteps().size() - 1);
                    // Guarded so a step without raw locations is left unchanged.
                    if (!lastTripStep.getRawLocations().isEmpty()) {
                        lastTripStep.getRawLocations().remove(lastTripStep.getRawLocations().size() - 1);
                    }
                    realm.b0();
                    activeTrip.handleNextStepForPitstop(activeTrip.getTravel_mode(),
                            AppState.currentStep,
                            AppState.appContext,
                            (step) -> {
                                // The active trip is looked up again, and the pitstop is added
                                // only if a trip is still active when this callback runs.
                                PSTrip newTrip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());

                                if (newTrip != null) {
                                    newTrip.updateAndAddPitstop(AppState.lastRealmLocation,
                                            destination,
                                            step,
                                            AppState.appContext,
                                            null, callback,
                                            activeTripLastStep);
                                }

                                RealmManager.closeForCurrentThread();
                            });
                }
                RealmManager.closeForCurrentThread();
            });
        }
    }

    private void updateMovingDistance(double length, Realm realm) {
        // The cast truncates, e.g. 1234.9 becomes 1234.
        this.getSteps().get(this.getSteps().size() - 1).setMoving_distance((int) length);
    }

    /**
     * Posts a high-importance "pitstop" notification that opens the active journey. Any failure is
     * only logged.
     */
    private void showPopupNotification(Context context, TripStep step) {
        try {
            NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app currently shows, so only this popup remains.
            m.cancelAll();

            final Uri sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.getPackageName() + "/raw/" + "ding");

            Intent i = new Intent(context, PSNewJourneyActivity.class);
            i.putExtra("id", getId());
            i.putExtra("userid", getOwner().getId()+"");
            i.putExtra("mode", "active");
            // CLEAR_TASK together with NEW_TASK starts the journey screen in a fresh task instead
            // of on top of an old stack.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Keeps the low 28 bits of the clock, so the int is always non-negative. The same
            // value is the request code, so each PendingIntent keeps its own extras, and it is
            // also the notification id. Values repeat after 268435456 ms, about 74.6 hours.
            int uniqueInt = (int) (System.currentTimeMillis() & 0xfffffff);
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            PendingIntent pi = PendingIntent.getActivity(context, uniqueInt, i,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            String stopName = step.getDeparture_stop().getAddress();

            if (step.getDeparture_stop() != null) {
                // A place name, when present, is shown instead of the stop address.
                if (step.getDeparture_stop().getPlace() != null) {
                    stopName = step.getDeparture_stop().getPlace().getName();
                }
            }

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, context.getString(R.string.checkout_channel));

            builder.h(context.getColor(R.color.green));
            builder
                    .k(context.getString(R.string.passenger_name))
                    .j(context.getString(R.string.pit, stopName))
                    .x(2131231412)
                    .y(sound);
            builder.i(pi);

            Notification notification = builder.c();

            // AUTO_CANCEL dismisses the notification when it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            // Android keeps the sound and importance a channel had when it was first created, so
            // later changes here do not affect an existing channel.
            NotificationChannel mChannel =
                    new NotificationChannel(context.getString(R.string.checkout_channel), "Checkout Channel", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);
            mChannel.setSound(sound, attributes);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(uniqueInt, notification);
        } catch (Exception ex) {
            Timber.tag("psngr.trips").d(ex, "ERROR createPopupNotification");
        }
    }

    private void onBeaconEventResponse(Context context, @Nullable BeaconEvent event, @Nullable ResponseCallback callback, JSONObject jsonObject, VolleyError error, String message) {
        updateBeaconEvent(context, event, callback);
    }

    private void resolveNewStepInRealm(RealmList newSteps, Realm realm) {
        List ds = realm.c1(newSteps);
        newSteps.clear();
        newSteps.addAll(ds);
        setSteps(newSteps);
    }

    private void setLastUpdatedInRealm(long lastUpdate, Realm realmObject) {
        this.setLast_updated(lastUpdate);
    }

    private void setLastUpdatedInRealmAlt(long lastUpdate, Realm realmObject) {
        setLast_updated(lastUpdate);
    }

    private void handlePitstopUpdateResponse(String tripId, int lastStepId, Location location, Context context,
                                             JSONObject jsonObject, VolleyError error, String message) {
        if (jsonObject != null) {
            try {
                PitstopResponse response = (PitstopResponse) JsonUtil.fromJson(jsonObject.toString(), PitstopResponse.class);
                Realm realm = RealmManager.getThreadRealm();
                RealmList<TripStep> steps = addMergedTripStepsToDB(realm, response.getSteps());
                PSTrip trip = PSTrip.getTripByID(realm, tripId);
                trip.resolveNewStep(steps, lastStepId);
                Setting setting = (Setting) realm.F1(Setting.class).q("key", "pitstop_added_notification").t();
                if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null) {
                    PSLocationService.tryStartService().get().progressListener.onProgressUpdate(location, "Notification.Location.ShowPopup");
                    if (setting != null && Boolean.parseBoolean(setting.getValue())) {
                        playCheckoutSound(context, false);
                    }
                } else {
                    if (setting != null && Boolean.parseBoolean(setting.getValue())
                            && !getTravel_mode().contains("TRANSIT")) {
                        // A system notification for the new last step is posted only when the
                        // setting is on and the travel mode does not contain "TRANSIT".
                        trip.createPopupNotification(context, steps.get(steps.size() - 1));
                    }
                    PSApplicationClass.getInstance().timelineRefreshPending = true;
                }
                RealmManager.closeForCurrentThread();
            } catch (Exception ex) {
                Timber.tag("psngr.trips").d(ex, "ERROR adding pitstop to active trip");
            }
        }
    }

    /**
     * Saves the trip from the response. When asked, it then removes the replaced step, but only
     * while the trip is still active.
     */
    private void replaceLastStepFromJson(JSONObject response, boolean deleteReplacedStep,
                                         int replacedStepId, Realm realmParam) {
        PSTrip currentTrip = saveTripDetails(getRealm(), response);
        if (!deleteReplacedStep) return;
        if (currentTrip.isActive()) {
            Optional<TripStep> tripStepOpt = currentTrip.getSteps().stream()
                    .filter(step -> step.getId() == replacedStepId).findFirst();
            // The isValid check skips a step object that has already been deleted or detached.
            if (tripStepOpt.isPresent() && tripStepOpt.get().isValid()) {
                tripStepOpt.get().deleteFromRealm();
            }
        }
    }

    /**
     * Refreshes the cached year, mileage expenses value, tag names and user vehicle ids of this trip.
     */
    private void applyCacheableProperties(Integer year, Realm realm) {
        PSTripCacheableProperties cacheableProperties = getOrCreateCacheableProperties();
        cacheableProperties.setYear(year);

        // A trip without mileage expenses caches 0.
        float updatedMileageExpenses = 0f;
        if (this.getMileage_expenses() != null) {
            updatedMileageExpenses = this.getMileage_expenses().getValue();
        }
        cacheableProperties.setMileageExpensesValue(updatedMileageExpenses);

        // The array is sized to the tag count, so toArray fills it rather than allocating a new
        // one. It is empty when there are no tags.
        String[] tagNames = new String[this.getTags() != null && !this.getTags().isEmpty() ? this.getTags().size() : 0];
        RealmList<String> updatedTags;
        if (this.getTags() != null && !this.getTags().isEmpty()) {
            updatedTags = new RealmList<>(this.getTags().stream()
                    .map(Tag::getName)
                    .collect(Collectors.toList())
                    .toArray(tagNames));
        } else {
            updatedTags = new RealmList<>();
        }
        cacheableProperties.setTagNames(updatedTags);

        Integer[] vehicleIds = new Integer[this.getTrip_vehicles() != null && !this.getTrip_vehicles().isEmpty() ? this.getTrip_vehicles().size() : 0];
        RealmList<Integer> updatedVehicleIds;
        if (this.getTrip_vehicles() != null && !this.getTrip_vehicles().isEmpty()) {
            updatedVehicleIds = new RealmList<>(this.getTrip_vehicles().stream()
                    .map(UserVehicle::getId)
                    .collect(Collectors.toList())
                    .toArray(vehicleIds));
        } else {
            updatedVehicleIds = new RealmList<>();
        }
        cacheableProperties.setUserVehicleIds(updatedVehicleIds);

        setCacheableProperties(cacheableProperties);
    }

    /**
     * Sums the moving distance of all steps, e.g. steps of 1200 and 800 give 2000.0. Only a trip
     * without steps falls back to the stats distance.
     */
    private Double length() {
        final double[] length = {0};
        if (this.realmGet$steps() != null && !this.realmGet$steps().isEmpty()) {
            Iterator<TripStep> ii = this.realmGet$steps().iterator();
            while (ii.hasNext()) {
                length[0] += ii.next().getMoving_distance();
            }
        } else {
            return (double) this.realmGet$stats().getDistance();
        }
        Double total = Double.valueOf(length[0]);
        return total;
    }

    /**
     * When the cached trip differs, the server copy decides the notification. Otherwise the local
     * copy does. The active-trip flags are reset before any fetch result arrives.
     */
    public static void postProcessCheckout(PSTrip trip, boolean isCachedTripDifferent,
                                           Context context, String tripID) {
        Realm mRealm = RealmManager.getThreadRealm();

        if (isCachedTripDifferent) {
            fetchDetails(tripID, context, null, (active_trip_response, error, message) -> {
                if (active_trip_response != null) {
                    try {
                        PSTrip currentTrip = (PSTrip) JsonUtil.fromJson(active_trip_response.toString(), PSTrip.class);
                        notifyAndReturn(context, currentTrip);
                    } catch (Exception ex) {
                        Timber.tag("psngr.trips").d(ex, "ERROR postProcessCheckout parsing current trip response");
                    }
                } else {
                    // A missing response is treated as an aborted trip, so no completed
                    // notification is shown.
                    PSTrip aborted = new PSTrip();
                    aborted.setStatus("aborted");

                    notifyAndReturn(context, aborted);
                }
            });
        } else {
            if (tripID != null) {
                PSTrip aTrip = PSTrip.getTripByID(mRealm, tripID);

                if (aTrip != null) {
                    notifyAndReturn(context, aTrip);
                } else {
                    // The trip is no longer stored and the given trip has ended, so its queued
                    // requests are dropped.
                    if (trip != null && !trip.isActive()) {
                        OfflineService.getInstance(context).clearPendingRequests();
                    }
                }
            }
        }

        resetActiveTripFlags(mRealm, context, false);

        RealmManager.closeForCurrentThread();
    }

    public static void patchTripVehicle(Context context, ArrayList<String> tripIds,
                                        Integer vehicleId, @Nullable ResponseCallback callback) {
        try {
            // org.json accepts single quotes. Ids are inserted unquoted, e.g. ["12","34"] with
            // vehicle 5 gives {'trips':[12,34], 'user_vehicle':5}.
            String body = "{'trips':["
                    + StringUtils.join(tripIds, ",")
                    + "], 'user_vehicle':"
                    + vehicleId
                    + "}";
            JSONObject jsonObj =
                    new JSONObject(body);
            ApiRequests.sendWithoutView(7, "https://api.tripsync.example/api/v3/trips/vehicles", jsonObj,
                    context, true,
                    (responseObject, error, responseText) -> {
                        if (error != null) {
                            Timber.tag("psngr.trips").d(error, "ERROR patchTripVehicle response: %s", responseText);
                        } else {
                            if (responseObject != null) {
                                try {
                                    processPatchTripVehicleResponse(responseObject);
                                } catch (Exception e) {
                                    Timber.tag("psngr.trips").d(e, "ERROR processPatchTripVehicleResponse");
                                }
                            }
                        }
                        // The caller's callback runs on the main thread for both success and
                        // error. It is not called if building the request throws.
                        new Handler(context.getMainLooper()).post(() -> {
                            if (callback != null) {
                                callback.onResponse(responseObject, error, responseText);
                            }
                        });
                    });
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR patchTripVehicle");
        }
    }

    /**
     * Plays a one-shot sound in normal ringer mode. In silent or vibrate mode it vibrates for 500
     * ms instead.
     */
    public static void playCheckoutSound(Context context, boolean isSingleTrip) {
        try {
            Timber.tag("psngr.trips").n("PSTrip playCheckoutSound");
            AudioManager aio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (aio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                MediaPlayer player = new MediaPlayer();
                player.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                AssetFileDescriptor afd = null;
                if (isSingleTrip) {
                    afd = context.getResources().openRawResourceFd(R.raw.buscitytransit);
                } else {
                    afd = context.getResources().openRawResourceFd(R.raw.ding);
                }
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // MediaPlayer lets the caller close the descriptor once setDataSource returns.
                afd.close();
                player.prepare();
                player.setLooping(false);
                player.setOnPreparedListener(MediaPlayer::start);
                // Releases the player after one playback, so each call owns and frees its own
                // player.
                player.setOnCompletionListener(
                        mediaPlayer -> {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer.setOnCompletionListener(null);
                        });
            } else {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception ex) {
            Timber.tag("psngr.trips").d(ex, "ERROR playCheckoutSound");
        }
    }

    /**
     * Re-fetches the trip after an HTTP error, then checks the stored copy. A missing trip only
     * returns the UI to the timeline. A trip that has ended runs the checkout post-processing. The
     * callback is handed the fetch result, and the Realm is closed in every case.
     */
    public static void postProcessHttpError(Context context, String tripID,
                                            ResponseCallback callback) {
        fetchDetails(tripID, context, null, (active_trip_response, error, message) -> {
            try {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip aTrip = PSTrip.getTripByID(realm, tripID);
                if (aTrip == null) {
                    notifyAndReturn(context, null);
                } else {
                    if (!aTrip.isActive()) {
                        // The long wait is turned off once the trip is known to have ended.
                        PSLocationService.forceLongWait = false;
                        postProcessCheckout(aTrip,
                                !aTrip.getId().contentEquals(tripID),
                                context, tripID);
                    }
                }
                if (callback != null) {
                    callback.onResponse(active_trip_response, error, message);
                }
            } catch (Exception ex) {
                Timber.tag("psngr.trips").d(ex, "ERROR postProcessHttpError");
                if (callback != null) {
                    callback.onResponse(active_trip_response, error, message);
                    return;
                }
            } finally {
                RealmManager.closeForCurrentThread();
            }
        });
    }

}
