/*
 * Drives a tutorial step of a sign-in flow and casts its host activity to PSSignInFlowActivity to
 * leave the step. Attaching logs a progress analytics event and tints the status bar. Creating the
 * view binds the fields and starts a vehicle fetch, and the vehicles in the reply are stored
 * through UserVehicle. Every resume clears the onboarding and sign-in flow flags, and every pause
 * clears the application preferences. Both buttons go to the timeline; the yes button first stores
 * a newly generated tutorial identifier on the current user in Realm.
 */
package nl.syvemex.passenger.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class PSTutorialFragment extends Fragment {

    private View rootView;

    @BindView(R.id.subtitle)
    TextView subtitle;

    @BindView(R.id.subtitle2)
    TextView subtitle2;

    @BindView(R.id.title)
    TextView title;

    /**
     * Sends the signup event with the host's device-info bundle plus step number 5 and the step
     * label. The host must be a PSSignInFlowActivity, or the cast throws ClassCastException.
     */
    private void logProgressEvent() {
        //analytics
        PSSignInFlowActivity activity = (PSSignInFlowActivity) getActivity();
        Bundle bundle = activity.getDeviceInfo();
        bundle.putInt("progress", 5);
        bundle.putString("fragment", "5-Tutorial");
        activity.getFirebaseAnalytics().logEvent(PSSignInFlowActivity.signupEventName, bundle);
    }

    private void initViews() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logProgressEvent();

        //tint the status bar green
        PassengerUtils.setStatusBarColor(getActivity(), getActivity().getColor(R.color.green));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tutorial_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // The local variable shadows the field, so the inflated view has to be stored here
        // explicitly.
        this.rootView = rootView;

        initViews();
        fetchVehicles();
        return rootView;
    }

    public void fetchVehicles(){
        // The fetch runs only when tracking is allowed; otherwise this method does nothing.
        if (PassengerUtils.isTrackingAllowed(getActivity())) {
            UserVehicle.fetchAllVehicles(getActivity(), PSApplicationClass.getInstance().preferencesManager.getUserId(getActivity()), null, true, new ResponseCallback() {

                @Override
                public void onResponse(JSONObject response, VolleyError error, String tag) {

                    // A null response is ignored, so a failed request leaves the stored vehicles
                    // untouched.
                    if (response != null) {

                        try {

                            // getJSONArray throws if the key is absent or is not an array, and
                            // that exception is caught and logged below instead of being rethrown.
                            JSONArray vehicles = response.getJSONArray("vehicles");

                            UserVehicle.updateUserVehiclesFromArray(getActivity(), vehicles, false, null);

                        } catch (Exception e) {
                            Timber.tag("psngr.realm").d(e,"ERROR TutorialFragment.fetchAllVehicles realm");
                        }

                    }
                }
            });
        }
    }

    @OnClick(R.id.noButton)
    public void noThanks(){
        //go to Timeline
        ((PSSignInFlowActivity) getActivity()).goToTimeline();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so both flags are false whenever this step is shown.
        PSApplicationClass.getInstance().preferencesManager.setOnboardingFlag(getActivity(), false);
        PSApplicationClass.getInstance().preferencesManager.setSignInFlowFlag(getActivity(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        PSApplicationClass.getInstance().clearPreferences();
    }

    @OnClick(R.id.yesButton)
    public void showTutorial(){
        // Uses the Realm instance for the current thread and takes the first user whose id matches
        // the one saved in preferences.
        Realm realm = RealmManager.getThreadRealm();

        final PSUser user = realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(getActivity())).findFirst();

        // Changes to a managed Realm object have to happen inside a transaction;
        // executeTransaction commits when execute returns.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                user.setTutorialIdentifier(PassengerUtils.generateRandomId());
            }
        });

        ((PSSignInFlowActivity) getActivity()).goToTimeline();
    }
}
