/*
 * Shared base for timeline screens that react to trip events and to a finish broadcast. onCreate
 * builds eventListener, which takes an event string (plus, for "delete", a row number) and
 * dispatches it to a list refresh, abortOrRestoreTrip, a jump to the vehicles tab, or hiding
 * animatedImage. abortOrRestoreTrip looks up the trip id at that row in tripsAdapter and restores
 * a deleted trip or aborts an active one; after an abort, handleAbortResult updates the list.
 * tripsAdapter is not assigned here, so it must be set before any of these run.
 */
package nl.syvemex.passenger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import io.realm.Realm;

import java.util.ArrayList;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.RVTripsAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.VarargsListener;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.dialogs.AlertDialogs;

import org.json.JSONObject;

import timber.log.Timber;

public class PSTimelineBaseActivity extends PermissionActivity {

    VarargsListener eventListener;
    AnimatedImageView animatedImage;
    public RVTripsAdapter tripsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.eventListener = new VarargsListener() {
            @Override
            public void onVarargs(Object... args) {
                String event = (String) args[0];

                Log.e("", "BACK ENTERED IN TIMELINE BASE"+event);
                // The checks run in order and the first substring match wins, so an event
                // containing both "reset" and "delete" only refreshes the list. An event matching
                // none of them hides animatedImage when it is set.
                if (event.contains("reset")) {
                    Log.e("", "BACK ENTERED IN TIMELINE BASE2");
                    tripsAdapter.notifyDataSetChanged();
                    return;
                } else if (event.contains("delete")) {
                    Integer row = (Integer) args[1];
                    // args[1] must be an Integer row. No listener is passed, so the outcome is not
                    // reported back.
                    abortOrRestoreTrip(row, null);
                }else if (event.contains("goToVehicles")) {
                    Intent newTrip = new Intent(PSTimelineBaseActivity.this, PSTimelineFragmentsActivity.class);
                    newTrip.putExtra("type", MainTab.VEHICLES.getValue());
                    startActivity(newTrip);
                    // This screen finishes after starting the vehicles tab, so it does not remain
                    // behind it.
                    finish();
                }  else if (animatedImage != null) {
                    animatedImage.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Row indexes tripsAdapter's items, which are trip id strings. Any exception along the way,
     * such as a row out of range or a missing trip, is logged and swallowed, and the listener is
     * then never called.
     */
    public void abortOrRestoreTrip(Integer row, final StringSelectionListener listener) {
        try {
            String trip_id;
            // Copies the items, so the lookup does not depend on later changes to the adapter's
            // list.
            ArrayList items = new ArrayList(tripsAdapter.getItems());
            trip_id = (String) items.get(row);

            if (trip_id != null) {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip trip = PSTrip.getTripByID(realm, trip_id);

                if (trip.isDeleted()) {
                    trip.restore(this, new ResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response, VolleyError error, String message) {
                            // The local deleted flag is cleared only after a valid server
                            // response; the list is redrawn either way.
                            if (PassengerUtils.isValidResponse(response)) {
                                Realm realm = RealmManager.getThreadRealm();
                                PSTrip restoredTrip = PSTrip.getTripByID(realm, trip_id);
                                realm.beginTransaction();
                                restoredTrip.setDeleted(false);
                                realm.commitTransaction();
                            }

                            if (tripsAdapter != null) {
                                tripsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    trip.abort(this, (response, error, message) -> handleAbortResult(row, listener, response, error, message));
                }
                // Closed as soon as the request is started; the restore callback opens its own
                // Realm.
                RealmManager.closeForCurrentThread();
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR aborting/deleting trip");
        }
    }

    /**
     * A valid response removes the row and reports AppState.successStatus. Otherwise the row is
     * redrawn, any message is shown in an error dialog, and AppState.errorStatus is reported.
     */
    private void handleAbortResult(Integer row, StringSelectionListener listener, JSONObject response, VolleyError error, String message) {
        if (PassengerUtils.isValidResponse(response)) {
            if (tripsAdapter != null) {
                tripsAdapter.removeItem(row);
            }

            if (listener != null) {
                listener.onStringSelected(AppState.successStatus);
            }
        } else {
            tripsAdapter.notifyItemChanged(row);
            if (message != null) {
                AlertDialogs.showOneButtonDialog(this, this.getString(R.string.Error), message, this.getString(R.string.Dismiss), null, null);
            }

            if (listener != null) {
                listener.onStringSelected(AppState.errorStatus);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so the receiver is active only while the screen
        // is in the foreground.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        /* Register to receive message */
        this.receiver = new FinishReceiver();
        // A new receiver is created on each resume. RECEIVER_NOT_EXPORTED limits it to broadcasts
        // sent from within this app.
        registerReceiver(this.receiver, new IntentFilter("com.mypackage.MyActivity.ACTION_FINISH"), Context.RECEIVER_NOT_EXPORTED);
    }

    /* Implementation */
    private PSTimelineBaseActivity.FinishReceiver receiver;

    private final class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the finish action closes the screen.
            if (intent.getAction().equals("com.mypackage.MyActivity.ACTION_FINISH")) {
                PSTimelineBaseActivity.this.finish();
            }
        }
    }
}
