/*
 * Drives the settings screen: it inflates the settings layout, lets ButterKnife bind its views and
 * click handlers, then hides or shows rows by beacon transmit support and the current user's
 * rights. Most rows just start another activity or a web page, while the feedback row opens a
 * bottom sheet built once in onCreateView from the bound send_feedback view. The beacon row runs a
 * chain: beacons fetches the user's beacons when tracking is allowed, openBeaconScreen checks
 * ownership, checkBluetoothEnabled asks BeaconBluetoothService, and the service's string answer
 * comes back through beaconResultListener to handleBeaconResult. onResume reads shared state on
 * PSApplicationClass to show a pending report dialog or to reroute to a pending activity.
 */
package nl.syvemex.passenger.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.smooch.ui.ConversationActivity;

import java.io.File;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.LegalPage;
import nl.syvemex.passenger.activities.PSAccountActivity;
import nl.syvemex.passenger.activities.PSBeaconMainActivity;
import nl.syvemex.passenger.activities.PSEmailSettingsActivity;
import nl.syvemex.passenger.activities.PSHelpActivity;
import nl.syvemex.passenger.activities.PSMileageRates;
import nl.syvemex.passenger.activities.PSPeriodicReportsListActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.PSUserBeaconsActivity;
import nl.syvemex.passenger.activities.PSWebViewActivity;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.ui.TintableImageButton;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ZipCompressor;

import org.apache.commons.lang3.text.WordUtils;

import timber.log.Timber;

public class PSSettingsFragment extends Fragment {
    @BindView (R.id.title_text)
    TextView title;
    @BindView (R.id.shadow)
    TextView shadow;
    @BindView (R.id.send_feedback)
    RelativeLayout sendFeedback;
    @BindView(R.id.team_container)
    LinearLayout teamContainer;
    @BindView(R.id.mail)
    TextView contactSupportEmail;
    @BindView(R.id.chat)
    TextView contactSupportChat;
    @BindView(R.id.cancel_trip)
    TextView cancelTrip;
    @BindView(R.id.periodic_reports_iv)
    TintableImageButton periodicReportsIV;
    View rootView;
    private boolean beaconSetupPending = false;
    /**
     * Set to true by BluetoothEnableListener just before it launches the system Bluetooth prompt.
     */
    public boolean bluetoothEnableRequested = false;

    /**
     * Created by setupFeedbackSheet in onCreateView and null before that; showFeedbackOptions and
     * the sheet's three buttons all use this one instance.
     */
    private BottomSheetDialog sheetDialog = null;

    /**
     * Moves the bound send_feedback view out of the inflated page into a new bottom sheet, so the
     * view is shown in the sheet and no longer on the page.
     */
    private void setupFeedbackSheet() {
        sheetDialog = new BottomSheetDialog(this.getActivity(), R.style.SheetDialog);
        // A view can have only one parent, and setContentView fails on a view still attached to
        // the layout, so it is detached first.
        if (this.sendFeedback.getParent() != null) {
            ((ViewGroup) this.sendFeedback.getParent()).removeView(this.sendFeedback);
        }
        sheetDialog.setContentView(this.sendFeedback);
        // Leaves the sheet hidden until showFeedbackOptions calls show.
        sheetDialog.dismiss();
    }

    /**
     * Handed to BeaconBluetoothService by checkBluetoothEnabled; the service answers with a string
     * that handleBeaconResult sorts.
     */
    StringSelectionListener beaconResultListener = result -> {
        handleBeaconResult(result);
    };

    // A BeaconBluetooth callback.
    private void handleBeaconResult(String result) {
        // Keys are matched by substring and "popup" is tested first, so a result containing both
        // words shows the dialog; a result containing neither is ignored.
        if (result.contains("popup")) {
            // The user's answer goes to BluetoothEnableListener, which starts the system enable
            // prompt when the answer contains "yes".
            AlertDialogs.showAlertDialog(getActivity(),R.drawable.ic_beacon,getString(R.string.beacon_no_bluetooth_title),getString(R.string.beacon_no_bluetooth_subtitle),getString(R.string.Settings),getString(R.string.Cancel),false, new BluetoothEnableListener(this));
        }
        else if(result.contains("continue"))
        {
            // The callback can arrive after the fragment has left its activity, and then nothing
            // is opened.
            if (getActivity() != null) {
                // Ownership is read again because the answer arrives later: owners go to their
                // beacon list with refresh set to false, everyone else to PSBeaconMainActivity.
                if (BeaconDevice.ownsBeacons(RealmManager.getThreadRealm())) {
                    Intent intent = new Intent(getActivity(), PSUserBeaconsActivity.class);
                    intent.putExtra("refresh", false);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), PSBeaconMainActivity.class));
                }

                // Releases the thread Realm used for the ownership check.
                RealmManager.closeForCurrentThread();
            }
        }
    }

    /**
     * The arguments are an empty Bundle, and nothing in this class reads them.
     */
    public static PSSettingsFragment newInstance() {
        Bundle args = new Bundle();
        PSSettingsFragment fragment = new PSSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.rate_app_container)
    public void PressedOnRate() {
        PassengerUtils.rateApp(getActivity());
    }

    @OnClick(R.id.feedback_container)
    public void SendFeedback() {
        showFeedbackOptions();
    }

    @OnClick(R.id.beacons_container)
    void beacons() {
        // With tracking allowed, the user's beacons are fetched first and openBeaconScreen runs in
        // the fetch callback whatever string it receives; otherwise the screen opens at once from
        // what Realm already holds.
        if (PassengerUtils.isTrackingAllowed(getActivity()))
        {
            BeaconDevice.fetchUserBeacons(getActivity(), new StringSelectionListener() {
                @Override
                public void onStringSelected(String s) {
                    openBeaconScreen();
                }
            });
        }
        else
        {
            openBeaconScreen();
        }
    }

    @OnClick(R.id.mileages_container)
    void mileageRates() {
        startActivity(new Intent(getActivity(), PSMileageRates.class));
    }

    @OnClick(R.id.periodic_reports_container)
    void periodicReports() {
        startActivity(new Intent(getActivity(), PSPeriodicReportsListActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.activity_settings, container, false);
        // Fills the annotated fields and click handlers through PSSettingsFragment_ViewBinding;
        // those fields are null until this runs.
        ButterKnife.bind(this, root);

        rootView = root;

        TextView periodicReportsTV = root.findViewById(R.id.periodic_reports);
        // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word,
        // e.g. "monthly report" becomes "Monthly Report".
        periodicReportsTV.setText(WordUtils.capitalize(getResources().getString(R.string.report_rules)));
        ((TextView) root.findViewById(R.id.version_text)).setText(Html.fromHtml("version " + "4.10.5" + " (" + 2250 + ")"));
        title.setText(WordUtils.capitalize(getString(R.string.info_nickname_where_settings)));

        ColorStateList trackingColors = getResources().getColorStateList(R.color.color_tintable_btn);
        periodicReportsIV.setTint(trackingColors);
        // The activated state lets the tint state list resolve its activated colour for this icon.
        periodicReportsIV.setActivated(true);

        // if the device or android doesn't support bluetooth hide the beacon cell
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Asks the AltBeacon library whether this device can transmit beacons; the integer code it
        // returns is logged and tested below.
        int result = org.altbeacon.beacon.BeaconTransmitter.checkTransmissionSupported(getActivity());
        Timber.tag("psngr.settings").i("BluetoothService BeaconTransmitter.checkTransmissionSupported result is: %d", result);

        // Codes 1 and 2 hide the beacon row just as a missing adapter does; any other code leaves
        // the row visible.
        if(bluetoothAdapter == null || result == 2
                || result == 1)
        {
            View beaconsContainer = root.findViewById(R.id.beacons_container);
            beaconsContainer.setVisibility(View.GONE);
        }

        PSUser user = PSUser.current(RealmManager.getThreadRealm(), getActivity());
        // A null user is treated like a user without mileage rights, so the location services row
        // and its separator are hidden.
        if(user == null || !user.canLogMileage())
        {
            View locationServicesContainer = root.findViewById(R.id.location_services_container);
            locationServicesContainer.setVisibility(View.GONE);
            View emptyView = root.findViewById(R.id.location_services_container_separator);
            emptyView.setVisibility(View.GONE);
        }

        // The team row keeps its layout visibility unless the user is an admin or a manager; a
        // null user never shows it.
        if(user != null && (user.isAdmin() || user.isManager()))
        {
            teamContainer.setVisibility(View.VISIBLE);
        }

        // Must run after binding, since it moves the bound send_feedback view.
        setupFeedbackSheet();

        // Releases the thread Realm used for the user lookup.
        RealmManager.closeForCurrentThread();

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including each time a row on this screen opens another activity.
        PSApplicationClass.getInstance().clearPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();

        PassengerUtils.checkGeofenceStatus(getActivity(), true);

        // A pending report token takes priority: its dialog is shown, then the token is cleared so
        // the next resume does not show it again.
        if(PSApplicationClass.getInstance().userToken != null) {
            AlertDialogs.showReportSavedDialog(getActivity(), PSApplicationClass.getInstance().userToken);
            PSApplicationClass.getInstance().userToken = null;
        }
        else if(PSApplicationClass.getInstance().currentActivity != null)
        {
            // reopen the pending activity and close this one
            Intent intent = new Intent(getActivity(), PSApplicationClass.getInstance().currentActivity.getClass());
            // If an instance of that class is already in the task, the activities above it are
            // cleared and that instance receives the intent in onNewIntent instead of a new one
            // being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Cleared before the launch so the reroute happens once; otherwise every resume would
            // launch it again.
            PSApplicationClass.getInstance().currentActivity = null;
            startActivity(intent);
            // The hosting activity is finished as well, so this screen does not stay behind the
            // rerouted one.
            getActivity().finish();
        }
    }

    /**
     * Does nothing when detached; otherwise the service checks Bluetooth and permissions and
     * answers through beaconResultListener.
     */
    public void checkBluetoothEnabled () {
        if (getActivity() != null) {
            BeaconBluetoothService.getInstance().checkBluetoothAndPermissions(getActivity(), beaconResultListener);
        }
    }

    @OnClick(R.id.account_container)
    public void pressedOnAccountButton() {
        Intent accountActivity = new Intent(getActivity(), PSAccountActivity.class);
        startActivity(accountActivity);
    }

    @OnClick(R.id.location_services_container)
    public void pressedOnLocationServicesButton() {
        Intent settingsActivity = new Intent(getActivity(), PSEmailSettingsActivity.class);
        // The same activity serves two rows, and the email extra picks its mode: false here for
        // location services, true for the email row.
        settingsActivity.putExtra("email", false);
        startActivity(settingsActivity);
    }

    @OnClick(R.id.email_container)
    public void pressedOnEmailButton() {
        Intent settingsActivity = new Intent(getActivity(), PSEmailSettingsActivity.class);
        settingsActivity.putExtra("email", true);
        startActivity(settingsActivity);
    }

    /**
     * Requires the host to be PSTimelineFragmentsActivity; under any other host this cast throws
     * ClassCastException.
     */
    @OnClick(R.id.team_container)
    public void pressedTeams() {
        ((PSTimelineFragmentsActivity)getActivity()).openTeams();
    }

    @OnClick(R.id.terms_container)
    public void pressedTerms() {
        Intent legalActivity = new Intent(getActivity(), PSWebViewActivity.class);
        legalActivity.putExtra("type", LegalPage.TERMS.getValue());
        startActivity(legalActivity);
    }

    @OnClick(R.id.privacy_container)
    public void pressedPrivacy() {
        Intent legalActivity = new Intent(getActivity(), PSWebViewActivity.class);
        legalActivity.putExtra("type", LegalPage.PRIVACY.getValue());
        startActivity(legalActivity);
    }

    @OnClick(R.id.like_container)
    public void pressedOnFB() {
        Intent blogActivity = new Intent(getActivity(), PSWebViewActivity.class);
        blogActivity.putExtra("type", LegalPage.FACEBOOK.getValue());
        startActivity(blogActivity);
    }

    @OnClick(R.id.help_container)
    public void pressedOnHelp() {
        Intent helpActivity = new Intent(getActivity(), PSHelpActivity.class);
        startActivity(helpActivity);
    }

    /**
     * Beacon owners pass through the Bluetooth and permission check before reaching their list;
     * users without beacons go straight to PSBeaconMainActivity.
     */
    public void openBeaconScreen() {
        // Also reached from the asynchronous fetch callback in beacons, when the fragment may
        // already be detached.
        if (getActivity() != null) {
            if (BeaconDevice.ownsBeacons(RealmManager.getThreadRealm())) {
                checkBluetoothEnabled();
            } else {
                startActivity(new Intent(getActivity(), PSBeaconMainActivity.class));
            }

            RealmManager.closeForCurrentThread();
        }
    }

    @OnClick(R.id.blog_container)
    public void pressedOnBlog() {
        Intent blogActivity = new Intent(getActivity(), PSWebViewActivity.class);
        blogActivity.putExtra("type", LegalPage.SITE.getValue());
        // The address comes from getBlogUrl, chosen by the user's country.
        blogActivity.putExtra("url", getBlogUrl());
        startActivity(blogActivity);
    }

    /**
     * Maps the user's country code, case-insensitively, to a regional blog address; a null user, a
     * null country or an unlisted code gets the default. Example: "CH" is lowered to "ch" and
     * falls through to the same return as "de" and "at".
     */
    public String getBlogUrl(){
       PSUser user = PSUser.current(RealmManager.getThreadRealm(), getActivity());

        if (user == null || user.getCountry() == null) return "https://blog.tripster.example/";

        switch (user.getCountry().toLowerCase()) {
            case "be":
            case "nl": return "https://blog.nl.tripster.example/";
            case "de":
            case "ch":
            case "at": return "https://blog.de.tripster.example/";
            case "fr":
            case "lu": return "https://blog.fr.tripster.example/";
            default: return "https://blog.tripster.example/";
        }
    }

    @OnClick(R.id.referral_container)
    public void sendReferralEmail() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.passenger_name_long));
        // EXTRA_TEXT carries the body rendered from HTML for apps that take plain or styled text,
        // while EXTRA_HTML_TEXT carries the raw HTML for apps that read it.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.referral_email_body), Html.FROM_HTML_MODE_COMPACT));
        emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, getString(R.string.referral_email_body));

        // The chooser lets the user pick any app that handles text/html sends.
        startActivity(Intent.createChooser(emailIntent, "Referral"));
    }

    /**
     * Replaces the listeners on the sheet's three buttons on every call and then shows the sheet;
     * it needs the sheetDialog that onCreateView created.
     */
    public void showFeedbackOptions() {
        contactSupportEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] FILES = {
                        getActivity().getFilesDir().getAbsolutePath() + "/psngr_log.txt", getActivity().getFilesDir().getAbsolutePath() + "/psngr_log2.txt"
                };

                String extension = ".zip";

                final File zip = new File(getActivity().getFilesDir(), "log" + extension);

                ZipCompressor zipCompressor = new ZipCompressor(FILES, zip.getAbsolutePath());

                // The mail is built only in the compression callback, once the zip has been
                // written; the callback's string is not read.
                zipCompressor.compress(new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String s) {
                        sheetDialog.dismiss();
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                        // The read grant lets the chosen mail app open the zip through its content
                        // URI.
                        emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@tripster.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Tripster Android Logs");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Thanks for helping us improve Tripster!\n Please describe the issue you found");
                        // getUriForFile turns the private zip into a content URI under this
                        // authority, and throws IllegalArgumentException unless a FileProvider
                        // with that authority covers the files directory.
                        emailIntent.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        getActivity(), "nl.syvemex.passenger.provider", zip));

                        startActivity(Intent.createChooser(emailIntent, "Send Feedback..."));
                    }
                });
            }
        });

        contactSupportChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the sheet, then sets the stored unread count to 0 before opening the
                // conversation screen.
                sheetDialog.dismiss();
                // Must run before ConversationActivity is shown.
                PSApplicationClass.getInstance().initSmooch();
                PSApplicationClass.getInstance().preferencesManager.setSmoochUnread(getActivity(), 0L);
                ConversationActivity.builder().show(getActivity());
            }
        });

        cancelTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel_trip button only closes the sheet.
                sheetDialog.dismiss();
            }
        });

        // Displays the sheet that holds the send_feedback view moved there by setupFeedbackSheet.
        sheetDialog.show();
    }
}
